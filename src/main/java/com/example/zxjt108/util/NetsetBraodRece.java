/*
 * Broadcast receiver that checks mobile and Wi-Fi state on each broadcast it receives and shows a
 * short toast when neither is connected.
 */
package com.example.zxjt108.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetsetBraodRece extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Only these two network types are checked, so a link of any other type counts as no
        // connection.
        NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
        
		// 设备可能没有某种网络类型，此时对应的信息为null
		if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
			
			Toast.makeText(context, "当前没有网络连接", Toast.LENGTH_SHORT).show();
			 
		}
	}
}
