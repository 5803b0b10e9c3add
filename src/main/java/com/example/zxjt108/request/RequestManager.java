/*
 * Keeps one process-wide Volley queue behind static methods. init must run first, because
 * getRequestQueue and add throw IllegalStateException until it has.
 */
package com.example.zxjt108.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static RequestQueue mRequestQueue;
	private RequestManager() {
		
	}
	public static void init(Context context){
		mRequestQueue = Volley.newRequestQueue(context);
		// Besides building the queue, init copies the video_rest_url string resource into
		// RequestUtil.root, so code that reads that field depends on this call as well.
		com.example.zxjt108.util.RequestUtil.root = context.getString(com.example.zxjt108.util.R.string.video_rest_url);
	}
	public static RequestQueue getRequestQueue(){
		if(mRequestQueue != null){
			return mRequestQueue;
		}else{
			throw new IllegalStateException("Not initialized");
		}
	}
	public static void add(Request<?> request){
		getRequestQueue().add(request);
	}
}
