package com.fennovik.android.phone.request;

import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.hq.zxjt.Portfolio;
import com.fennovik.common.protocol.request.RequestFactory;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * 请求发送类
 */
public class StockRequests {

	/**
	 * 发起行情查询请求
	 * 
	 * @param marketCode  市场代码
	 * @param stockCode   股票代码
	 * @param nKType      K线类型
	 * @param refer       数据时间标识
	 * @param days        数据请求天数 
	 * @param stockName   股票名称 
	 * @param timeStamp   数据查询时间
	 * @param listener    回调监听
	 */
	public static final void sendHqRequest(String marketCode, int stockCode, byte nKType,  int refer, int days, String stockName, long timeStamp, INetReceiveListener listener){
		// Fixes the request tag to "hq_zx" and always sends as a first attempt (isResend false).
		StockRequests.sendHqRequestOnChannel(marketCode, stockCode, nKType, refer, days, stockName, timeStamp, listener, "hq_zx", false);
	}
	
	/**
	 * 发起行情查询请求
	 * 
	 * @param marketCode  市场代码
	 * @param stockCode   股票代码
	 * @param nKType      K线类型
	 * @param refer       数据时间标识
	 * @param days        数据请求天数 
	 * @param stockName   股票名称 
	 * @param timeStamp   数据查询时间
	 * @param listener    回调监听
	 * @param nMarketCode  请求标识
	 * @param isResend     是否重发
	 */
	public static final void sendHqRequestOnChannel( String marketCode, int stockCode, byte nKType, int refer, int days, String stockName, long timeStamp, INetReceiveListener listener, String nMarketCode, boolean isResend){
		// stockCode and days are cut to short and refer to byte, so only the low bits survive; for
		// example stockCode 40000 becomes -25536 and refer 200 becomes -56. The factory takes
		// stockCode before marketCode, unlike this method's parameter order.
		ProtocolStatus data = RequestFactory.requestCodeList(	(short)stockCode, marketCode, nKType, (byte)refer, 
														(short)days, stockName, timeStamp, listener,
														EMsgLevel.normal, nMarketCode, 1, isResend);
		// The listener goes into the factory, never to sendMsg; sending is the last step of every
		// method here.
		MessageSender.sendMsg(data);
	}
	
	/**
	 * @param userPwd    用户密码
	 * @param listener   回调监听
	 * @param szMarketType  请求标识
	 * @param isResend   是否重发
	 */
	public static final void sendRequest(String userPwd, INetReceiveListener listener,String szMarketType, boolean isResend){
	
		// The application id always comes from AppConfig2.APPID, not from the caller.
		ProtocolStatus data = RequestFactory.requestGroupQuery(	userPwd, AppConfig2.APPID, listener, EMsgLevel.normal, szMarketType, isResend);
		MessageSender.sendMsg(data);
		
	}
	
	/**
	 * @param userPwd   用户密码
	 * @param userName  用户名
	 * @param listener  回调监听
	 * @param szMarketType  请求标识
	 * @param isResend  是否重发
	 */
	public static final void sendRequestWithParam(String userPwd, String userName, INetReceiveListener listener,String szMarketType, boolean isResend){

		ProtocolStatus data = RequestFactory.requestFavorsGroup( userPwd, userName, AppConfig2.APPID, listener, EMsgLevel.normal, szMarketType, isResend);

		MessageSender.sendMsg(data);
	}

	/**
	 * Adds the favourites ("marketId:code" items) to the group of the app's favourites list.
	 *
	 * @param favors    自选股
	 * @param group     分组名
	 * @param listener  回调监听
	 * @param tag       请求标识
	 * @param isResend  是否重发
	 */
	public static final void addFavor(String favors, String group, INetReceiveListener listener, String tag, boolean isResend){
		MessageSender.sendMsg(RequestFactory.requestFavorsGroupUpdate(favors, group, AppConfig2.APPID, listener, EMsgLevel.normal, tag, isResend));
	}

	/** Takes the favourites ("marketId:code" items) out of the group of the app's favourites list; as addFavor. */
	public static final void deleteFavor(String favors, String group, INetReceiveListener listener, String tag, boolean isResend){
		MessageSender.sendMsg(RequestFactory.requestFavorsGroupDelete(favors, group, AppConfig2.APPID, listener, EMsgLevel.normal, tag, isResend));
	}

	/**
	 * @param userPwd   用户密码
	 * @param listener  回调监听
	 * @param szMarketType  请求标识
	 * @param isResend  是否重发
	 */
	public static final void sendKeyedRequest(String userPwd, INetReceiveListener listener,String szMarketType, boolean isResend){
	    
		ProtocolStatus data = RequestFactory.requestDeviceInfo( userPwd, AppConfig2.APPID, listener, EMsgLevel.normal, szMarketType, isResend);
	
		MessageSender.sendMsg(data);
		
	}

	/**
	 * @param userPwd     密码
	 * @param userLoginCode  登录类别码
	 * @param listener    回调监听
	 * @param szMarketType  请求标识
	 * @param isResend    是否重发
	 */
	public static final void sendSessionRequest(String userPwd, String userLoginCode, INetReceiveListener listener,String szMarketType, boolean isResend){
	    
			  // Despite the method name, this builds a favorites-group update request.
			  ProtocolStatus data = RequestFactory.requestFavorsGroupUpdate( userPwd, userLoginCode, AppConfig2.APPID,
	                                                                listener, EMsgLevel.normal, szMarketType, isResend);
			  MessageSender.sendMsg(data);
	   
	}

	 public static final void sendMobileRequest(String userPwd,  INetReceiveListener listener,String szMarketType, boolean isResend){
		
		 // The second and third arguments are fixed (an empty string and "TY-MOBILE"), and the
		 // client id is read from the application context on every call, so callers cannot set
		 // them.
		 ProtocolStatus data = RequestFactory.requestSession(userPwd,"", "TY-MOBILE",
		                                             AppConfig.getClientId(AppContextHolder.getContext()), AppConfig2.APPID,
													 listener, EMsgLevel.normal, szMarketType, isResend);

		 MessageSender.sendMsg(data);
	 }

	/**
	 * @param userPwd    用户密码
	 * @param userName   用户名
	 * @param listener   回调监听
	 * @param szMarketType  请求标识
	 * @param isResend   是否重发
	 */
	public static final void sendAltSessionRequest(String userPwd,String userName, INetReceiveListener listener, String szMarketType, boolean isResend){

		// Despite the method name, this builds a favorites-group delete request.
		ProtocolStatus data = RequestFactory.requestFavorsGroupDelete( userPwd, userName, AppConfig2.APPID,
			                                                   listener, EMsgLevel.normal, szMarketType, isResend);

		MessageSender.sendMsg(data);
	}
	/**
	 * @param userPwd      用户密码
	 * @param userLoginCode   用户登录码
	 * @param listener     回调监听
	 * @param szMarketType  请求标识
	 * @param isResend     是否重发
	 */
	public static final void sendExtendedSessionRequest(String userPwd, String userLoginCode, INetReceiveListener listener, String szMarketType, boolean isResend){
		ProtocolStatus data = RequestFactory.requestDeviceFavors( userPwd, userLoginCode, AppConfig2.APPID, listener, EMsgLevel.normal, szMarketType, isResend );
		MessageSender.sendMsg(data);
	}

	public static final void sendPortfolioRequest(String userPwd,Portfolio detail,INetReceiveListener listener, String szMarketType, boolean isResend){


		// Uses the same fixed arguments and client id lookup as sendMobileRequest, plus the
		// portfolio detail.
		ProtocolStatus data = RequestFactory.requestPortfolio(userPwd, "", "TY-MOBILE",
			                                         AppConfig.getClientId(AppContextHolder.getContext()), AppConfig2.APPID, detail, listener,
													 EMsgLevel.normal, szMarketType, isResend);

		MessageSender.sendMsg(data);
	}	
}
