package com.example.zxjt108.util;

import java.util.Map;

public class RequestUtil {
	/** Base address of the REST service: the setting R.string.video_rest_url, read by RequestManager.init. */
	public static String root = "";
	/**
	 * Request请求拼接url
	 */
	public static String setUrl(String methodName,Map<String,Object> map){
		StringBuilder sb = new StringBuilder();
		String url = null;
		if(map!=null){
			Object[] params = map.keySet().toArray();
			for(Object o:params){
				sb.append("&"+o+"=").append(map.get(o));
			}
		}
		if(sb.length()>0){
			sb.deleteCharAt(0);
			url=root+methodName+"?"+sb;
		}else{
			url=root+methodName;
		}
		return url;
	}
}
