/*
 * Checks whether a network is available and posts a serialized address request over HTTP, then
 * handles the reply on a worker thread. postData sets up the POST connection on the caller's
 * thread and starts a new thread that writes the bytes and parses the PushPacket reply. For a
 * GetAddressResponse, that thread stores the returned ip under PUSH_SERVER_IP_DATA and calls
 * PushManager.connect when the ip is not empty.
 */
package com.fennovik.kpush.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.fennovik.kpush.proto.GetAddressProto.GetAddressResponse;
import com.fennovik.kpush.proto.PushProto.PushPacket;
import com.fennovik.kpush.service.PushManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * http请求帮助类
 * */
public class HttpUtil {
	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 *            上下文（activity）
	 * @return 网络是否可用flag
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context and a missing active network both give false.
		if (context != null) {
			// 获取系统网络状态管理器
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接详细信息
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if (networkInfo != null) {
				// 返回网络是否可用的标示
				return networkInfo.isAvailable();
			}
		}
		return false;
	}
	
	
	/**
	 * 通过http协议向服务器发送手机唯一标识以后，服务器返回自己适用的推送地址
	 * @param datas
	 *            数据字节码
	 * @param strUrl 服务器地址
	 * 
	 */
	public static void postData(final byte[] datas, String strUrl) {
		try {
		   final URL url = new URL(strUrl);
		   URLConnection tempUrlConnection = url.openConnection();
		   // The plain connection is passed through an instrumentation wrapper and cast, so the
		   // wrapper's result must be an HttpURLConnection.
		   final  HttpURLConnection httpConn =  (HttpURLConnection) NBSInstrumentation.openConnection(tempUrlConnection);
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(15 * 1000);
			httpConn.setReadTimeout(15 * 1000);
			// A null datas fails here; the outer catch prints the exception and no thread is
			// started.
			httpConn.setRequestProperty("Content-length", "" + datas.length);
			httpConn.setRequestProperty("Content-Type",
					"application/octet-stream");
			// The write and the response read run off the caller's thread, so postData returns as
			// soon as the thread starts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						OutputStream os_out = httpConn.getOutputStream();
						os_out.write(datas);
						os_out.close();
						// Any status other than 200 skips parsing, and the finally block still
						// disconnects.
						if (HttpURLConnection.HTTP_OK == httpConn
								.getResponseCode()) {
							InputStream in = httpConn.getInputStream();
							if(in!=null){
								PushPacket pp = PushPacket.parseFrom(in);
								in.close();
								httpConn.disconnect();
								String packatetype = pp.getPacketType();
								ByteString pb_buff = pp.getData();
								if(packatetype.equals("GetAddressResponse")){
									GetAddressResponse gdr = GetAddressResponse.parseFrom(pb_buff);
									String ip =  gdr.getIp();
									// The ip is stored before it is checked, so an empty reply
									// also replaces the stored value.
									PreferenceHelper.putString(PushConstants.PUSH_SERVER_IP_DATA, ip);
									if(!"".equals(ip)){
										//说明有ip数据，进行连接
										Looper.prepare();
										PushManager.connect();//进行连接【**】
										Looper.loop();
									}else if("".equals(ip)){
										DebugLog.debug("getPushUrl", "服务器地址为空。。。。。");
									}
								}
							}else{
								DebugLog.debug("getPushUrl", "获取服务器地址返回流为空。。。。。");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						httpConn.disconnect();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
