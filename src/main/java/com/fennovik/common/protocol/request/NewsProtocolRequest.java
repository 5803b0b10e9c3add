/*
 * Builds, but does not send, one ProtocolStatus per call: each public method picks a reply holder,
 * a server and a path, and hands them to the private build. build writes the path into the
 * protocol's subFunUrl, creates the status for that server and path, and marks it to go by GET;
 * the caller then sends it, having chosen its auto-get flag and message level. Every F10 holder
 * starts with an empty subFunUrl, so this path is the only one it gets.
 */
package com.fennovik.common.protocol.request;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.finance.FinanceInfoResponse;
import com.fennovik.common.protocol.news.BonusPlanProtocol;
import com.fennovik.common.protocol.news.CompanyProfileProtocol;
import com.fennovik.common.protocol.news.EquityInfoProtocol;
import com.fennovik.common.protocol.news.FundHoldingsProtocol;
import com.fennovik.common.protocol.news.IpoProtocol;
import com.fennovik.common.protocol.news.MainBusinessProtocol;
import com.fennovik.common.protocol.news.NewsDetailProtocol;
import com.fennovik.common.protocol.news.NewsProtocol;
import com.fennovik.common.protocol.news.ShareholderProtocol;

/**
 * Builds the news and F10 requests of the info servers (203; 205 for the second one). Each is a
 * JSON file fetched by GET: news lists by the caller's path, F10 files under their section's
 * prefix, articles by id.
 */
public class NewsProtocolRequest {
	/**
	 * Every method except requestUrlTaggedAlt targets this server.
	 */
	public static final int NEWS_SERVER = 203;
	public static final int NEWS_SERVER_2 = 205;
	/**
	 * Section prefixes end with a slash so that the file name can be appended directly.
	 */
	public static final String F10_PROFILE = "/api/f10/gsgk/";
	public static final String F10_MAIN_BUSINESS = "/api/f10/zygc/";
	public static final String F10_BONUS = "/api/f10/fhsp/";
	/**
	 * Shares the F10_BONUS prefix, but its reply goes into EquityInfoProtocol, not
	 * BonusPlanProtocol.
	 */
	public static final String F10_BONUS_DETAIL = "/api/f10/fhsp/detail/";
	public static final String F10_SHAREHOLDER = "/api/f10/gdyj/";
	public static final String F10_FUND_HOLDINGS = "/api/f10/jjcg/";
	public static final String F10_FINANCE = "/api/f10/cwxx/";
	public static final String NEWS_DETAIL = "/api/news/detail/";
	public static final String NEWS_FILES = "/api/news/";

	/**
	 * Overwriting subFunUrl keeps the protocol and the ConnInfo on the same path. For example,
	 * requestProfile with file 600000.json yields /api/f10/gsgk/600000.json on server 203. A null
	 * file joins as the text null, as Java string concatenation does.
	 */
	private static ProtocolStatus build(AProtocol p, int server, String path, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		p.subFunUrl = path;
		ProtocolStatus status = new ProtocolStatus(tag, msgLevel, p, ConnInfo.create(server, path), isAutoGet, listener);
		// The flag is set after construction, so every status built here goes by GET, whatever the
		// constructor's default.
		status.sendByGet = true;
		return status;
	}

	/** A news list at the given path. */
	public static ProtocolStatus requestUrl(String path, INetReceiveListener listener, String tag, boolean isAutoGet,
			EMsgLevel msgLevel) {
		// The path is used as is, so the caller gives the full path, not just a file name.
		return build(new NewsProtocol(tag), NEWS_SERVER, path, listener, tag, isAutoGet, msgLevel);
	}

	public static ProtocolStatus requestProfile(String file, INetReceiveListener listener, String tag, boolean isAutoGet,
			EMsgLevel msgLevel) {
		return build(new CompanyProfileProtocol(tag), NEWS_SERVER, F10_PROFILE + file, listener, tag, isAutoGet, msgLevel);
	}

	public static ProtocolStatus requestMainBusiness(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		return build(new MainBusinessProtocol(tag), NEWS_SERVER, F10_MAIN_BUSINESS + file, listener, tag, isAutoGet,
				msgLevel);
	}

	public static ProtocolStatus requestBonus(String file, INetReceiveListener listener, String tag, boolean isAutoGet,
			EMsgLevel msgLevel) {
		return build(new BonusPlanProtocol(tag), NEWS_SERVER, F10_BONUS + file, listener, tag, isAutoGet, msgLevel);
	}

	public static ProtocolStatus requestBonusDetail(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		return build(new EquityInfoProtocol(tag), NEWS_SERVER, F10_BONUS_DETAIL + file, listener, tag, isAutoGet,
				msgLevel);
	}

	public static ProtocolStatus requestShareholder(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		return build(new ShareholderProtocol(tag), NEWS_SERVER, F10_SHAREHOLDER + file, listener, tag, isAutoGet,
				msgLevel);
	}

	public static ProtocolStatus requestFundHoldings(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		return build(new FundHoldingsProtocol(tag), NEWS_SERVER, F10_FUND_HOLDINGS + file, listener, tag, isAutoGet,
				msgLevel);
	}

	public static ProtocolStatus requestFinancialInfo(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		// The finance file uses FinanceInfoResponse as its reply holder.
		return build(new FinanceInfoResponse(tag), NEWS_SERVER, F10_FINANCE + file, listener, tag, isAutoGet, msgLevel);
	}

	/** One article (id.json). */
	public static ProtocolStatus requestUrlTagged(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		return build(new NewsDetailProtocol(tag), NEWS_SERVER, NEWS_DETAIL + file, listener, tag, isAutoGet, msgLevel);
	}

	/** A file of the second info server (e.g. ipo.json). */
	public static ProtocolStatus requestUrlTaggedAlt(String file, INetReceiveListener listener, String tag,
			boolean isAutoGet, EMsgLevel msgLevel) {
		// The only request sent to NEWS_SERVER_2; file ipo.json yields /api/news/ipo.json.
		return build(new IpoProtocol(tag), NEWS_SERVER_2, NEWS_FILES + file, listener, tag, isAutoGet, msgLevel);
	}
}
