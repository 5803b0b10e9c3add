/*
 * Follows news rows into their detail pages: KDS_NewsDetailsActivity from the 资讯 tab and
 * ZXDetailSherlockFragmentActivity from a stock page's news panel. The tests check the detail's
 * page file, the picture download, font size, favourites and the share chooser. They then open
 * 我的资讯 with and without favourites, and check the list's retry after a failed load. pageLoaded,
 * also used by NewsChannelsTest, must run before any step that needs the detail's page finished.
 */
package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.dao.NewsCacheDao;

import java.net.HttpURLConnection;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;
import kds.szkingdom.wo.android.phone.MyNewsActivity;
import kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A row of the 资讯 tab opens the detail: font size, favourite, share and pictures; favourites in 我的资讯 (its notice without any); a list offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListAndDetailTest {
	/**
	 * A news title from 浦发银行's news panel on its stock page; after being favourited it must also
	 * appear in 我的资讯.
	 */
	static final String OLD_ROW = "浦发银行新闻：零售业务增长";

	/** The detail's page file has loaded: Robolectric's WebView has no engine, so its client hears the finish here. */
	static String pageLoaded(Activity detail) {
		WebView web = detail.findViewById(R.id.swv_webView);
		AppRun.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains(".html"));
		String page = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		AppRun.idle();
		return page;
	}

	@Test
	public void detailHasFontSizeFavouriteShareAndPictures() throws Exception {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		Touch.tap(main, NewsChannelsTest.ROW);
		KDS_NewsDetailsActivity d = AppRun.follow(KDS_NewsDetailsActivity.class);
		String page = pageLoaded(d);
		WebView web = d.findViewById(R.id.swv_webView);
		String html = new String(java.nio.file.Files.readAllBytes(new java.io.File(page.replace("file://", "")).toPath()), "UTF-8");
		assertTrue(html.contains("央行今日以利率招标方式开展逆回购操作"));
		// the page's picture is a placeholder until it is downloaded next to the page; then the page is told to show it
		assertTrue(html.contains("<img id=\"kdsimg_0\" src=\"\"/>"));
		// The downloaded picture's path arrives as the argument after "kdsimg_0," in a
		// javascript:updateImgSrc call; the regex keeps everything up to the closing "')".
		AppRun.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:updateImgSrc('kdsimg_0,"));
		String saved = shadowOf(web).getLastLoadedUrl().replaceAll(".*kdsimg_0,(.*)'\\)", "$1");
		byte[] picture = java.nio.file.Files.readAllBytes(new java.io.File(saved).toPath());
		// The saved file must decode as a bitmap of positive width, so a real picture was written.
		assertTrue(saved, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth() > 0);
		AppRun.shot(d, "news-detail");

		Touch.tap(d, "字号");
		// Tapping 字号 must make the page run onWebviewInit('1','1').
		AppRun.await(() -> "javascript:onWebviewInit('1','1')".equals(shadowOf(web).getLastLoadedUrl()));

		AppRun.tap(d, "收藏");
		// The favourite is stored in the NewsCacheDao table news2_0_favorite_10000000000 under
		// channel N1 and news id 20001.
		assertTrue(new NewsCacheDao(d, "news2_0_favorite_10000000000").isExist("N1", "20001"));

		AppRun.tap(d, "分享");
		android.app.Dialog chooser = ShadowDialog.getLatestDialog();
		AppRun.draw(chooser.getWindow().getDecorView());
		// A swipe of distance 0 acts as a tap on the share target. The test expects a toast saying
		// the app is not installed.
		Touch.swipe(AppRun.find(chooser.getWindow().getDecorView(), "微信好友"), 0);
		AppRun.await(() -> "您还未安装微信好友".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void favouritesOfBothDetailsShowInMyNewsAndOpenThere() {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		Touch.tap(main, NewsChannelsTest.ROW);
		KDS_NewsDetailsActivity news2 = AppRun.follow(KDS_NewsDetailsActivity.class);
		pageLoaded(news2);
		AppRun.tap(news2, "收藏");
		news2.finish();
		// the old detail, opened from the stock page's news panel
		Activity list = StockDetailTest.marketList(main);
		Activity stock = StockDetailTest.openDetail(list, "浦发银行");
		AppRun.await(() -> AppRun.shown(stock).contains(OLD_ROW));
		AppRun.scrollAndTap(stock, OLD_ROW);
		Activity old = AppRun.follow(ZXDetailSherlockFragmentActivity.class);
		Touch.await(old, "零售贷款余额增长8%。");
		AppRun.tap(old, "收藏");
		old.finish();
		stock.finish();
		list.finish();
		AppRun.resume(main);

		AppRun.tap(main, "我的");
		AppRun.tap(main, "我的资讯");
		MyNewsActivity mine = AppRun.follow(MyNewsActivity.class);
		Touch.await(mine, OLD_ROW);
		AppRun.shot(mine, "my-news");
		int[] at = new int[2];
		mine.findViewById(R.id.pull_refresh_list).getLocationInWindow(at);
		// The bottom of the favourites list must reach AppRun.H, the page's full height.
		assertEquals(AppRun.H, at[1] + mine.findViewById(R.id.pull_refresh_list).getHeight()); // the list takes the page's height
		Touch.tap(mine, NewsChannelsTest.ROW);
		// The row opens its detail with the same news id, 20001, that was favourited.
		assertEquals("20001", AppRun.follow(KDS_NewsDetailsActivity.class).getIntent().getStringExtra("newsId"));
		Touch.tap(mine, OLD_ROW);
		Touch.await(AppRun.follow(ZXDetailSherlockFragmentActivity.class), "零售贷款余额增长8%。");
	}

	@Test
	public void myNewsWithoutFavouritesSaysSo() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.tap(main, "我的资讯");
		MyNewsActivity mine = AppRun.follow(MyNewsActivity.class);
		AppRun.shot(mine, "my-news-empty");
		AppRun.assertOnScreen(AppRun.find(mine.getWindow().getDecorView(), "暂无收藏资讯"));
	}

	@Test
	public void listOfflineOffersARetryThatLoads() {
		ZXJTUserMainActivity main = AppRun.start();
		// HTTP 503 is forced before the tab opens, so the first load fails and shows the retry
		// text. It is reset to 0 before the tap so the retry succeeds.
		AppServer.get().failStatus = HttpURLConnection.HTTP_UNAVAILABLE;
		AppRun.tap(main, "资讯");
		Touch.await(main, "点击屏幕重新加载");
		AppServer.get().failStatus = 0;
		AppRun.tap(main, "点击屏幕重新加载");
		Touch.await(main, NewsChannelsTest.ROW);
	}
}
