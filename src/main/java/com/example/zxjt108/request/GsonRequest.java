/*
 * Volley request that decodes the UTF-8 response body with Gson into an instance of the given
 * class and hands it to the success listener. Volley calls parseNetworkResponse on a worker thread
 * and then deliverResponse on the main thread. Encoding and JSON failures become error responses
 * instead of results. Along the way the response headers are kept and a cookie value is cut out of
 * them, and an outgoing cookie can be attached through setSendCookie before the request is queued.
 */
package com.example.zxjt108.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class GsonRequest<T> extends Request<T> {
	private final Gson mGson;
	private final Class<T> mClass;
	private final Listener<T> mListener;
	private Map<String, String> mMap;
	private String mHeader;

	/**
	 * getHeaders returns this map as it is, so a cookie placed here reaches the server only if it
	 * is set before Volley reads the headers to send them.
	 */
	private Map<String, String> sendHeader = new HashMap<String, String>(1);//添加头信息用

	/**
	 * Starts empty and keeps its last value when a response has no Set-Cookie entry.
	 */
	private String cookieFromResponse = "";

	/**
	 * Uses the HTTP method the caller gives; mMap stays null, so getParams yields null and Volley
	 * builds no form body.
	 */
	public GsonRequest(int method, String url, Class<T> clazz, Listener<T> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
		this.mGson = new Gson();
	}

	public GsonRequest(String url, Map<String, String> params, Class<T> clazz, Listener<T> listener, ErrorListener errorListener) {
		// A POST request, so mMap becomes the form body through getParams.
		super(Method.POST, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
		this.mMap = params;
		this.mGson = new Gson();
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		return this.mMap;
	}

	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			byte[] buffer = response.data;
			String str = new String(buffer, "UTF-8");

			// The header map is flattened with Map.toString into text like
			// "{Set-Cookie=JSESSIONID=abc; Path=/, ...}", which the pattern below searches.
			mHeader = response.headers.toString();

			// 使用正则表达式找出Cookie串并赋给cookieFromResponse
			Pattern pattern = Pattern.compile("Set-Cookie.*?;");
			Matcher matcher = pattern.matcher(mHeader);
			if (matcher.find()) {
				cookieFromResponse = matcher.group();
			}
			// Strips the 11-character "Set-Cookie=" prefix and the trailing semicolon, so
			// "Set-Cookie=JSESSIONID=abc;" becomes "JSESSIONID=abc". A match of exactly 12
			// characters has an empty value and is left as it is.
			if (cookieFromResponse.length() > 12) {
				cookieFromResponse = cookieFromResponse.substring(11, cookieFromResponse.length() - 1);
			}

			// This call is the only source of the JSONException caught below.
			NBSJSONObjectInstrumentation.init(str);
			T result = mGson.fromJson(str, this.mClass);
			// The cache entry is derived from the response headers, so caching follows whatever
			// the server sent.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new VolleyError(e));
		} catch (JsonParseException e) {
			return Response.error(new VolleyError(e));
		} catch (JSONException e) {
			return Response.error(new VolleyError(e));
		}
	}

	protected void deliverResponse(T response) {
		this.mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return sendHeader;
	}

	/**
	 * The header map holds a single "Cookie" key, so a later call replaces an earlier cookie.
	 */
	public void setSendCookie(String cookie) {
		sendHeader.put("Cookie", cookie);
	}
}
