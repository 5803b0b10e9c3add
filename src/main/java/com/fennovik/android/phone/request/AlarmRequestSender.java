/*
 * Every public method builds one request, passes it to MessageSender.sendMsg through send, and
 * returns that same ProtocolStatus without waiting for a reply. The reply goes to the listener
 * under the given tag. Paged lists all go through the list overloads, where the short one fills in
 * LIST_VERSION. Many public methods differ only in name and in the market, type or block code they
 * fix. Forex goes through rank on connection 202, and the warning calls go through json on
 * connection 204, where a null or empty path falls back to the protocol's own subFunUrl. Nothing
 * is stored between calls.
 */
package com.fennovik.android.phone.request;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.alarm.AlarmQueryProtocol;
import com.fennovik.common.protocol.alarm.WarningClearProtocol;
import com.fennovik.common.protocol.alarm.WarningQueryProtocol;
import com.fennovik.common.protocol.hq.StockRankProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.request.RequestFactory;
import com.fennovik.common.protocol.warning.WarningSetResponse;
import com.fennovik.common.protocol.xt.QueryAlarmResponse;

import org.json.JSONArray;

/**
 * Sends the quote screens' requests (market, block, HK-connect, global-index and option lists,
 * rankings, minute and K-line series, the HK-connect quota) and the price-warning requests. Lists
 * are paged BlockListRequests of a market (and block); each method sends at once and returns the
 * message.
 */
public class AlarmRequestSender {
	/** Market numbers of the lists that have no market argument. */
	public static final int MARKET_ALL = 0;
	/**
	 * Used by requestShHkConnectList and requestMarket32GangguTongList; every other HK-connect
	 * method sends 33.
	 */
	public static final int MARKET_SH_HK_CONNECT = 32;
	public static final int MARKET_SZ_HK_CONNECT = 33;
	/**
	 * Only the two forex methods use it, and only through rank.
	 */
	public static final int MARKET_FOREX = 26;
	/**
	 * Used by the global index methods and by the requestSortedList overload that takes a type.
	 */
	public static final int MARKET_GLOBAL_INDEX = 16;
	/** Data version of list requests. */
	public static final int LIST_VERSION = 1;
	/** Number of K-line bars asked for. */
	public static final short KLINE_COUNT = 120;
	/** Minute series frequency (one point a minute). */
	public static final short MINUTE_FREQ = 1;

	/**
	 * Returns the object it sent so the caller can keep it; the reply arrives later through the
	 * listener.
	 */
	private static ProtocolStatus send(ProtocolStatus status) {
		MessageSender.sendMsg(status);
		return status;
	}

	/**
	 * isAuto is passed in both of the factory's last two places, and the level is always normal.
	 */
	private static ProtocolStatus list(int market, int type, int sort, int dir, int from, int count, String bk,
			INetReceiveListener l, String tag, boolean isAuto, int version) {
		return send(RequestFactory.requestBlockListPaged(market, type, sort, dir, from, count, bk, l, EMsgLevel.normal,
				tag, version, isAuto, isAuto));
	}

	/**
	 * Every list request without an explicit version goes through here and gets LIST_VERSION.
	 */
	private static ProtocolStatus list(int market, int type, int sort, int dir, int from, int count, String bk,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, bk, l, tag, isAuto, LIST_VERSION);
	}

	/** Ranking of a market in the binary StockRank form (forex). */
	private static ProtocolStatus rank(int market, int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		// Values are narrowed with casts, so callers must keep them in range. For example, a from
		// of 40000 becomes (short) -25536, and a sort of 300 becomes (byte) 44.
		StockRankProtocol p = new StockRankProtocol(tag, 0);
		p.setAutoRefresh(isAuto);
		p.req_wMarketID = (short) market;
		p.req_wType = 0;
		p.req_bSort = (byte) sort;
		p.req_bDirect = (byte) dir;
		p.req_wFrom = (short) from;
		p.req_wCount = (short) count;
		// Together with type 0, an empty block code asks for the whole market.
		p.req_pszBKCode = "";
		// Built directly rather than through RequestFactory, on connection 202 with the protocol's
		// own path.
		return send(new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(202, p.subFunUrl), isAuto, l));
	}

	// ---------------------------------------------------------------- market and block lists

	public static ProtocolStatus requestMarketList(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// An empty block code gives the whole market, or the part of it of the given type.
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestMarketRanking(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Sends exactly what requestMarketList sends; only the caller's tag tells the replies
		// apart.
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	/**
	 * This and the following same-signature methods share one body, so a change to list reaches
	 * all of them at once.
	 */
	public static ProtocolStatus requestGuzhuanList(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestGuzhuanRanking(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestGuzhuanTypeList(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestShareTransferList(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// The same market list again; only the name differs.
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestHkMarketList(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus reqStockList(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus sendRequest(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus sendSortRequest(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	/** A market's list without a type (index lists). */
	public static ProtocolStatus sendRequest(int market, int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		// Type 0 is sent, as for the other index lists.
		return list(market, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus reqHqList(int market, int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		return list(market, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus send(int market, int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Selected by six ints before the listener; the overload with four ints goes to the global
		// index market instead.
		return list(market, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	/** A list of a market and block with the caller's data version (option lists, constituents). */
	public static ProtocolStatus send(int market, int type, int sort, int dir, int from, int count, String bk,
			INetReceiveListener l, String tag, int version, boolean isAuto) {
		// Uses the caller's version. Here version comes before isAuto, while in list it comes
		// after.
		return list(market, type, sort, dir, from, count, bk, l, tag, isAuto, version);
	}

	public static ProtocolStatus sendRequest(int market, int type, int sort, int dir, int from, int count, String bk,
			INetReceiveListener l, String tag, int version, boolean isAuto) {
		// Sends the same request as the send overload just above.
		return list(market, type, sort, dir, from, count, bk, l, tag, isAuto, version);
	}

	public static ProtocolStatus requestBlockStockList(int market, int type, int sort, int dir, int from, int count,
			String bk, INetReceiveListener l, String tag, boolean isAuto) {
		// A block list with the default version, where bk names the block.
		return list(market, type, sort, dir, from, count, bk, l, tag, isAuto);
	}

	public static ProtocolStatus requestBlockStocks(int market, int type, int sort, int dir, int from, int count,
			String bk, INetReceiveListener l, String tag, boolean isAuto) {
		return list(market, type, sort, dir, from, count, bk, l, tag, isAuto);
	}

	/** Stocks of a block of any market (global index blocks). */
	public static ProtocolStatus requestSortedList(int sort, String bk, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Market 0 with a block code, so the block alone selects the stocks.
		return list(MARKET_ALL, 0, sort, dir, from, count, bk, l, tag, isAuto);
	}

	/** One category (type) of the global market, sorted and paged (the global page's three lists). */
	public static ProtocolStatus requestSortedList(int sort, int type, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Told apart from the overload above only by its second parameter: an int type here, a
		// String block code there.
		return list(MARKET_GLOBAL_INDEX, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	/** Several lists in one request, each with its market, type, sort, direction, start and size. */
	public static ProtocolStatus sendAlarmRequest(int market, int type, int[] autoRefreshArray, int[] sorts, int[] dirs,
			int from, int count, INetReceiveListener l, String tag, boolean isAuto) {
		// The sort and direction arrays pass through as given, one pair per list, while from and
		// count apply to all lists. The block code is empty and the version is LIST_VERSION.
		return send(RequestFactory.requestBlockListBySort(market, type, autoRefreshArray, sorts, dirs, from, count, "",
				l, EMsgLevel.normal, tag, LIST_VERSION, isAuto, isAuto));
	}

	// ---------------------------------------------------------------- HK connect

	public static ProtocolStatus requestGangguTongTypeList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Market 33, which this and the other unqualified HK-connect methods fix.
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestGgtRanking(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestGgtStocks(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestHkConnectList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestStockList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestShHkConnectList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Market 32; requestMarket32GangguTongList sends the same request.
		return list(MARKET_SH_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestMarket32GangguTongList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_SH_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestSzHkConnectList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		// Sends the same request as requestGangguTongTypeList.
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestMarket33GangguTongList(int type, int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_SZ_HK_CONNECT, type, sort, dir, from, count, "", l, tag, isAuto);
	}

	/** The HK-connect lists of several markets in one request (flags: the list type of each). */
	public static ProtocolStatus requestGgtHq(short[] markets, short[] froms, int[] sorts, int[] flags, short[] dirs,
			short[] counts, INetReceiveListener l, String tag, boolean isAuto) {
		// The factory takes short types and int directions, so each flag is narrowed (70000
		// becomes 4464) and each direction widened, one element at a time.
		short[] types = new short[flags.length];
		int[] directs = new int[dirs.length];
		for (int i = 0; i < flags.length; i++) {
			types[i] = (short) flags[i];
		}
		for (int i = 0; i < dirs.length; i++) {
			directs[i] = dirs[i];
		}
		// The arrays go on as sized by the caller, with index i of each describing the i-th list.
		return send(RequestFactory.requestBlockListMulti(markets, types, sorts, directs, froms, counts, "", l,
				EMsgLevel.normal, tag, LIST_VERSION, isAuto, isAuto));
	}

	/** Today's HK-connect quota. */
	public static ProtocolStatus requestEdu(String tag, INetReceiveListener l) {
		// Sent once, not auto-refreshed.
		return send(RequestFactory.requestMarket(l, tag, false, EMsgLevel.normal));
	}

	/** The quota of one channel ("sgt" ...); empty for the whole. */
	public static ProtocolStatus requestGgtEdu(String tag, INetReceiveListener l, String flag) {
		// flag is passed to the factory as the filter; it is also sent once and not
		// auto-refreshed.
		return send(RequestFactory.requestMarketFiltered(l, tag, false, EMsgLevel.normal, flag));
	}

	// ---------------------------------------------------------------- forex and global indices

	public static ProtocolStatus requestForexList(int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		// Forex uses the binary rank request, not the block list.
		return rank(MARKET_FOREX, sort, dir, from, count, l, tag, isAuto);
	}

	public static ProtocolStatus requestForexRanking(int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		return rank(MARKET_FOREX, sort, dir, from, count, l, tag, isAuto);
	}

	public static ProtocolStatus requestGlobalIndexList(int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		// Market 16 with type 0; the next four methods send the same request.
		return list(MARKET_GLOBAL_INDEX, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus requestGlobalIndexRanking(int sort, int dir, int from, int count,
			INetReceiveListener l, String tag, boolean isAuto) {
		return list(MARKET_GLOBAL_INDEX, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus reqGlobalIndexList(int sort, int dir, int from, int count, INetReceiveListener l,
			String tag, boolean isAuto) {
		return list(MARKET_GLOBAL_INDEX, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus send(int sort, int dir, int from, int count, INetReceiveListener l, String tag,
			boolean isAuto) {
		// Four ints before the listener select this overload, which fixes market 16 and type 0.
		return list(MARKET_GLOBAL_INDEX, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	public static ProtocolStatus sendRequest(int sort, int dir, int from, int count, INetReceiveListener l, String tag,
			boolean isAuto) {
		return list(MARKET_GLOBAL_INDEX, 0, sort, dir, from, count, "", l, tag, isAuto);
	}

	// ---------------------------------------------------------------- options

	/** Option quote list of the index page. */
	public static ProtocolStatus send(String tag, INetReceiveListener l) {
		// Not auto-refreshed, unlike most of the lists here.
		return send(RequestFactory.requestIndexList(l, tag, false, EMsgLevel.normal));
	}

	/** T-quote of one option underlying and expiry date (the index-th of wCount dates). */
	public static ProtocolStatus send(int market, String code, int expireDate, String tag, INetReceiveListener l,
			int wCount, int index) {
		// The query is built by plain concatenation, so market 1 and code 510050 give
		// /api/quote/optionT?market=1&code=510050&date= followed by expireDate.
		String path = "/api/quote/optionT?market=" + market + "&code=" + code + "&date=" + expireDate;
		// wCount and index pass through to the factory unchanged.
		return send(RequestFactory.requestExpireDate(path, l, tag, false, EMsgLevel.normal, wCount, index));
	}

	// ---------------------------------------------------------------- minute and K-line

	public static ProtocolStatus sendMinuteRequest(INetReceiveListener l, String code, int mainType, int market,
			int startTime, boolean isAuto) {
		// The tag hq_fenshi_<mainType>_<code> keeps minute requests of different chart types and
		// codes apart.
		return send((ProtocolStatus) RequestFactory.requestTimeSharing(market, code, 0, MINUTE_FREQ, startTime, l,
				EMsgLevel.normal, "hq_fenshi_" + mainType + "_" + code, 0, isAuto, isAuto));
	}

	public static ProtocolStatus sendKlineRequest(String code, short market, int kType, int time, int date,
			int fqType, INetReceiveListener l, int version, boolean isAuto) {
		// Asks for KLINE_COUNT (120) bars. The tag includes kType, and isAuto is passed once here,
		// unlike the other chart calls.
		return send((ProtocolStatus) RequestFactory.requestKlineFq(code, date, (short) kType, KLINE_COUNT, market, time,
				fqType, l, EMsgLevel.normal, "hq_kline_" + kType + "_" + code, version, isAuto));
	}

	/** The chart of a stock for a layout: K-line of that type from date/time. */
	public static ProtocolStatus send(INetReceiveListener l, short market, String code, int mainType, int kType,
			int date, int time, boolean isAuto) {
		// The tag uses mainType, not kType, so two K-line types of the same layout and code share
		// one tag.
		return send((ProtocolStatus) RequestFactory.requestKline(market, code, date, (short) kType, KLINE_COUNT, time, l,
				EMsgLevel.normal, "hq_kline_" + mainType + "_" + code, 0, isAuto, isAuto));
	}

	// ---------------------------------------------------------------- price warnings

	private static ProtocolStatus json(AProtocol p, String path, INetReceiveListener l,
			String tag, boolean isAuto) {
		// All warning calls go out on connection 204 with the given path.
		return send(new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, path), isAuto, l));
	}

	/** Warnings triggered for the fund account since the time, at most num. */
	public static ProtocolStatus requestWarningInfos(String fundId, String since, int num, INetReceiveListener l,
			String tag, boolean isAuto) {
		WarningQueryProtocol p = new WarningQueryProtocol(tag);
		p.req_fundId = fundId;
		p.req_time = since;
		p.req_num = num;
		// Always sent to the protocol's own path, since this method takes no path argument.
		return json(p, p.subFunUrl, l, tag, isAuto);
	}

	/** Clears the triggered warnings up to the time (url: the clear path the screen uses). */
	public static ProtocolStatus requestClear(String url, String fundId, String type, String time,
			INetReceiveListener l, String tag, boolean isAuto) {
		WarningClearProtocol p = new WarningClearProtocol(tag);
		p.req_fundId = fundId;
		p.req_type = type;
		p.req_time = time;
		// A null or empty url falls back to the protocol's own path.
		return json(p, url == null || url.isEmpty() ? p.subFunUrl : url, l, tag, isAuto);
	}

	/**
	 * The user's price warnings (type "2" fund account, "1" phone account) from the given path:
	 * the push service's form (QueryAlarmResponse) or the alarm server's (AlarmQueryProtocol).
	 */
	public static ProtocolStatus send(String path, String type, String fundId, int from, INetReceiveListener l,
			String tag) {
		AProtocol p;
		// The path prefix selects the protocol. A null path takes the alarm server form and is
		// sent to that protocol's own path.
		if (path != null && path.startsWith("/api/msg-service/")) {
			QueryAlarmResponse q = new QueryAlarmResponse(tag);
			q.req_type = type;
			q.req_fundId = fundId;
			q.req_from = from;
			p = q;
		} else {
			AlarmQueryProtocol q = new AlarmQueryProtocol(tag);
			q.req_type = type;
			q.req_fundId = fundId;
			q.req_from = from;
			p = q;
		}
		// Warning queries are never auto-refreshed.
		return json(p, path == null || path.isEmpty() ? p.subFunUrl : path, l, tag, false);
	}

	/** Sets price warnings (json: the warning array) at the given path. */
	public static ProtocolStatus send(String path, JSONArray warnings, String version, String userId, String alias,
			String syncFavor, INetReceiveListener l, String tag) {
		// Same protocol class as sendAlarmOrder, but with version, user id and sync flag set
		// instead of alarm type, noise key and push code.
		WarningSetResponse p = new WarningSetResponse(tag);
		p.req_warnings = warnings;
		p.req_version = version;
		p.req_userId = userId;
		p.req_alias = alias;
		p.req_syncFavor = syncFavor;
		return json(p, path == null || path.isEmpty() ? p.subFunUrl : path, l, tag, false);
	}

	/** Orders price warnings through the given interface path. */
	public static ProtocolStatus sendAlarmOrder(String path, JSONArray warnings, String alarmType, String noiseKey,
			String alias, String pushCode, INetReceiveListener l, String tag) {
		WarningSetResponse p = new WarningSetResponse(tag);
		p.req_warnings = warnings;
		p.req_alarmType = alarmType;
		p.req_noiseKey = noiseKey;
		p.req_alias = alias;
		p.req_pushCode = pushCode;
		// Not auto-refreshed, and an empty path falls back to the protocol's own path.
		return json(p, path == null || path.isEmpty() ? p.subFunUrl : path, l, tag, false);
	}
}
