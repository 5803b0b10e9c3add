/*
 * Builds outgoing market-data and user-service requests, each wrapped in a ProtocolStatus that
 * carries the tag, message level, request, connection info, one auto flag and the listener. Each
 * builder follows the same path: it constructs a request object from the caller's tag (and usually
 * a version), copies arguments into its req_ fields, narrowing to short or byte where the field
 * needs it, builds a ConnInfo from channel 202 or 204 plus a URL, and returns the new
 * ProtocolStatus. The class keeps no state, so calls are independent and may come in any order.
 * Shorter overloads delegate to a bitmap variant, passing -1L.
 */
package com.fennovik.common.protocol.request;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.BaccSelectProtocol;
import com.fennovik.common.protocol.hq.BaccUpdateProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.hq.ExpireDateRequest;
import com.fennovik.common.protocol.hq.FavorAddProtocol;
import com.fennovik.common.protocol.hq.FavorDelProtocol;
import com.fennovik.common.protocol.hq.FavorQueryProtocol;
import com.fennovik.common.protocol.hq.FavorUpdateProtocol;
import com.fennovik.common.protocol.hq.HqProtocolResponse;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.KlineRequest;
import com.fennovik.common.protocol.hq.KlineSimpleRequest;
import com.fennovik.common.protocol.hq.MarketRequest;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.fennovik.common.protocol.hq.RankListRequest;
import com.fennovik.common.protocol.hq.StockSearchProtocol;
import com.fennovik.common.protocol.hq.TimeSharingRequest;
import com.fennovik.common.protocol.hq.UuidRequest;
import com.fennovik.common.protocol.hq.zxjt.Portfolio;
import com.fennovik.common.protocol.hq.zxjt.PortfolioRequest;
import com.fennovik.common.protocol.hq.zxjt.SessionRequest;
import com.fennovik.common.protocol.user.DeviceAppRequest;
import com.fennovik.common.protocol.user.FeedbackRequest;
import com.fennovik.common.protocol.user.PhoneBindRequest;
import com.fennovik.commons.util.StringUtils;

/**
 * Stateless collection of static builders; nothing here is instantiated or cached, and each call
 * returns a fresh request and ProtocolStatus.
 */
public class RequestFactory {
	/** 申请板块列表 */
	public static ProtocolStatus requestBlockList(int marketId, int type, int sortType, int direct, int from, int count,
			String pszBKCode, INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion,
			boolean isAutoGet, boolean isAutoRefresh) {
		// Passes -1L as the field bitmap, a long whose 64 bits are all set; otherwise forwards
		// every argument unchanged, so its behaviour is exactly that of
		// requestBlockListWithBitmap.
		return requestBlockListWithBitmap(-1L, marketId, type, sortType, direct, from, count, pszBKCode, listener,
				msgLevel, tag, reqVersion, isAutoGet, isAutoRefresh);
	}

	public static ProtocolStatus requestBlockListWithBitmap(long fieldsBitMap, int marketId, int type, int sortType,
			int direct, int from, int count, String pszBKCode, INetReceiveListener listener, EMsgLevel msgLevel,
			String tag, int reqVersion, boolean isAutoGet, boolean isAutoRefresh) {
		// The request version is bumped by one here, so a caller passing reqVersion 3 gets a
		// request built with 4; the paged and multi variants below use reqVersion as given.
		BlockListRequest request = new BlockListRequest(tag, reqVersion + 1);
		request.req_fieldsBitMap = fieldsBitMap;
		request.setAutoRefresh(isAutoRefresh);
		// Narrowing casts wrap values outside the short range, e.g. marketId 40000 becomes -25536,
		// so callers must keep ids and paging values within -32768..32767.
		request.req_wMarketID = (short) marketId;
		request.req_wType = (short) type;
		// Cleared explicitly because this single-sort path uses the scalar req_bSort/req_bDirect
		// fields rather than the array fields that requestSortedBlockList fills.
		request.req_autoRefreshArray = null;
		// Unlike requestBlockListPagedWithBitmap, sortType and direct are assigned without a byte
		// cast here, so a value such as 200 reaches the request unchanged rather than as -56.
		request.req_bSort = sortType;
		request.req_bDirect = direct;
		request.req_wFrom = (short) from;
		request.req_wCount = (short) count;
		request.req_pszBKCode = pszBKCode;
		// Channel 202 with the request's own subFunUrl; the same pair is used by most market-data
		// builders in this class.
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/** 申请排序板块列表 */
	public static ProtocolStatus requestBlockListBySort(int marketId, int type, int[] autoRefreshArray, int[] sortArray,
			int[] directArray, int from, int count, String pszBKCode, INetReceiveListener listener,
			EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet, boolean isAutoRefresh) {
		// Same delegation pattern as requestBlockList: -1L bitmap, all other arguments forwarded
		// in order.
		return requestSortedBlockList(-1L, marketId, type, autoRefreshArray, sortArray,
				directArray, from, count, pszBKCode, listener, msgLevel, tag, reqVersion, isAutoGet, isAutoRefresh);
	}

	public static ProtocolStatus requestSortedBlockList(long fieldsBitMap, int marketId, int type,
			int[] autoRefreshArray, int[] sortArray, int[] directArray, int from, int count, String pszBKCode,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// Also adds one to reqVersion, matching requestBlockListWithBitmap rather than the paged
		// variant.
		BlockListRequest request = new BlockListRequest(tag, reqVersion + 1);
		request.req_fieldsBitMap = fieldsBitMap;
		request.setAutoRefresh(isAutoRefresh);
		request.req_wMarketID = (short) marketId;
		request.req_wType = (short) type;
		// The three arrays are stored by reference, so later changes the caller makes to them are
		// visible through this request; their lengths are not checked against each other here.
		request.req_autoRefreshArray = autoRefreshArray;
		// Sort and direction go into the _new array fields, while req_bSort/req_bDirect are left
		// as the constructor set them.
		request.req_bSort_new = sortArray;
		request.req_bDirect_new = directArray;
		request.req_wFrom = (short) from;
		request.req_wCount = (short) count;
		request.req_pszBKCode = pszBKCode;
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/** 申请板块列表 */
	public static ProtocolStatus requestBlockListPaged(int marketId, int type, int sortType, int direct, int from,
			int count, String pszBKCode, INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion,
			boolean isAutoGet, boolean isAutoRefresh) {
		// Delegates with the all-bits-set -1L bitmap; differs from requestBlockList only in the
		// version handling and byte casts of the target method.
		return requestBlockListPagedWithBitmap(-1L, marketId, type, sortType, direct,
				from, count, pszBKCode, listener, msgLevel, tag, reqVersion, isAutoGet, isAutoRefresh);
	}

	public static ProtocolStatus requestBlockListPagedWithBitmap(long fieldsBitMap, int marketId, int type, int sortType,
			int direct, int from, int count, String pszBKCode, INetReceiveListener listener, EMsgLevel msgLevel,
			String tag, int reqVersion, boolean isAutoGet, boolean isAutoRefresh) {
		// reqVersion is used as given, with no +1, so the same input version yields a request one
		// lower than requestBlockListWithBitmap produces.
		BlockListRequest request = new BlockListRequest(tag, reqVersion);
		request.req_fieldsBitMap = fieldsBitMap;
		request.setAutoRefresh(isAutoRefresh);
		request.req_wMarketID = (short) marketId;
		request.req_wType = (short) type;
		// Byte casts keep only the low 8 bits: sortType 200 becomes -56 and 256 becomes 0.
		request.req_bSort = (byte) sortType;
		request.req_bDirect = (byte) direct;
		request.req_wFrom = (short) from;
		request.req_wCount = (short) count;
		request.req_pszBKCode = pszBKCode;
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/** 申请排行榜 */
	public static ProtocolStatus requestRankList(int marketId, int type, int sortType, int direct, int from, int count,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// Same field layout as the paged block list but without a block code or bitmap.
		RankListRequest request = new RankListRequest(tag, reqVersion);
		request.setAutoRefresh(isAutoRefresh);
		request.req_wMarketID = (short) marketId;
		request.req_wType = (short) type;
		request.req_bSort = (byte) sortType;
		request.req_bDirect = (byte) direct;
		request.req_wFrom = (short) from;
		request.req_wCount = (short) count;
		// ConnInfo is created from the channel alone, without the request's subFunUrl.
		ConnInfo connInfo = ConnInfo.create(202);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/** 申请指定组股票列表 */
	public static ProtocolStatus requestCodeList(short count, String codes, byte sortType, byte rightType, short from,
			String marketList, long fieldsBitMap, INetReceiveListener listener, EMsgLevel msgLevel, String tag,
			int reqVersion, boolean isAutoRefresh) {
		// Arguments already arrive as short and byte, so no narrowing happens in this method.
		CodeListRequest request = new CodeListRequest(tag, reqVersion);
		request.req_wCount = count;
		request.req_pszCodes = codes;
		request.req_bSort = sortType;
		// The rightType argument is stored in the direction field req_bDirect.
		request.req_bDirect = rightType;
		request.req_wFrom = from;
		request.req_bitmap = fieldsBitMap;
		// Defaults to an empty string so the field is never left null; it is replaced only when
		// marketList is non-empty and not the literal "-1", so both null and "-1" end up as "".
		request.req_marketList = "";
		if (!StringUtils.isEmpty(marketList) && !marketList.equals("-1")) {
			request.req_marketList = marketList;
		}
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		// The isAutoRefresh argument fills the ProtocolStatus flag slot that other builders fill
		// with isAutoGet, and setAutoRefresh is never called on this request.
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	/**
	 * 申请分时线
	 */
	public static ANetMsg requestTimeSharing(int marketId, String pszCode, int date, short freq, int startTime,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// Declared to return ANetMsg yet returns a ProtocolStatus, which therefore must be
		// assignable to ANetMsg.
		MinuteProtocol request = new MinuteProtocol(tag, reqVersion);
		// isAutoGet is passed to setAutoRefresh while isAutoRefresh goes to the ProtocolStatus
		// constructor, the reverse of the block-list builders; callers must pass the flags with
		// this mapping in mind.
		request.setAutoRefresh(isAutoGet);
		request.req_wMarketID = (short) marketId;
		request.req_sPszCode = pszCode;
		request.req_dwFSDate = date;
		request.req_wFSFreq = freq;
		request.req_dwFSTime = startTime;
		// Connects through the request's subFunUrl, whereas requestTimeSharingSimple below uses
		// the bare channel.
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	public static ProtocolStatus requestTimeSharingSimple(int marketId, String pszCode, int date, short freq,
			int startTime, INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion,
			boolean isAutoGet, boolean isAutoRefresh) {
		// Same fields and flag mapping as requestTimeSharing, but built on TimeSharingRequest.
		TimeSharingRequest request = new TimeSharingRequest(tag, reqVersion);
		request.setAutoRefresh(isAutoGet);
		request.req_wMarketID = (short) marketId;
		request.req_sPszCode = pszCode;
		request.req_dwFSDate = date;
		request.req_wFSFreq = freq;
		request.req_dwFSTime = startTime;
		// No subFunUrl is passed, only channel 202.
		ConnInfo connInfo = ConnInfo.create(202);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	/**
	 * K线
	 */
	public static ANetMsg requestKline(short marketId, String pszCode, int date, short kType, short count, int time,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// The date, type, count and time fields take the arguments directly; marketId is already a
		// short, so no cast is needed.
		KlineRequest request = new KlineRequest(tag, reqVersion);
		// As in the time-sharing builders, isAutoGet feeds setAutoRefresh and isAutoRefresh feeds
		// the ProtocolStatus.
		request.setAutoRefresh(isAutoGet);
		request.req_wMarketID = marketId;
		request.req_sPszCode = pszCode;
		request.req_dwKXDate = date;
		request.req_wKXType = kType;
		request.req_wKXCount = count;
		request.req_dwKXTime = time;
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	/**
	 * K线
	 */
	public static ANetMsg requestKlineNoTime(short marketId, String pszCode, int date, short kType, short count,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// Uses KlineSimpleRequest and sets no time field, since this overload takes no time
		// argument.
		KlineSimpleRequest request = new KlineSimpleRequest(tag, reqVersion);
		request.setAutoRefresh(isAutoGet);
		request.req_wMarketID = marketId;
		request.req_sPszCode = pszCode;
		request.req_dwKXDate = date;
		request.req_wKXType = kType;
		request.req_wKXCount = count;
		// Bare channel 202, with no subFunUrl.
		ConnInfo connInfo = ConnInfo.create(202);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	/**
	 * K线
	 */
	public static ANetMsg requestKlineSimple(short marketId, String pszCode, int date, short kType, short count,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// Builds the same KlineRequest as requestKline but leaves req_dwKXTime at whatever the
		// constructor sets, and connects without the subFunUrl.
		KlineRequest request = new KlineRequest(tag, reqVersion);
		request.setAutoRefresh(isAutoGet);
		request.req_wMarketID = marketId;
		request.req_sPszCode = pszCode;
		request.req_dwKXDate = date;
		request.req_wKXType = kType;
		request.req_wKXCount = count;
		ConnInfo connInfo = ConnInfo.create(202);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	/** 申请板块排行列表 */
	public static ProtocolStatus requestBlockRank(short marketId, short type, byte sortType, int direct, short from,
			short count, String pszBKCode, INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion,
			boolean isAutoRefresh, boolean isAutoGet) {
		// The signature lists isAutoRefresh before isAutoGet, the reverse of most builders here,
		// so positional callers must follow this order.
		BlockRankProtocol request = new BlockRankProtocol(tag, reqVersion);
		// isAutoGet goes to setAutoRefresh and isAutoRefresh to the ProtocolStatus, mirroring the
		// K-line builders.
		request.setAutoRefresh(isAutoGet);
		request.req_wMarketID = marketId;
		request.req_wType = type;
		request.req_bSort = sortType;
		// direct is an int stored without a cast, while sortType arrives already as a byte.
		request.req_bDirect = direct;
		request.req_wFrom = from;
		request.req_wCount = count;
		request.req_pszBKCode = pszBKCode;
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoRefresh, listener);
		return status;
	}

	/**
	 * 复权K线
	 */
	public static ANetMsg requestKlineFq(String pszCode, int date, short kType, short count, short marketId, int time,
			int fqType, INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet) {
		// Parameters come in a different order from the other K-line builders (code first, market
		// fifth), and setAutoRefresh is not called.
		KlineFqRequest request = new KlineFqRequest(tag, reqVersion);
		request.req_pszCode = pszCode;
		request.req_nDate = date;
		request.req_wkxType = kType;
		request.req_wCount = count;
		request.req_wMarketID = marketId;
		request.req_nTime = time;
		request.req_wFQType = fqType;
		// reqVersion is both passed to the constructor and written to req_cmdVersion.
		request.req_cmdVersion = reqVersion;
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 申请uuid列表
	 */
	public static ProtocolStatus requestUuid(int date, int marketId, INetReceiveListener listener, EMsgLevel msgLevel,
			String tag, int reqVersion, boolean isAutoGet, String uuid) {
		// Only date, market and uuid are set; the flag passed to ProtocolStatus is isAutoGet.
		UuidRequest request = new UuidRequest(tag, reqVersion);
		request.req_nDate = date;
		request.req_wMarketID = (short) marketId;
		request.req_sUuid = uuid;

		// For any other market the function number stays at whatever the UuidRequest constructor
		// set; the override must come before ConnInfo is built, because the request is wrapped
		// right after.
		if (marketId == 33) {
			// 该市场使用单独的功能号
			request.setnMFuncNo((short) 40);

		}
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 自选股查询
	 */
	public static ProtocolStatus requestGroupQuery(String group, String deviceId, INetReceiveListener listener,
			EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Favourite-group requests take only the tag, with no version.
		FavorQueryProtocol request = new FavorQueryProtocol(tag);
		request.req_group = group;
		// Channel 204; the URL is subFunUrl with deviceId appended directly, so a null deviceId is
		// appended as the text "null".
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + deviceId);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 自选股更新
	 */
	public static ProtocolStatus requestFavorsGroup(String group, String group2, String deviceId,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		FavorUpdateProtocol request = new FavorUpdateProtocol(tag);
		// The first argument fills req_favors and the second fills req_group, despite the
		// parameter names group and group2.
		request.req_favors = group;
		request.req_group = group2;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + deviceId);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 自选股更新，通过增量增加的方式更新
	 */
	public static ProtocolStatus requestFavorsGroupUpdate(String group, String group2, String deviceId,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Same argument mapping and URL construction as requestFavorsGroup, but on
		// FavorAddProtocol.
		FavorAddProtocol request = new FavorAddProtocol(tag);
		request.req_favors = group;
		request.req_group = group2;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + deviceId);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 自选股删除，通过差量更新方式
	 */
	public static ProtocolStatus requestFavorsGroupDelete(String group, String group2, String deviceId,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Same shape again, on FavorDelProtocol.
		FavorDelProtocol request = new FavorDelProtocol(tag);
		request.req_favors = group;
		request.req_group = group2;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + deviceId);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestDeviceFavors(String deviceId, String bacc, String url,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Here the URL suffix comes from the separate url argument, not from deviceId.
		BaccUpdateProtocol request = new BaccUpdateProtocol(tag);
		request.req_deviceId = deviceId;
		request.req_bacc = bacc;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + url);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestDeviceInfo(String deviceId, String url, INetReceiveListener listener,
			EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Only the device id is sent in the body; url is appended to subFunUrl as with
		// requestDeviceFavors.
		BaccSelectProtocol request = new BaccSelectProtocol(tag);
		request.req_deviceId = deviceId;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + url);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestDeviceApp(String deviceId, String app, INetReceiveListener listener,
			EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		DeviceAppRequest request = new DeviceAppRequest(tag);
		request.req_deviceId = deviceId;
		request.req_appId = app;
		// The app id is used twice: stored in req_appId and appended to the URL.
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + app);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestFeedback(String deviceId, String app, String feature, String phoneType,
			String phoneSystem, String phoneSystemNo, String appName, String appVersion, INetReceiveListener listener,
			EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Each argument maps to one req_ field; the URL is built from app, as in requestDeviceApp.
		FeedbackRequest request = new FeedbackRequest(tag);
		request.req_deviceId = deviceId;
		request.req_appId = app;
		request.req_feedback = feature;
		request.req_phoneModel = phoneType;
		request.req_osType = phoneSystem;
		request.req_osVersion = phoneSystemNo;
		request.req_appType = appName;
		request.req_appVersion = appVersion;

		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + app);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestFeedbackWithPhone(String deviceId, String app, String feature, String phoneType,
			String phoneSystem, String phoneSystemNo, String appName, String appVersion, String phoneNum, String qq,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Sets the same fields as requestFeedback plus the phone and qq numbers; passing nulls for
		// those two builds the same body fields as requestFeedback leaves unset.
		FeedbackRequest request = new FeedbackRequest(tag);
		request.req_deviceId = deviceId;
		request.req_appId = app;
		request.req_feedback = feature;
		request.req_phoneModel = phoneType;
		request.req_osType = phoneSystem;
		request.req_osVersion = phoneSystemNo;
		request.req_appType = appName;
		request.req_appVersion = appVersion;
		request.req_phoneNumber = phoneNum;
		request.req_qqNumber = qq;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + app);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestPhoneBind(String bacc, String deviceId, String name, String qq,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// The name argument is used only as the URL suffix, and the qq argument fills
		// req_phoneNum.
		PhoneBindRequest request = new PhoneBindRequest(tag);
		request.req_bacc = bacc;
		request.req_deviceId = deviceId;
		request.req_phoneNum = qq;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + name);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 申请市场
	 */
	public static ProtocolStatus requestMarket(INetReceiveListener listener, String tag, boolean isAutoGet,
			EMsgLevel msgLevel) {
		// No fields are set; the request goes through channel 202 with its default subFunUrl.
		MarketRequest request = new MarketRequest(tag);
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 申请市场筛选
	 */
	public static ProtocolStatus requestMarketFiltered(INetReceiveListener listener, String tag, boolean isAutoGet,
			EMsgLevel msgLevel, String marketFitler) {
		MarketRequest request = new MarketRequest(tag);
		request.req_market = marketFitler;
		// The filter is appended to subFunUrl as given; an empty or null filter leaves the URL
		// unchanged, e.g. "SH" yields subFunUrl + "/?market=SH".
		if (!StringUtils.isEmpty(marketFitler)) {
			request.subFunUrl += "/?market=" + marketFitler;
		}
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		// Set after construction, so the ProtocolStatus constructor sees the default value of
		// sendByGet.
		status.sendByGet = true;
		return status;
	}

	/**
	 * 申请板块列表
	 */
	public static ProtocolStatus requestBlockListMulti(short[] marketIds, short[] types,
			int[] sortTypes, int[] directs, short[] froms, short[] counts, String pszBKCode,
			INetReceiveListener listener, EMsgLevel msgLevel, String tag, int reqVersion, boolean isAutoGet,
			boolean isAutoRefresh) {
		// Array variant: reqVersion is used as given and no field bitmap is set.
		BlockListRequest request = new BlockListRequest(tag, reqVersion);
		// Marks the request so the parallel _array fields are used; the scalar market, type, sort,
		// direction, from and count fields stay at their defaults.
		request.is_array_req = true;
		request.setAutoRefresh(isAutoRefresh);
		request.req_wMarketID_array = marketIds;
		request.req_wType_array = types;
		request.req_bSort_array = sortTypes;
		request.req_bDirect_array = directs;
		request.req_wFrom_array = froms;
		request.req_wCount_array = counts;
		request.req_pszBKCode = pszBKCode;
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestIndexList(INetReceiveListener listener, String tag, boolean isAutoGet,
			EMsgLevel msgLevel) {
		// A HqProtocolResponse instance serves as the request, with no fields set, and connects
		// through its own subFunUrl.
		HqProtocolResponse request = new HqProtocolResponse(tag);
		ConnInfo connInfo = ConnInfo.create(202, request.subFunUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 申请交割日
	 */
	public static ProtocolStatus requestExpireDate(String expireData, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel, int wCount, int index) {
		ExpireDateRequest request = new ExpireDateRequest(tag);
		// Paging values are copied as ints with no narrowing.
		request.ExpireDate_wCount = wCount;
		request.ExpireDate_index = index;
		// The caller-supplied expireData string is the full connection URL; the request's
		// subFunUrl is not used.
		ConnInfo connInfo = ConnInfo.create(202, expireData);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	/**
	 * 申请简单的请求只做透传
	 */
	public static ProtocolStatus requestPlain(String plainUrl, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		// No fields are set on the StockSearchProtocol; the whole request is described by
		// plainUrl, which goes straight to ConnInfo.
		StockSearchProtocol request = new StockSearchProtocol(tag);
		ConnInfo connInfo = ConnInfo.create(202, plainUrl);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestPortfolio(String devId, String device, String version, String packageName,
			String bacc, Portfolio portfolio, INetReceiveListener listener, EMsgLevel msgLevel, String tag,
			boolean isAutoGet) {
		PortfolioRequest request = new PortfolioRequest(tag);
		// Parameter names and fields do not line up: version fills req_clientName and packageName
		// fills req_clientVersion.
		request.req_userId = devId;
		request.req_userCategory = device;
		request.req_clientName = version;
		request.req_clientVersion = packageName;
		request.req_portfolio = portfolio;
		// The three-argument create passes false, unlike every other builder here; bacc is
		// appended to subFunUrl.
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + bacc, false);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}

	public static ProtocolStatus requestSession(String devId, String device, String version, String packageName,
			String bacc, INetReceiveListener listener, EMsgLevel msgLevel, String tag, boolean isAutoGet) {
		// Same field mapping and connection form as requestPortfolio, without the portfolio body.
		SessionRequest request = new SessionRequest(tag);
		request.req_userId = devId;
		request.req_userCategory = device;
		request.req_clientName = version;
		request.req_clientVersion = packageName;
		ConnInfo connInfo = ConnInfo.create(204, request.subFunUrl + bacc, false);
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, request, connInfo, isAutoGet, listener);
		return status;
	}
}
