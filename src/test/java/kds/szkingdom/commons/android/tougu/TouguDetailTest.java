package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A portfolio's detail page: the portfolio it is opened for, from the advisory server, and its holdings by sector. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguDetailTest extends TouguTestBase {
	static WebView page(Activity detail) {
		return ((kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView) detail
				.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.zx_pull_refresh_webview)).getRefreshableView();
	}

	/** The object the detail page calls as window.KDS_Native (its buttons' onclick). */
	static TouguJavascripInterface bridge(Activity detail) {
		return (TouguJavascripInterface) shadowOf(page(detail)).getJavascriptInterface("KDS_Native");
	}

	/** What the page's script posts (Robolectric runs no page scripts): {groupId} to the address the bridge gives. */
	static JsonObject pagePost(TouguJavascripInterface bridge) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(bridge.getGroupDetailUrl()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream o = c.getOutputStream()) {
			o.write(("{\"groupId\":\"" + bridge.getGroupID() + "\"}").getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	@Test
	public void detailPageShowsThePortfolioItIsOpenedFor() throws Exception {
		signIn("13800000001");
		TouguDetailAvtivity d = detail(advisory(), "稳健银行组合"); // 1001's own, from 我的组合
		assertEquals("file:///android_asset/TouGu/view/detail/zhDetail.html", shadowOf(page(d)).getLastLoadedUrl());
		// the row hands the detail its portfolio's figures under their own names
		GroupInfo e = (GroupInfo) d.getIntent().getSerializableExtra("GroupInfoEntity");
		assertEquals("1.0316", e.getNetWorth());
		assertEquals("张三", e.getStrnickName());
		assertEquals("1001", e.getUserID());
		JsonObject r = pagePost(bridge(d));
		assertEquals("稳健银行组合", r.getAsJsonObject("group").get("name").getAsString());
		assertEquals("0.0316", r.getAsJsonObject("group").get("totalIncomeRate").getAsString());
		assertEquals("浦发银行", r.getAsJsonArray("holdingList").get(0).getAsJsonObject().get("stockName").getAsString());
		assertEquals("8000", r.getAsJsonArray("holdingList").get(1).getAsJsonObject().get("holdingQuantity").getAsString());
	}

	@Test
	public void holdingsButtonShowsTheHoldingsBySector() {
		signIn("13800000001");
		TouguActivity list = advisory();
		AppRun.tap(list, "组合广场");
		TouguDetailAvtivity d = detail(list, "新能源成长");
		bridge(d).gotoDeployPortfolioView(); // the page's 持仓配置 button
		TouguDeployPortfolioActivity a = AppRun.follow(TouguDeployPortfolioActivity.class);
		awaitShown(a, "宁德时代", "隆基绿能");
		AppRun.shot(a, "tougu-deploy");
		// 9002: 3000 宁德时代 at 210.00 and 12000 隆基绿能 at 17.28 beside 150,000 cash, all in 新能源
		List<String> shown = texts(a);
		assertTrue(shown.toString(), shown.contains("新能源") && shown.contains("84.81%") && shown.contains("63.81%")
				&& shown.contains("21.00%") && shown.contains("15.19%"));
	}
}
