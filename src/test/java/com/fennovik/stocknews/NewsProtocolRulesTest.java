/*
 * Tests the news protocol classes directly against the local AppServer, without any screen. Before
 * each test, pointAtServer clears the failure status and replaces the server list with one entry
 * for the local server. Calls records each callback as a short string ("dataN", "netN/M",
 * "showN"), so a test can compare the exact order of cache answers, network answers and status
 * reports. Calls.await keeps the main looper running until the last recorded call is a show call.
 */
package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.stocknews.channel.ChannelDbHelper;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ChannelManager;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.NewsTZRLProtocol;
import com.fennovik.stocknews.protocol.TopicProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.adapter.ProgressCallbackAdapter;
import com.kdslibs.widget.UICenterProgressLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the news 2.0 screens rest on: paging, filters, cache first, errors, read flags, channels. */
@RunWith(RobolectricTestRunner.class)
public class NewsProtocolRulesTest {
	/** Records the news callback's calls in order. */
	static class Calls extends ProtocolCallback {
		/**
		 * These are the calls in the order they arrived. Tests compare the whole list as a string,
		 * so any extra or missing call fails them.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		protected void onSuccess2(int from, ProtocolStatus status, AProtocol protocol) {
			// from tells where the rows came from. Here, data0 is the cached answer and data1 the
			// network answer.
			calls.add("data" + from);
		}

		@Override
		protected void onNetAndDataStatus(int net, int data, ProtocolStatus status, AProtocol protocol) {
			// The first number is the network status (0 reached, 1 failed). The second is the data
			// status: 0 nothing to show, 1 rows, 2 rows with nothing more to page.
			calls.add("net" + net + "/" + data);
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus status, AProtocol protocol) {
			calls.add("show" + code);
		}

		/**
		 * This polls every 5 ms, idling the main looper so posted callbacks run, until the last
		 * recorded call starts with "show". It fails the test after 10 seconds.
		 */
		Calls await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (calls.isEmpty() || !calls.get(calls.size() - 1).startsWith("show")) {
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue("no answer in time", System.currentTimeMillis() < end);
				Thread.sleep(5);
			}
			return this;
		}
	}

	private Application app;
	private AppServer server;

	@Before
	public void pointAtServer() {
		app = RuntimeEnvironment.getApplication();
		server = AppServer.get();
		// failStatus is reset because one test sets it to 500, and the server is fetched once for
		// all tests.
		server.failStatus = 0;
		// The server list is cleared before adding the local one, so requests cannot go to a
		// server left over from another test.
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
	}

	/**
	 * This returns the item ids in list order, ready for string comparison.
	 */
	private static List<String> newsIds(List<Item_newsListItemData> items) {
		List<String> ids = new ArrayList<String>();
		for (Item_newsListItemData i : items) {
			ids.add(i.newsId);
		}
		return ids;
	}

	@Test
	public void listPagesNewestFirstAndTellsWhenAllIsLoaded() throws Exception {
		NewsListProtocol p = new NewsListProtocol("zixun2_0_N1");
		Calls first = new Calls();
		// Asks for a first page of 4 rows (the 0) with no cache (false). The three empty strings
		// mean no paging anchor.
		p.loadList("N1", "", "", "", 4, 0, false, first);
		assertEquals("[data1, net0/1, show0]", first.await().calls.toString());
		// The ids are not in numeric order: 20002 precedes 20001, so the order comes from the
		// server's newest-first sort rather than from the ids.
		assertEquals("[20002, 20001, 20003, 20004]", newsIds(p.resp_newsDataList).toString());

		Calls more = new Calls();
		// The last id of the first page (20004) is passed as the anchor, with 20 rows and 1 for
		// loading more.
		p.loadList("N1", "", "20004", "", 20, 1, false, more);
		// the older page is appended; 21 items in all, so nothing follows (data status 2)
		assertEquals("[data1, net0/2, show0]", more.await().calls.toString());
		assertEquals("[20002, 20001, 20003, 20004, 20005, 20006, 20011]", newsIds(p.resp_newsDataList).subList(0, 7).toString());
		assertEquals(21, p.resp_newsDataList.size());
		// All 21 rows fall into a single day group.
		assertEquals(1, p.resp_NewsGroupList.size());
	}

	@Test
	public void stockAndDataTypeFiltersAndDayGroups() throws Exception {
		NewsListProtocol stock = new NewsListProtocol("zixun2_0_S");
		// the stock page asks with code + market id run together
		Calls c = new Calls();
		// The code argument is 600000 followed by market id 1. Only the one row filed under that
		// stock comes back.
		stock.requestNewsList("S1", "", "", "6000001", 10, 0, true, c);
		c.await();
		assertEquals("[20201]", newsIds(stock.resp_newsDataList).toString());

		NewsListProtocol feed = new NewsListProtocol("zixun2_0_Z1");
		Calls z = new Calls();
		// The extra "1" is the data-type filter. Rows of the other market are left out.
		feed.loadList("Z1", "", "", "", "1", 20, 0, false, z);
		z.await();
		// A-share rows only (data type 1), one group per day, newest day first
		assertEquals("[20101, 20102, 20103]", newsIds(feed.resp_newsDataList).toString());
		// Groups are ordered newest day first: the first group holds two rows and the second the
		// day before.
		assertEquals("2026-12-15", feed.resp_NewsGroupList.get(0).getDate());
		assertEquals(2, feed.resp_NewsGroupList.get(0).getItems().size());
		assertEquals("2026-12-14", feed.resp_NewsGroupList.get(1).getDate());
	}

	@Test
	public void cacheAnswersFirstAndReadFlagsFollowTheItems() throws Exception {
		NewsListProtocol p = new NewsListProtocol("zixun2_0_N1");
		Calls first = new Calls();
		// The first load, with cache on, fills the cache that the second protocol object reads.
		p.loadList("N1", "", "", "", 20, 0, true, first);
		first.await();
		// A read flag is stored for one item only, so the check below can tell flagged rows from
		// unflagged ones.
		new NewsCacheDao(app, "news2_0").saveReadFlag("20003", "true");

		NewsListProtocol again = new NewsListProtocol("zixun2_0_N1");
		Calls c = new Calls();
		again.loadList("N1", "", "", "", 20, 0, true, c);
		// This is read before await, so the cached rows must be delivered inside loadList itself,
		// before any network answer.
		assertEquals("cached rows come before the network answer", "[data0]", c.calls.toString());
		assertFalse(again.isNetLoad);
		c.await();
		// The network answer then follows the cached one and ends with the usual status and show
		// calls.
		assertEquals("[data0, data1, net0/1, show0]", c.calls.toString());
		for (Item_newsListItemData i : again.resp_newsDataList) {
			// Read flags are merged into the rows by id: only 20003 is "true" and every other row
			// is "false".
			assertEquals(i.newsId, "20003".equals(i.newsId) ? "true" : "false", i.readFlag);
		}
	}

	@Test
	public void failuresAndUnknownArticlesReachTheErrorBranches() throws Exception {
		// With the server answering 500, the list gets a failed network status, no data, and show
		// code 4.
		server.failStatus = HttpURLConnection.HTTP_INTERNAL_ERROR;
		Calls down = new Calls();
		new NewsListProtocol("zixun2_0_N1").loadList("N1", "", "", "", 20, 0, false, down);
		// network failed (1) and there is nothing to show (0)
		assertEquals("[net1/0, show4]", down.await().calls.toString());
		server.failStatus = 0;

		NewsDetailsProtocol detail = new NewsDetailsProtocol("NewsDetailsProtocol");
		Calls c = new Calls();
		detail.request("news2_0", "N1", "99999", c);
		c.await();
		// An unknown article comes back as server error code 1 with its message and no HTML cache
		// path.
		assertEquals(1, detail.serverErrCode);
		assertEquals("资讯不存在", detail.serverMsg);
		assertEquals(null, detail.htmlCachePath);

		// a screen's progress layout keeps the empty state the answer leads to (onSuccess shows the content first)
		UICenterProgressLayout ui = new UICenterProgressLayout(app);
		// ProgressCallbackAdapter drives the layout from the same failing request, which ends in
		// its 暂无数据 state.
		new NewsDetailsProtocol("NewsDetailsProtocol").request("news2_0", "N1", "99999", new ProgressCallbackAdapter(ui));
		AppRun.await(() -> AppRun.shown(ui).contains("暂无数据|"));
		// an unknown topic has no banner to load (its placeholder shows)
		TopicProtocol topic = new TopicProtocol("zixun2_0_topicX");
		Calls t = new Calls();
		topic.load("X", "1", "X", t);
		t.await();
		// Topic X has no banner, so resp_banner stays null.
		assertEquals(null, topic.resp_banner);
	}

	@Test
	public void topicSectionsAndCalendarDays() throws Exception {
		TopicProtocol topic = new TopicProtocol("zixun2_0_topicT1");
		Calls t = new Calls();
		topic.load("T1", "20004", "T1", t);
		t.await();
		// Topic T1 has two sections. Each section's data is keyed by names such as topic0 and
		// topic1.
		assertEquals(2, topic.resp_sectionCount);
		assertEquals("资金利率", topic.resp_topicDatas.get(0).get("topic1").select);
		assertEquals("20503", topic.resp_topicDatas.get(1).get("topic0").newsId);

		NewsTZRLProtocol tzrl = new NewsTZRLProtocol("tzrl");
		Calls c = new Calls();
		tzrl.load("tzrl", "G4", c);
		c.await();
		// G4 gives two events for today, the shareholder meeting second, and two for other days.
		assertEquals(2, tzrl.resp_today_list.size());
		assertEquals("浦发银行临时股东大会", tzrl.resp_today_list.get(1).title);
		assertEquals(2, tzrl.resp_else_list.size());
	}

	@Test
	public void channelsStartFromTheDefaultsAndKeepTheUsersOrder() {
		// These default lists are static and shared by the whole process. They are cleared and
		// refilled so the result does not depend on earlier tests.
		ChannelManager.defaultUserChannels.clear();
		ChannelManager.defaultOtherChannels.clear();
		ChannelManager.defaultUserChannels.add(channel("要闻", "N1"));
		ChannelManager.defaultUserChannels.add(channel("7x24", "Z1"));
		ChannelManager.defaultOtherChannels.add(channel("港股", "G3"));
		ChannelManager m = ChannelManager.getInstance(ChannelDbHelper.getInstance(app));
		// With the stored channels deleted, the user's channels fall back to the defaults, so 要闻
		// comes first.
		m.deleteAllChannel();
		assertEquals("要闻", m.getUserChannel().get(0).getName());

		List<ChannelItem> mine = new ArrayList<ChannelItem>();
		mine.add(channel("港股", "G3"));
		mine.add(channel("要闻", "N1"));
		m.deleteAllChannel();
		// Saving the user's own list, with 港股 first, must keep that order and only those two
		// channels.
		m.saveUserChannel(mine);
		m.saveOtherChannel(new ArrayList<ChannelItem>());
		assertEquals("港股", m.getUserChannel().get(0).getName());
		assertEquals(2, m.getUserChannel().size());
	}

	private static ChannelItem channel(String name, String funType) {
		ChannelItem i = new ChannelItem();
		i.funName = name;
		i.funType = funType;
		return i;
	}
}
