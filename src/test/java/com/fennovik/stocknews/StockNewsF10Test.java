package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.hq.geguzixun2_0.F10WebActivity;
import com.fennovik.hq.geguzixun2_0.KdsGeGuNewsF10LayoutNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock page's news / notices / reports panel (job 13) and the F10 pages it opens (job 14). */
@RunWith(RobolectricTestRunner.class)
public class StockNewsF10Test {
	private Application app;
	private AppServer server;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		server = AppServer.get();
		server.failStatus = 0;
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 202, "本机", server.address(), false, server.port()));
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void newsTabListsTheStocksNewsAndF10OpensItsPages() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final KdsGeGuNewsF10LayoutNew panel = new KdsGeGuNewsF10LayoutNew(host);
		host.setContentView(panel);
		StockCache stock = new StockCache();
		stock.stockCode = "600000";
		stock.stockName = "浦发银行";
		stock.marketId = 2;
		panel.setStockInfo(stock);

		// the tab bar reports the 新闻 tab (index 1)
		panel.onClickSwitchStock(1, null, null, false);
		long end = System.currentTimeMillis() + 10000;
		while (!texts(panel, new ArrayList<String>()).contains("浦发银行：零售业务稳步增长")) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("news not shown in time", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// only this stock's news (贵州茅台's is another stock's)
		assertTrue(!texts(panel, new ArrayList<String>()).contains("贵州茅台：渠道库存保持稳定"));

		// F10 (last tab) opens the F10 pages with the news server and the stock
		panel.onClickSwitchStock(4, null, null, false);
		Intent f10 = shadowOf(host).getNextStartedActivity();
		assertEquals(F10WebActivity.class.getName(), f10.getComponent().getClassName());
		JSONObject init = new JSONObject(f10.getStringExtra("initDatas"));
		assertEquals(server.address(), init.getString("url"));
		assertEquals("600000", init.getString("code"));
		F10WebActivity pages = Robolectric.buildActivity(F10WebActivity.class, f10).setup().get();
		List<String> shown = texts(pages.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("投资摘要") && shown.contains("经营分析"));
	}
}
