/*
 * Builds HTTP calls to the REST service and queues them, with one static method per endpoint. Each
 * method turns its arguments into one of two things: query parameters, which RequestUtil.setUrl
 * joins onto RequestUtil.root and a relative path, or a parameter map handed to a GsonRequest. It
 * then adds the request to the shared queue from RequestManager. Results come back later on the
 * supplied Listener, typed as the given response class, or on the ErrorListener, so no method
 * returns data or waits. Methods that take a cookie attach it with setSendCookie before queueing,
 * so callers need the session string beforehand.
 */
package com.example.zxjt108.util;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.example.zxjt108.info.BankingDeptInfo;
import com.example.zxjt108.info.BasicInfo;
import com.example.zxjt108.info.BasicInfoImageBeanInfo;
import com.example.zxjt108.info.BindCardResult;
import com.example.zxjt108.info.CertificationInfo;
import com.example.zxjt108.info.ClientLoginBean;
import com.example.zxjt108.info.ClientLoginBeanLZ;
import com.example.zxjt108.info.GetBankCardInfo;
import com.example.zxjt108.info.GetProvinceList;
import com.example.zxjt108.info.GetSelectInfo;
import com.example.zxjt108.info.RefreshStatusInfo;
import com.example.zxjt108.info.ResultMessageInfo;
import com.example.zxjt108.info.ResultVideoMessage;
import com.example.zxjt108.info.SendSmsBean;
import com.example.zxjt108.info.SetOrgid;
import com.example.zxjt108.info.VersionAppBean;
import com.example.zxjt108.info.VideostaffInfoBean;
import com.example.zxjt108.info.savaClientImageInfo;
import com.example.zxjt108.request.GsonRequest;
import com.example.zxjt108.request.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields: each call builds a fresh map and request, so calls share nothing here except the
 * request queue.
 */
public class RequestFunc {
	/**
	 * URL-encodes one query value as UTF-8 so reserved characters cannot break the query string.
	 * For example "a&b" becomes "a%26b", where an unencoded "&" would start a new parameter.
	 */
	private static String encode(String value) {
		// A null stays null. setUrl then appends it through StringBuilder, which writes the text
		// null, so the query reads for example idno=null.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this fallback to the raw value is
			// not expected to run.
			return value;
		}
	}
	/**
	 * 个人基本信息
	 */
	public static void getBasicInfo(String idno, Listener<BasicInfo> listener,ErrorListener errorListener){
		// The parameters go into a HashMap, so their order in the URL follows hash iteration and
		// not the order of the put calls. The server must not depend on parameter order.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		String url = RequestUtil.setUrl("basicInfo/getBasicInfo.json", map);
		// This GET form of GsonRequest carries all parameters in the URL built above, so every
		// value passes through encode first.
		GsonRequest<BasicInfo> request = new GsonRequest<BasicInfo>(Request.Method.GET, url, BasicInfo.class, listener, errorListener);
		// Queueing returns at once; the result or error comes later through the listeners.
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * 发送手机号
	 */
	public static void sendPhoneNO(String idno,String phone_number, Listener<SendSmsBean> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		map.put("phone_number", encode(phone_number));
		String url = RequestUtil.setUrl("sendSms/sendPhoneNo.json", map);
		GsonRequest<SendSmsBean> request = new GsonRequest<SendSmsBean>(Request.Method.GET, url, SendSmsBean.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Same query-building pattern as getBasicInfo, plus the caller's cookie on the request. Four
	 * values go in the URL: idno, clientType, idType and clientInfo.
	 */
	public static void clientLogin(String cookie,String idno,String clientType, String idType, String clientInfo,
			Listener<ClientLoginBean> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		map.put("clientType", encode(clientType));
		map.put("idType", encode(idType));
		map.put("clientInfo", encode(clientInfo));
		String url = RequestUtil.setUrl("login/clientLogin.json", map);
		GsonRequest<ClientLoginBean> request = new GsonRequest<ClientLoginBean>(Request.Method.GET, url, ClientLoginBean.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Sends idno, clientType and clientInfo but no idType and no cookie. It also replaces the
	 * queue's default retry behaviour.
	 */
	public static void clientLoginlz(String idno,String clientType, String clientInfo,
			Listener<ClientLoginBeanLZ> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		map.put("clientType", encode(clientType));
		map.put("clientInfo", encode(clientInfo));
		String url = RequestUtil.setUrl("login/clientIdnoLogin.json", map);
		GsonRequest<ClientLoginBeanLZ> request = new GsonRequest<ClientLoginBeanLZ>(Request.Method.GET, url, ClientLoginBeanLZ.class, listener, errorListener);
		// These are Volley's DefaultRetryPolicy values: a 10000 ms first timeout, one retry and a
		// backoff multiplier of 1.0. Volley adds timeout × multiplier on each retry, so the second
		// attempt waits 20000 ms, about 30 s in all before the ErrorListener fires.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,  
		        1,  
		        1.0f)); 
		RequestManager.getRequestQueue().add(request);
	}
	public static void getCurrentStatus(String idno, Listener<RefreshStatusInfo> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		String url = RequestUtil.setUrl("auditInfo/getCurrentStatus.json", map);
		GsonRequest<RefreshStatusInfo> request = new GsonRequest<RefreshStatusInfo>(Request.Method.GET, url, RefreshStatusInfo.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	public static void getProvince(Listener<GetProvinceList> listener,ErrorListener errorListener){
		// Passing a null map makes setUrl return root plus the path with no "?" appended.
		String url = RequestUtil.setUrl("bankingDept/getAreaList.json", null);
		GsonRequest<GetProvinceList> request = new GsonRequest<GetProvinceList>(Request.Method.GET, url, GetProvinceList.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Unlike the other methods, this declares UnsupportedEncodingException, so callers must catch
	 * it.
	 */
	public static void getBankDept(String area,  Listener<BankingDeptInfo> listener,ErrorListener errorListener) throws UnsupportedEncodingException{
		// Calls URLEncoder directly instead of encode, so a null area is not passed through as
		// null the way encode passes it.
		String are = URLEncoder.encode(area, "utf-8");
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("area", are);
		String url = RequestUtil.setUrl("bankingDept/getBranch.json", map);
		GsonRequest<BankingDeptInfo> request = new GsonRequest<BankingDeptInfo>(Request.Method.GET, url, BankingDeptInfo.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	public static void getEduOrPro(String type, Listener<GetSelectInfo> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("type", encode(type));
		String url = RequestUtil.setUrl("commonInfo/getSelect.json", map);
		GsonRequest<GetSelectInfo> request = new GsonRequest<GetSelectInfo>(Request.Method.GET, url, GetSelectInfo.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	public static void saveBasicInfoN(String cookie,String content, Listener<ResultMessageInfo> listener,ErrorListener errorListener){
		// The map uses raw types and its values are not run through encode, because they are not
		// placed in the URL.
		Map map = new HashMap();
		map.put("content", content);
		// The URL has no query part; content reaches the server only through the map given to the
		// request.
		String url = RequestUtil.setUrl("basicInfo/saveBasicInfoNEW.json", null);
		// This constructor takes the parameter map instead of an HTTP method, so the body fields
		// travel apart from the URL.
		GsonRequest<ResultMessageInfo> request = new GsonRequest<ResultMessageInfo>(url, map, ResultMessageInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	public static void setOrgId(String cookie,String idno,String orgid, Listener<SetOrgid> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		map.put("orgid", encode(orgid));
		String url = RequestUtil.setUrl("login/setOrgid.json", map);
		GsonRequest<SetOrgid> request = new GsonRequest<SetOrgid>(Request.Method.GET, url, SetOrgid.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	public static void getClientImage(String cookie,String idno,
			String photoType, Listener<BasicInfoImageBeanInfo> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		map.put("photoType", encode(photoType));
		String url = RequestUtil.setUrl("image/getClientImage.json", map);
		GsonRequest<BasicInfoImageBeanInfo> request = new GsonRequest<BasicInfoImageBeanInfo>(Request.Method.GET, url, BasicInfoImageBeanInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	public static void saveClientImageN(String cookie,String content, Listener<savaClientImageInfo> listener,ErrorListener errorListener){
		Map map = new HashMap();
		map.put("content", content);
		String url = RequestUtil.setUrl("image/saveClientImageN.json", null);
		// Logs the endpoint URL at info level under the tag URL; the content itself is not logged.
		Log.i("URL", url);
		GsonRequest<savaClientImageInfo> request = new GsonRequest<savaClientImageInfo>(url,map, savaClientImageInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	public static void getImageStatusN(String cookie,String idno, Listener<ResultMessageInfo> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("idno", encode(idno));
		String url = RequestUtil.setUrl("image/getImageStatusNEW.json", map);
		GsonRequest<ResultMessageInfo> request = new GsonRequest<ResultMessageInfo>(Request.Method.GET, url, ResultMessageInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Needs no cookie; orgid is the only query value.
	 */
	public static void getVideostuff(String orgid, Listener<VideostaffInfoBean> listener,ErrorListener errorListener){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("orgid", encode(orgid));
		String url = RequestUtil.setUrl("commonInfo/getVideoStaffN.json", map);
		GsonRequest<VideostaffInfoBean> request = new GsonRequest<VideostaffInfoBean>(Request.Method.GET, url, VideostaffInfoBean.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * The password goes under the key cer_password in the request map, not in the URL, and is not
	 * URL-encoded here.
	 */
	public static void checkedPwd(String cookie, String certpassword, Listener<CertificationInfo> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("cer_password", certpassword);
		String url = RequestUtil.setUrl("certification/checkPassword.json", null);
		GsonRequest<CertificationInfo> request = new GsonRequest<CertificationInfo>(url, map, CertificationInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Sends no parameters of its own; the cookie is the only input beyond the endpoint.
	 */
	public static void applyCertifivCation(String cookie, Listener<CertificationInfo> listener, ErrorListener errorListener){

		String url = RequestUtil.setUrl("certification/applyCertification.json", null);
		GsonRequest<CertificationInfo> request = new GsonRequest<CertificationInfo>(Request.Method.GET, url, CertificationInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Sends both values as map fields under the same keys as the parameter names, with the cookie
	 * attached.
	 */
	public static void downCertifivCation(String cookie,String downRq_Vdownpubkey, String downRq_Password,
			Listener<CertificationInfo> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("downRq_Vdownpubkey", downRq_Vdownpubkey);
		map.put("downRq_Password", downRq_Password);
		String url = RequestUtil.setUrl("certification/downCertification.json", null);
		GsonRequest<CertificationInfo> request = new GsonRequest<CertificationInfo>(url, map, CertificationInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Posts a single content field to the same endpoint that the four-field overload below uses.
	 */
	public static void signAgreement(String cookie,String content, Listener<CertificationInfo> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("content", content);
		String url = RequestUtil.setUrl("certification/signAgreement.json", null);
		GsonRequest<CertificationInfo> request = new GsonRequest<CertificationInfo>(url, map, CertificationInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Overload for the same signAgreement endpoint that sends four separate fields instead of one
	 * content string.
	 */
	public static void signAgreement(String cookie,String signRq_AgreementContent, String signRq_Certificate, String signRq_ClientSignData,
			String signRq_SignData, Listener<CertificationInfo> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("signRq_AgreementContent", signRq_AgreementContent);
		map.put("signRq_Certificate", signRq_Certificate);
		map.put("signRq_ClientSignData", signRq_ClientSignData);
		map.put("signRq_SignData", signRq_SignData);
		String url = RequestUtil.setUrl("certification/signAgreement.json", null);
		GsonRequest<CertificationInfo> request = new GsonRequest<CertificationInfo>(url, map, CertificationInfo.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	public static void getBankList(Listener<GetBankCardInfo> listener, ErrorListener errorListener){
		String url = RequestUtil.setUrl("bank/getBankListN.json", null);
		GsonRequest<GetBankCardInfo> request = new GsonRequest<GetBankCardInfo>(Request.Method.GET, url, GetBankCardInfo.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Sends five map fields with the cookie attached. Bank and password values stay out of the
	 * URL.
	 */
	public static void bindCard(String cookie,String passWordSrandNum, String bankCardPwd, String bankstatus, String bankCardNum,
			 String interfacebankid,  Listener<BindCardResult> listener, ErrorListener errorListener){
		Map map = new HashMap();
		// Map keys are the exact field names sent, and several differ in case from the Java
		// parameter names (passwordSrandNum, bankcardnum, interfaceBankid). A rename here changes
		// what is sent.
		map.put("passwordSrandNum", passWordSrandNum);
		map.put("bankCardPwd", bankCardPwd);
		map.put("bankstatus", bankstatus);
		map.put("bankcardnum", bankCardNum);
		map.put("interfaceBankid", interfacebankid);
		String url = RequestUtil.setUrl("bank/openThreefund.json", null);
		GsonRequest<BindCardResult> request = new GsonRequest<BindCardResult>(url, map, BindCardResult.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Sends the same two fields as SaveBusinessPwd but to the check endpoint; the two methods
	 * differ only in the path.
	 */
	public static void checkedBusinessPwd(String cookie,String pwdsrandnum, String trdpassword, Listener<BindCardResult> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("passwordSrandNum", pwdsrandnum);
		map.put("trd_password", trdpassword);
		String url = RequestUtil.setUrl("basicInfo/checkTrdpassword.json", null);
		GsonRequest<BindCardResult> request = new GsonRequest<BindCardResult>(url, map, BindCardResult.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Same fields and cookie as checkedBusinessPwd, sent to the save endpoint.
	 */
	public static void SaveBusinessPwd(String cookie,String pwdsrandnum, String trdpassword, Listener<BindCardResult> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("passwordSrandNum", pwdsrandnum);
		map.put("trd_password", trdpassword);
		String url = RequestUtil.setUrl("basicInfo/saveTrdpassword.json", null);
		GsonRequest<BindCardResult> request = new GsonRequest<BindCardResult>(url, map, BindCardResult.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Unlike the GET calls, userName goes in the request map, not the query string.
	 */
	public static void GetVideosMessage(String cookie,String userName, Listener<ResultVideoMessage> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("userName", userName);
		String url = RequestUtil.setUrl("commonInfo/getVideosMessage.json", null);
		GsonRequest<ResultVideoMessage> request = new GsonRequest<ResultVideoMessage>(url,map, ResultVideoMessage.class, listener, errorListener);
		request.setSendCookie(cookie);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Attaches no cookie, so it can run before any login has produced one. The map keys are
	 * versionid and type.
	 */
	public static void CheckVerison(String versionId,String type, Listener<VersionAppBean> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("versionid", versionId);
		map.put("type", type);
		String url = RequestUtil.setUrl("login/checkVersion.json", null);
		GsonRequest<VersionAppBean> request = new GsonRequest<VersionAppBean>(url,map, VersionAppBean.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Takes no input; the URL is root plus the path alone.
	 */
	public static void GetVideoType(Listener<ResultMessageInfo> listener, ErrorListener errorListener){
		String url = RequestUtil.setUrl("commonInfo/getVideoType.json", null);
		GsonRequest<ResultMessageInfo> request = new GsonRequest<ResultMessageInfo>(Request.Method.GET, url, ResultMessageInfo.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * Sends idType, idno and orgid through the map without a cookie. Here they are not
	 * URL-encoded, unlike the same names in the query-string methods.
	 */
	public static void ISHave(String idType, String idNo, String orgId, Listener<ResultMessageInfo> listener, ErrorListener errorListener){
		Map map = new HashMap();
		map.put("idType", idType);
		map.put("idno", idNo);
		map.put("orgid", orgId);
		String url = RequestUtil.setUrl("login/isHave.json", null);
		GsonRequest<ResultMessageInfo> request = new GsonRequest<ResultMessageInfo>(url,map, ResultMessageInfo.class, listener, errorListener);
		RequestManager.getRequestQueue().add(request);
	}
}
