/*
 * Sends requests through the app's own senders to the loopback AppServer and checks what comes
 * back through a ProtocolCallback. Each test builds a Recorder, fires one request, then blocks in
 * Recorder.await until delivery ends with an onShowStatus call. It then checks the decoded
 * protocol object or the exact order of callback names. The @Before step points the app at the
 * shared server, sets failStatus back to 0 and registers the protocol coders. Tests that force a
 * failure status or add a route can therefore rely on a healthy server at their start. The ping
 * and server-type tests start extra AppServer instances and stop them again.
 */
package com.fennovik.common.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.request.ProtocolRequests;
import com.fennovik.android.phone.request.StationPingRequest;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.ServerInfoInitializer;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.hq.StockRankProtocol;
import com.fennovik.common.protocol.news.NewsProtocol;
import com.fennovik.common.protocol.ping.StationPingProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.request.RequestFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through the real net layer to the loopback app server and back into the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolNetTest {
	/** Records which callback method ran (on the main thread) and with what. */
	static class Recorder extends ProtocolCallback {
		/**
		 * Callback names in arrival order, with onShowStatus recorded as "show" plus its code. A
		 * success therefore reads "[success, show0]" and a refused connection reads "[connError,
		 * show1]".
		 */
		final List<String> calls = new ArrayList<String>();
		AProtocol protocol;
		ProtocolStatus status;
		/**
		 * Set only in onSuccess: it records whether success was delivered on the main looper,
		 * which quoteListIsSortedByTheServerAndDecoded requires.
		 */
		boolean mainThread;

		@Override
		protected void onSuccess(ProtocolStatus s, AProtocol p) {
			calls.add("success");
			protocol = p;
			status = s;
			mainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		protected void onConnError(ProtocolStatus s) {
			calls.add("connError");
			status = s;
		}

		@Override
		protected void onServerError(ProtocolStatus s) {
			calls.add("serverError");
			status = s;
		}

		@Override
		protected void onParseError(ProtocolStatus s) {
			calls.add("parseError");
			status = s;
		}

		@Override
		protected void onNetError(ProtocolStatus s) {
			calls.add("netError");
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus s) {
			calls.add("show" + code);
		}

		/**
		 * Treats a "show" entry as the end of a delivery. It idles the main looper every 5 ms
		 * until the last recorded call starts with "show", so queued callbacks run on the test
		 * thread. It fails once 10 s have passed.
		 */
		Recorder await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (calls.isEmpty() || !calls.get(calls.size() - 1).startsWith("show")) {
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue("no reply in time", System.currentTimeMillis() < end);
				Thread.sleep(5);
			}
			return this;
		}
	}

	AppServer server;

	@Before
	public void pointAtServer() {
		// Runs before every test: a test that set failStatus or expects the server's default
		// replies would otherwise be affected by the previous test.
		AppServer.pointApp();
		server = AppServer.get();
		server.failStatus = 0;
		ProtocolCoderInit.registerAll();
	}

	@Test
	public void quoteListIsSortedByTheServerAndDecoded() throws Exception {
		Recorder r = new Recorder();
		// watch-list quotes as the user-stock screens ask: codes, count, sort by change % (8, HQSortFields), descending
		StockRequests.sendHqRequest("600000,000001,600519", 3, (byte) 8, 1, 0, "2,1,2", 0L, r);
		// The server sorts the three codes by change % descending, so 贵州茅台 comes first and 浦发银行
		// last. The prices decode through PriceValue to two decimals, e.g. "10.20".
		CodeListRequest p = (CodeListRequest) r.await().protocol;
		assertEquals("[success, show0]", r.calls.toString());
		assertTrue(r.mainThread);
		assertEquals(3, p.resp_wCount);
		assertArrayEquals(new String[] {"贵州茅台", "平安银行", "浦发银行"}, p.resp_pszName_s);
		assertEquals("10.20", new PriceValue(p.resp_nZjcj_s[2]).toString());
		assertEquals("2.00", new PriceValue(p.resp_nZdf_s[2]).toString());
	}

	@Test
	public void sectorRankTravelsAsProtobuf() throws Exception {
		Recorder r = new Recorder();
		// The block-rank request is built by RequestFactory and sent through MessageSender
		// directly. Two rows come back out of a total of three, so resp_wCount is the page and
		// resp_wTotalCount is every sector.
		MessageSender.sendMsg(RequestFactory.requestBlockRank((short) 3, (short) 1, (byte) 1, 1, (short) 0, (short) 2, "",
				r, EMsgLevel.normal, "bk", 0, true, false));
		BlockRankProtocol p = (BlockRankProtocol) r.await().protocol;
		assertEquals(2, p.resp_wCount);
		assertEquals(3, p.resp_wTotalCount);
		assertArrayEquals(new String[] {"银行", "新能源"}, p.resp_pszBKName_s);
		assertEquals("000001", p.resp_nLzStockCode_s[0]);
	}

	@Test
	public void rankingTravelsInTheBinaryLayoutSortedAndPaged() throws Exception {
		Recorder r = new Recorder();
		// The forex ranking reply is a sorted page of two rows, with USDJPY ahead of GBPUSD.
		AlarmRequestSender.requestForexRanking(2, 1, 1, 2, r, "hq_waihui", false);
		StockRankProtocol p = (StockRankProtocol) r.await().protocol;
		assertEquals(2, p.resp_wCount);
		assertArrayEquals(new String[] {"USDJPY", "GBPUSD"}, p.resp_pszCode_s);
		assertEquals("美元日元", p.resp_pszName_s[0]);
		assertEquals("151.00", new PriceValue(p.resp_nZjcj_s[0]).toString());
	}

	@Test
	public void newsListComesFromTheNewsServer() throws Exception {
		Recorder r = new Recorder();
		// Asks for two items starting at 0; the reply's resp_count and titles match exactly those
		// two.
		NewsRequests.requestMarketNews(0, 2, r);
		NewsProtocol p = (NewsProtocol) r.await().protocol;
		assertEquals(2, p.resp_count);
		assertArrayEquals(new String[] {"新能源板块午后震荡", "白酒行业三季度业绩回顾"}, p.resp_title);
		assertEquals("1009", p.resp_titleId[0]);
	}

	@Test
	public void pingReachesEachSiteAndAnUnreachableOneFails() throws Exception {
		// The second server is started only to obtain an address and port, then stopped at once.
		// siteB therefore names a port nothing listens on, and its ping must end as connError
		// followed by show1.
		AppServer second = new AppServer("备用站点", 40, 80);
		second.startServer();
		ServerInfo siteB = new ServerInfo("b", 204, "备用", second.address(), false, second.port());
		second.stop();
		Recorder a = new Recorder();
		Recorder b = new Recorder();
		// the server list as the start reads it from the saved setting
		ServerInfoMgr.getInstance().clear();
		// Rebuilds the server list from the saved setting after clearing it. The list must hold
		// exactly one entry, the shared server, which is the one pinged as site a.
		ServerInfoInitializer.initServerInfo();
		assertEquals(1, ServerInfoMgr.getInstance().getServerList().size());
		StationPingRequest.send(a, ServerInfoMgr.getInstance().getServerList().get(0), "ping_0");
		StationPingRequest.send(b, siteB, "ping_1");
		StationPingProtocol p = (StationPingProtocol) a.await().protocol;
		// The ping reply reports the shared server's own port and address, a load of "30" and six
		// modules.
		assertEquals(String.valueOf(server.port()), p.resp_station_port);
		assertEquals("30", p.resp_station_load);
		assertEquals(server.address(), p.getServerInfo().getUrl());
		assertEquals(6, p.resp_station_moduleList.length);
		assertEquals("[connError, show1]", b.await().calls.toString());
	}

	@Test
	public void requestsGoToTheServerChosenForTheirType() throws Exception {
		AppServer quotes = new AppServer("行情站点", 80, 20);
		quotes.startServer();
		try {
			// as the start does after the ping: one ServerInfo reused, its type set before each choice
			ServerInfo chosen = new ServerInfo("q", "行情站点", quotes.address(), 80, 20, false, "", "");
			// The same ServerInfo is registered for type 202 and then for 205. The assertion below
			// shows that registering it for 205 left what the manager returns for 202 still
			// reporting 202.
			for (int type : new int[] {202, 205}) {
				chosen.setServerType(type);
				ServerInfoMgr.getInstance().setDefaultServerInfo(chosen);
			}
			assertEquals(202, ServerInfoMgr.getInstance().getServerInfo(202).getServerType());
			// A snapshot of the shared server's request log: if the count is unchanged after the
			// quote request, the request went only to the quotes server.
			int askedBefore = server.asked.size();
			Recorder r = new Recorder();
			StockRequests.sendHqRequest("600000", 1, (byte) 0, 0, 0, "2", 0L, r);
			assertEquals("[success, show0]", r.await().calls.toString());
			assertEquals("[/api/quote/codeList]", quotes.asked.toString());
			assertEquals(askedBefore, server.asked.size());
		} finally {
			quotes.stop();
		}
	}

	@Test
	public void serverErrorAndUnparsableReplyReachTheErrorMethods() throws Exception {
		// Forces HTTP 500 on every request, which must reach onServerError and then show4. It is
		// reset to 0 before the next part so that the next request is not also refused.
		server.failStatus = HttpURLConnection.HTTP_INTERNAL_ERROR;
		Recorder failing = new Recorder();
		NewsRequests.requestMarketNews(0, 2, failing);
		assertEquals("[serverError, show4]", failing.await().calls.toString());
		server.failStatus = 0;

		// The route answers paths starting with /api/news/index/N3- with status 200 and an HTML
		// body and returns null for any other path. The politics-news request uses that path, so
		// its reply cannot be parsed and arrives as parseError and show5.
		server.route(req -> req.path.startsWith("/api/news/index/N3-") ? AppServer.Reply.error(HttpURLConnection.HTTP_OK, "<html>维护中</html>") : null);
		Recorder garbled = new Recorder();
		NewsRequests.requestPoliticsNews(0, 2, garbled);
		assertEquals("[parseError, show5]", garbled.await().calls.toString());
	}

	@Test
	public void anUnparsableUserInfoReplyIsNoSuccess() throws Exception {
		AtomicBoolean down = new AtomicBoolean(true);
		// getAndSet(false) makes only the first matching request get the HTML body. Any later
		// request to that path gets null from the route.
		server.route(req -> req.path.startsWith("/api/system/user/info/select/") && down.getAndSet(false)
				? AppServer.Reply.error(HttpURLConnection.HTTP_OK, "<html>维护中</html>") : null);
		Recorder r = new Recorder();
		ProtocolRequests.sendProtocolRequest(1001, r, "user_info_select");
		assertEquals("[parseError, show5]", r.await().calls.toString());
	}
}
