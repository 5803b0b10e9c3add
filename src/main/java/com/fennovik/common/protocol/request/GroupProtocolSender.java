/*
 * Fills one advisory protocol per call with the caller's arguments and hands it at once to
 * MessageSender.sendMsg, returning the ProtocolStatus that later holds the outcome. Every public
 * method funnels into the private send, which targets server 206 with the protocol's own subFunUrl
 * plus the app id, at normal message level and without auto-get. The app id therefore travels
 * twice, as req_appId in the body and as the last part of the path. The listener is handed to the
 * status, and the returned status lets the caller read the outcome code or message afterwards.
 */
package com.fennovik.common.protocol.request;

import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.group.AttentionProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.response.GroupInfoDetailProtocol;
import com.fennovik.common.protocol.response.ModifyGroupInfoProtocol;
import com.fennovik.common.protocol.tougu.AdjustHistoryProtocol;
import com.fennovik.common.protocol.tougu.ChangeStoreResponse;
import com.fennovik.common.protocol.tougu.CreatePortfolioResponse;
import com.fennovik.common.protocol.tougu.CreateZuheProtocol;
import com.fennovik.common.protocol.tougu.GroupDetailProtocol;
import com.fennovik.common.protocol.tougu.HoldingListResponse;
import com.fennovik.common.protocol.tougu.InitAssetResponse;

import java.util.List;

/**
 * Sends the advisory (tou gu) requests to the advisory server (206): portfolio lists, following,
 * creating and adjusting portfolios, positions, adjustment history and portfolio settings. The
 * app id is appended to each path.
 */
public class GroupProtocolSender {
	/**
	 * Server type of every request here; the path alone picks the service.
	 */
	public static final int ADVISORY_SERVER = 206;

	/**
	 * Builds and sends in one step, so callers never get an unsent status. A null app id leaves
	 * the bare subFunUrl: with GroupDetailProtocol, app id "A1" gives
	 * /api/tg-service/group/detail/A1, while null gives /api/tg-service/group/detail/.
	 */
	private static ProtocolStatus send(AProtocol p, String appId, INetReceiveListener l, String tag) {
		ProtocolStatus s = new ProtocolStatus(tag, EMsgLevel.normal, p,
				ConnInfo.create(ADVISORY_SERVER, p.subFunUrl + (appId == null ? "" : appId)), false, l);
		MessageSender.sendMsg(s);
		return s;
	}

	/** Portfolios of a kind (0 best earning, 1 popular, 2 the user's own, 3 followed by the user). */
	public static ProtocolStatus requestGroupList(String userId, String type, String page, String count, String appId,
			INetReceiveListener l, String tag) {
		GroupListProtocol p = new GroupListProtocol(tag);
		p.req_userId = userId;
		p.req_type = type;
		p.req_page = page;
		p.req_count = count;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	/**
	 * Alias of requestGroupList with the same arguments; it differs in parameters from the private
	 * send, so the two overloads never clash.
	 */
	public static ProtocolStatus send(String userId, String type, String page, String count, String appId,
			INetReceiveListener l, String tag) {
		return requestGroupList(userId, type, page, count, appId, l, tag);
	}

	/** flag "1" follows, "0" unfollows. */
	public static ProtocolStatus requestAttention(String userId, String groupId, String flag, String appId,
			INetReceiveListener l, String tag) {
		AttentionProtocol p = new AttentionProtocol(tag);
		p.req_userId = userId;
		p.req_groupId = groupId;
		p.req_flag = flag;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus getGroupInfoDetail(String groupId, String appId, INetReceiveListener l, String tag) {
		GroupInfoDetailProtocol p = new GroupInfoDetailProtocol(tag);
		p.req_groupId = groupId;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus modifyGroupInfo(String userId, String groupId, String name, String isHide,
			String options, String appId, INetReceiveListener l, String tag) {
		ModifyGroupInfoProtocol p = new ModifyGroupInfoProtocol(tag);
		p.req_userId = userId;
		p.req_groupId = groupId;
		p.req_groupName = name;
		p.req_isHide = isHide;
		p.req_options = options;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	/** Checks a new portfolio name for sensitive words. */
	public static ProtocolStatus sendSensitiveCheck(String name, String appId, INetReceiveListener l, String tag) {
		// The name check reuses CreateZuheProtocol; only the name and app id are filled before
		// sending.
		CreateZuheProtocol p = new CreateZuheProtocol(tag);
		p.req_name = name;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus createPortfolio(String userId, String type, String title, List<?> stocks,
			String appId, INetReceiveListener l, String tag) {
		// CreatePortfolioResponse serves as the request too: its req_* fields go out, and the
		// reply is decoded back into the same object.
		CreatePortfolioResponse p = new CreatePortfolioResponse(tag);
		p.req_userId = userId;
		p.req_type = type;
		p.req_title = title;
		// The caller's list itself is stored, not a copy.
		p.req_stocks = stocks;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus adjustPosition(String userId, String type, String groupId, List<?> stocks,
			String appId, INetReceiveListener l, String tag) {
		// ChangeStoreResponse carries the new positions; req_type is passed through unchecked.
		ChangeStoreResponse p = new ChangeStoreResponse(tag);
		p.req_userId = userId;
		p.req_type = type;
		p.req_groupId = groupId;
		p.req_stocks = stocks;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus requestHoldings(String groupId, String appId, INetReceiveListener l, String tag) {
		HoldingListResponse p = new HoldingListResponse(tag);
		p.req_groupId = groupId;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus requestGroupDetail(String groupId, String appId, INetReceiveListener l, String tag) {
		GroupDetailProtocol p = new GroupDetailProtocol(tag);
		p.req_groupId = groupId;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus requestInitAsset(String userId, String appId, INetReceiveListener l, String tag) {
		InitAssetResponse p = new InitAssetResponse(tag);
		p.req_userId = userId;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}

	public static ProtocolStatus requestAdjustHistory(String userId, String groupId, String page, String count,
			String appId, INetReceiveListener l, String tag) {
		// Page and count stay strings as the caller gives them; the reply's records land in
		// resp_adjustRecords of this protocol.
		AdjustHistoryProtocol p = new AdjustHistoryProtocol(tag);
		p.req_userId = userId;
		p.req_groupId = groupId;
		p.req_page = page;
		p.req_count = count;
		p.req_appId = appId;
		return send(p, appId, l, tag);
	}
}
