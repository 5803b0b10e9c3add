package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A portfolio's detail page and its holdings by sector. */
@RunWith(RobolectricTestRunner.class)
public class TouguDetailTest extends TouguTestBase {
	/** The detail screen of a portfolio, opened as the lists open it. */
	static TouguDetailAvtivity detail(String groupId, String title) {
		return Robolectric.buildActivity(TouguDetailAvtivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				TouguDetailAvtivity.class).putExtra("GroupID", groupId).putExtra("Title", title)).setup().get();
	}

	static WebView page(Activity detail) {
		return ((kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView) detail
				.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.zx_pull_refresh_webview)).getRefreshableView();
	}

	/** What the detail page's buttons call: the object registered on its WebView as window.KDS_Native. */
	static TouguJavascripInterface bridge(Activity detail) {
		return (TouguJavascripInterface) shadowOf(page(detail)).getJavascriptInterface("KDS_Native");
	}

	/** The screen the detail page's button (its bridge call) opened. */
	static Intent opened(Activity detail, Class<?> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void detailPageShowsTheHoldingsBySector() throws Exception {
		signIn("1002");
		TouguDetailAvtivity d = detail("9002", "新能源成长");
		bridge(d).gotoDeployPortfolioView();
		final TouguDeployPortfolioActivity a = show(TouguDeployPortfolioActivity.class, opened(d, TouguDeployPortfolioActivity.class));
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("宁德时代") && texts(a).contains("隆基绿能");
			}
		}, a);
		// 9002: 3000 宁德时代 at 210.00 and 12000 隆基绿能 at 17.28 beside 150,000 cash, all in 新能源
		List<String> shown = texts(a);
		assertTrue(shown.toString(), shown.contains("新能源") && shown.contains("84.81%") && shown.contains("63.81%")
				&& shown.contains("21.00%") && shown.contains("15.19%"));
	}

	@Test
	public void detailActivityLoadsThePortfolioPage() throws Exception {
		signIn("1002");
		TouguDetailAvtivity a = detail("9002", "新能源成长");
		String url = "file:///android_asset/TouGu/view/detail/zhDetail.html";
		assertEquals(url, shadowOf(page(a)).getLastLoadedUrl());
		assertTrue(bridge(a) != null);
		// each bridge call of the page is a method the page can reach
		String html = new Scanner(app.getAssets().open(url.substring("file:///android_asset/".length())), "UTF-8").useDelimiter("\\A").next();
		Matcher m = Pattern.compile("KDS_Native\\.(\\w+)\\(").matcher(html);
		int calls = 0;
		while (m.find()) {
			assertTrue(m.group(1), TouguJavascripInterface.class.getMethod(m.group(1)).isAnnotationPresent(android.webkit.JavascriptInterface.class));
			calls++;
		}
		assertEquals(6, calls);
	}
}
