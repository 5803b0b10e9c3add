/*
 * Builds a block-ranking request for one code and sends it straight away, returning the status
 * object so the caller can keep track of the request.
 */
package kds.szkingdom.android.phone.util;

import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.INetMsgOwner;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.request.RequestFactory;
import com.fennovik.commons.util.MarketIdParser;

public class KdsBanKuaiInfoUtils {
	
	
	/**
	 * 创建板块信息请求并发送
	 * @return 已发送的请求
	 */
	public static final ProtocolStatus reqBanKuaiInfo(final String code_this,final byte sort_id,final byte sort_order,final short wDate,final short wTime,final String code_msg, 
			INetReceiveListener receiveer,INetMsgOwner owner, 
			EMsgLevel msgLevel,boolean msgShowable) {
		// The market id is derived from the code itself. The message tag joins the two strings, so
		// "rank" and "600000" give "rank:600000".
		ProtocolStatus status = RequestFactory.requestBlockRank(
				(short) 3,
				(short) MarketIdParser.getMarketId(code_this),
				sort_id,
				sort_order,
				wDate,
				wTime,
				code_this,
				receiveer, 
				msgLevel, 
				String.format("%s:%s", code_msg, code_this), 0, true, msgShowable);
		MessageSender.sendMsg(status);
		return status;
	}
}
