package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.dao.NewsCacheDao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel's list (job 2), the detail (job 3) with its favourite, and the favourites list (job 6). */
@RunWith(RobolectricTestRunner.class)
public class NewsListAndDetailTest {
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		AppServer server = AppServer.get();
		server.failStatus = 0;
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
	}

	static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), out);
		return out;
	}

	static android.widget.ListView findList(View v) {
		if (v instanceof android.widget.ListView) {
			return (android.widget.ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void await(Check c) throws Exception {
		await(c, null);
	}

	static void await(Check c, Activity shown) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("not reached in time" + (shown == null ? "" : ": " + texts(shown)), System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void channelListShowsTheServersRowsAndOpensTheDetail() throws Exception {
		// as KdsGeGuNewsF10LayoutNew's "more" row and the product grid open a list
		Intent list = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 2)
				.putExtra("funType", "N1").putExtra("title", "要闻");
		final YT_NewsCommonActivity a = Robolectric.buildActivity(YT_NewsCommonActivity.class, list).setup().get();
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("沪指高开 银行板块领涨");
			}
		});
		List<String> shown = texts(a);
		assertTrue(shown.indexOf("沪指高开 银行板块领涨") < shown.indexOf("央行开展逆回购操作 市场流动性合理充裕"));
	}

	@Test
	public void detailWritesTheArticleAndKeepsTheFavourite() throws Exception {
		// the list keeps its rows in "news2_0"; the detail copies the row into the favourites
		Intent list = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 2).putExtra("funType", "N1");
		final YT_NewsCommonActivity l = Robolectric.buildActivity(YT_NewsCommonActivity.class, list).setup().get();
		await(new Check() {
			public boolean ok() {
				return new NewsCacheDao(app, "news2_0").isExist("N1", "20001");
			}
		});

		Intent detail = new Intent(app, KDS_NewsDetailsActivity.class).putExtra("funType", "N1").putExtra("newsId", "20001")
				.putExtra("readFlag", "false");
		final KDS_NewsDetailsActivity d = Robolectric.buildActivity(KDS_NewsDetailsActivity.class, detail).setup().get();
		final File page = new File(app.getCacheDir(), "news2_0/20001.html");
		await(new Check() {
			public boolean ok() {
				return page.isFile();
			}
		});
		String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("央行开展逆回购操作 市场流动性合理充裕"));
		// the picture is a placeholder until downloaded
		assertTrue(html.contains("<img id=\"kdsimg_0\""));

		d.findViewById(com.fennovik.stocknews.R.id.ll_favorite).performClick();
		assertTrue(new NewsCacheDao(app, "news2_0_favorite_10000000000").isExist("N1", "20001"));

		// the font button asks the page for the big size (second argument 1)
		d.findViewById(com.fennovik.stocknews.R.id.svg_fontSize).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.webkit.WebView web = (android.webkit.WebView) d.findViewById(com.fennovik.stocknews.R.id.swv_webView);
		assertEquals("javascript:onWebviewInit('1','1')", shadowOf(web).getLastLoadedUrl());

		// sharing offers the platforms; without the WeChat app the user is told so
		d.findViewById(com.fennovik.stocknews.R.id.ll_share).performClick();
		android.app.AlertDialog chooser = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView targets = (android.widget.ListView) chooser.findViewById(android.R.id.list) != null
				? (android.widget.ListView) chooser.findViewById(android.R.id.list) : findList(chooser.getWindow().getDecorView());
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		assertEquals("您还未安装微信好友", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// favourites (activityType 1) list what the detail kept
		Intent fav = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 1);
		final YT_NewsCommonActivity f = Robolectric.buildActivity(YT_NewsCommonActivity.class, fav).setup().get();
		await(new Check() {
			public boolean ok() {
				return texts(f).contains("央行开展逆回购操作 市场流动性合理充裕");
			}
		});
		assertNotNull(l);
	}

	@Test
	public void offlineListShowsTheRetryState() throws Exception {
		AppServer.get().failStatus = 503;
		Intent list = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 2).putExtra("funType", "N1");
		final YT_NewsCommonActivity a = Robolectric.buildActivity(YT_NewsCommonActivity.class, list).setup().get();
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("网络不给力");
			}
		}, a);
		AppServer.get().failStatus = 0;
		assertEquals(true, texts(a).contains("点击屏幕重新加载"));
	}
}
