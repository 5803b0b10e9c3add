/*
 * Application subclass that creates a location client at startup and registers the inner listener
 * on it. Each result's address string is passed to logMsg, which cuts it before the province or
 * city character, shows it in mLocationResult and then stops the client.
 */
package com.example.zxjt108.activity;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jalvirex.adf.core.CoreApplication;

public class LocationApplication extends CoreApplication {
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult, logMsg;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mLocationClient = new LocationClient(this.getApplicationContext());
		//声明Listener类
		this.mMyLocationListener = new MyLocationListener();
		//注册监听函数
		this.mLocationClient.registerLocationListener(this.mMyLocationListener);
	}

	//实现定位回调监听
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			StringBuffer sb = new StringBuffer(100);
			sb.append(location.getAddrStr());

			LocationApplication.this.logMsg(sb.toString());
		}
	}

	/**
	 * 显示请求字符串
	 * 
	 */
	public void logMsg(String str) {
		try {
			if (this.mLocationResult != null) {
				// For "广东省深圳市" this gives "广东". If neither character is present, indexOf returns
				// -1 and substring throws, so the text is not set and the client is not stopped. A
				// null mLocationResult makes setText throw, and both exceptions are caught below.
				if (str.indexOf("省") != -1) {
					str = str.substring(0, str.indexOf("省"));
				} else {
					str = str.substring(0, str.indexOf("市"));
				}
			}
			this.mLocationResult.setText(str);
			this.mLocationClient.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
