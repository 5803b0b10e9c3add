package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.fennovik.android.phone.YouWenEventMgr;
import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.activity.ZXJTTouguShowH5Activity;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.appserver.AppServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The YouWen (Q&A) icon of a stock's screen and the page it opens at the YouWen service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YouWenPageTest {
	@Test
	public void theStocksYouWenIconOpensTheYouWenPage() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		// the advisory portfolios' screen, from the "me" tab
		AppRun.login(main, "13800000001");
		AppRun.tap(main, "我的");
		AppRun.tap(main, "投顾组合");
		Activity stock = AppRun.show(AppRun.nextStarted());
		AppRun.draw(stock);
		ArrayList<View> icons = new ArrayList<View>();
		stock.getWindow().getDecorView().findViewsWithText(icons, YouWenEventMgr.YOUWEN_EVENT, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertEquals(1, icons.size());
		AppRun.shot(stock, "stock-youwen");
		AppRun.tap(icons.get(0));
		ZXJTTouguShowH5Activity page = AppRun.follow(ZXJTTouguShowH5Activity.class);
		String url = shadowOf(page.getKdsWebView()).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18204/youwen/index.html?app=android&operid="));
		// the YouWen service answers the page (the stand-in on its own port)
		HttpURLConnection c = (HttpURLConnection) new URL(AppServer.url() + url.substring(url.indexOf("/youwen/"))).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("优问"));
		}
	}
}
