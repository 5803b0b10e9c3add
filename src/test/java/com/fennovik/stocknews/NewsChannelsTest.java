package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.channel.ChannelActivity;
import com.fennovik.stocknews.server.News2Server;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The main screen's 资讯 tab: channels, readable rows, refresh, read flag, column management, the 自选 channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsChannelsTest {
	static final String ROW = "央行开展逆回购操作 市场流动性合理充裕";

	static ZXJTUserMainActivity newsTab() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "资讯");
		Touch.await(main, ROW);
		return main;
	}

	/** Taps a channel of the news page's tab strip (other pages of the main screen have tabs of the same names). */
	static void channel(ZXJTUserMainActivity main, String name) {
		AppRun.draw(main);
		AppRun.tap(main.findViewById(R.id.tabs), name);
	}

	static TextView text(ZXJTUserMainActivity main, String text) {
		AppRun.draw(main);
		return AppRun.find(main.getWindow().getDecorView(), text);
	}

	@Test
	public void rowsAreReadableRefreshAndARowReadIsMarked() {
		ZXJTUserMainActivity main = newsTab();
		AppRun.shot(main, "news-tab");
		AppRun.assertOnScreen(text(main, ROW));
		int unread = text(main, ROW).getCurrentTextColor();

		// news published since the list loaded shows after a pull on the list, which asks the server again
		JsonObject item = new JsonObject();
		item.addProperty("newsId", "20099");
		item.add("funTypes", JsonParser.parseString("[\"N1\"]"));
		item.addProperty("title", "午间快讯 两市成交放量");
		item.addProperty("time", "2026-12-15 11:30:00");
		item.addProperty("layout", "1");
		item.addProperty("newsType", "0");
		AppRun.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast())); // the first load is done
		News2Server.of(AppServer.get()).publish(item);
		assertFalse(AppRun.shown(main).contains("午间快讯 两市成交放量|"));
		Touch.swipe(text(main, "沪指高开 银行板块领涨"), 300);
		Touch.await(main, "午间快讯 两市成交放量");

		Touch.tap(main, ROW);
		KDS_NewsDetailsActivity detail = AppRun.follow(KDS_NewsDetailsActivity.class);
		NewsListAndDetailTest.pageLoaded(detail);
		detail.finish();
		AppRun.resume(main);
		AppRun.await(() -> text(main, ROW).getCurrentTextColor() != unread);
		assertEquals(unread, text(main, "沪指高开 银行板块领涨").getCurrentTextColor());

		// the user pushes the list up to its end: the next page follows, then the list says it has all
		for (int i = 0; i < 40 && !onScreen(text(main, "已加载全部")); i++) {
			Touch.swipe(main.findViewById(R.id.mViewPager), -300);
			AppRun.await(() -> !AppRun.shown(main).contains("正在加载…|")); // the user waits while the next page loads
		}
		AppRun.assertOnScreen(text(main, "要闻回顾第15期"));
		assertEquals(1, AppRun.shown(main).split("要闻回顾第15期\\|", -1).length - 1);
		AppRun.assertOnScreen(text(main, "已加载全部"));
	}

	private static boolean onScreen(TextView v) {
		android.graphics.Rect r = new android.graphics.Rect();
		return v != null && v.isShown() && v.getGlobalVisibleRect(r) && r.bottom <= AppRun.H;
	}

	@Test
	public void columnManagementAddsAChannel() {
		ZXJTUserMainActivity main = newsTab();
		Touch.tap(main, "栏目");
		ChannelActivity channels = AppRun.follow(ChannelActivity.class);
		AppRun.tap(channels, "港股");
		channels.finish();
		AppRun.resume(main);
		AppRun.await(() -> AppRun.shown(main).contains("港股|"));
		channel(main, "港股");
		Touch.await(main, "港股：恒指早盘高开");
	}

	@Test
	public void columnManagementKeepsTheChannelShown() {
		ZXJTUserMainActivity main = newsTab();
		channel(main, "自选");
		Touch.await(main, "您还没有自选股");
		Touch.tap(main, "栏目");
		AppRun.follow(ChannelActivity.class).finish();
		AppRun.resume(main);
		Touch.await(main, "您还没有自选股");
		AppRun.assertOnScreen(text(main, "您还没有自选股"));
	}

	@Test
	public void userStockChannelShowsTheNewsOfTheUsersStocks() {
		ZXJTUserMainActivity main = newsTab();
		channel(main, "自选");
		Touch.await(main, "您还没有自选股");

		// the user adds 浦发银行 on its page, opened from the market list; the channel shows its news when shown again
		Activity list = StockDetailTest.marketList(main);
		Activity detail = StockDetailTest.openDetail(list, "浦发银行");
		AppRun.await(() -> AppRun.shown(detail).contains("加自选|"));
		AppRun.tap(detail, "加自选");
		detail.finish();
		list.finish();
		AppRun.resume(main);
		AppRun.tap(main, "资讯");
		channel(main, "要闻");
		channel(main, "自选");
		Touch.await(main, "浦发银行：零售业务稳步增长");
		AppRun.assertOnScreen(text(main, "浦发银行关于召开临时股东大会的公告"));
		assertFalse(AppRun.shown(main).contains("平安银行"));
		assertNotEquals(null, text(main, "浦发银行"));
	}
}
