/*
 * Robolectric UI tests for the pages of the main activity's news tab other than its channels. Each
 * test opens the tab with NewsChannelsTest.newsTab and picks a channel or taps a row or icon. When
 * a page starts a YT_NewsCommonActivity, the test picks it up with AppRun.follow, waits for a
 * known title and checks row order by comparing positions in the AppRun.shown text. As in
 * Touch.await, each shown entry ends in "|", so a match that includes "|" must reach the end of an
 * entry.
 */
package com.fennovik.stocknews;

import static org.junit.Assert.assertTrue;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.server.News2Server;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cloud.SpeechSynthesizer;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The 资讯 tab's other pages: 7x24 feed with read-aloud, topic, product grid with a list's pull and calendar, the 更多 overview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsPagesTest {

	@Test
	public void feedShowsBothMarketsAndReadsARowAloud() {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		// Switching channel first matters: the flash rows awaited next belong to the 7x24 page,
		// not the tab's first channel.
		NewsChannelsTest.channel(main, "7x24");
		Touch.await(main, "【快讯】沪指涨0.5%，成交额放大");
		// The screenshot is taken after 朗读, so it shows the feed while it is being read aloud.
		Touch.tap(main, "朗读");
		AppRun.shot(main, "news-7x24");
		assertTrue(SpeechSynthesizer.createSynthesizer(main, null).isSpeaking());
		// 国际 switches the feed to the second market, and its own flash row must then appear.
		Touch.tap(main, "国际");
		Touch.await(main, "【快讯】美股三大股指收涨");
	}

	@Test
	public void topicRowOpensTheTopic() {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		Touch.tap(main, "年末资金面专题");
		YT_NewsCommonActivity topic = AppRun.follow(YT_NewsCommonActivity.class);
		Touch.await(topic, "专题：年末理财收益走势");
		String shown = AppRun.shown(topic);
		// The four leading spaces and the closing "|" make this match the whole introduction entry
		// rather than part of a longer text.
		assertTrue(shown, shown.contains("    年末资金面变化牵动市场，本专题汇集相关资讯。|"));
		// The banking-rate topic must sit above the year-end wealth topic in the shown text.
		assertTrue(shown, shown.indexOf("专题：银行间市场资金利率") < shown.indexOf("专题：年末理财收益走势"));
	}

	@Test
	public void productGridOpensAListAndTheCalendarWithTodaysEventsFirst() {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		NewsChannelsTest.channel(main, "产品");
		// The grid's icons are found by content description, so described waits until a view with
		// that word is on screen.
		AppRun.tap(Touch.described(main.getWindow().getDecorView(), "数据前导"));
		YT_NewsCommonActivity list = AppRun.follow(YT_NewsCommonActivity.class);
		Touch.await(list, "数据前导：本周经济数据");
		AppRun.tap(list, "返回");
		// 返回 must finish the list. AppRun.resume then brings the main activity back, so the next
		// grid icon can be tapped.
		assertTrue(list.isFinishing());
		AppRun.resume(main);
		AppRun.tap(Touch.described(main.getWindow().getDecorView(), "投资日历"));
		YT_NewsCommonActivity calendar = AppRun.follow(YT_NewsCommonActivity.class);
		Touch.await(calendar, "浦发银行临时股东大会");
		String shown = AppRun.shown(calendar);
		// Today's shareholder meeting must come before the later Fed decision, which checks that
		// today's events are listed first.
		assertTrue(shown, shown.indexOf("浦发银行临时股东大会") < shown.indexOf("美联储议息会议结果公布"));
	}

	@Test
	public void productListPulledOnceShowsThePublishedItemFirst() {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		NewsChannelsTest.channel(main, "产品");
		AppRun.tap(Touch.described(main.getWindow().getDecorView(), "早安点兵"));
		YT_NewsCommonActivity list = AppRun.follow(YT_NewsCommonActivity.class);
		Touch.await(list, "早安点兵：今日关注银行与新能源");
		// This builds one news item for funType L308, timed later than the rows already shown, and
		// publishes it to the test server's news store before the pull.
		JsonObject item = new JsonObject();
		item.addProperty("newsId", "20402");
		item.add("funTypes", JsonParser.parseString("[\"L308\"]"));
		item.addProperty("title", "早安点兵：关注年末资金面");
		item.addProperty("time", "2026-12-16 07:40:00");
		News2Server.of(AppServer.get()).publish(item);
		// Pressing on an existing row and dragging 300 pixels down is the pull that makes the list
		// ask the server again.
		Touch.swipe(AppRun.find(list.getWindow().getDecorView(), "早安点兵：今日关注银行与新能源"), 300);
		Touch.await(list, "早安点兵：关注年末资金面");
		AppRun.shot(list, "news-zadb-pulled");
		String shown = AppRun.shown(list);
		// After the pull, the newly published item must be listed above the older one.
		assertTrue(shown, shown.indexOf("早安点兵：关注年末资金面") < shown.indexOf("早安点兵：今日关注银行与新能源"));
	}

	@Test
	public void moreOverviewSectionOpensItsList() {
		ZXJTUserMainActivity main = NewsChannelsTest.newsTab();
		NewsChannelsTest.channel(main, "更多");
		// Waiting for an overview row first ensures the 更多 page has loaded before its section
		// title is tapped.
		Touch.await(main, "风口：固态电池产业化提速");
		Touch.tap(main, "风口掘金");
		YT_NewsCommonActivity list = AppRun.follow(YT_NewsCommonActivity.class);
		Touch.await(list, "风口：算力基础设施投资加码");
		// The opened list shows the section name as a whole entry of its own.
		assertTrue(AppRun.shown(list).contains("风口掘金|"));
	}
}
