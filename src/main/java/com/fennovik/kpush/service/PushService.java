/*
 * Keeps a background push connection alive as an Android service. onCreate records the application
 * context, initialises PushConstants and registers a ServiceReceiver for the four notification and
 * message actions. Each start command opens the PushManager connection when it is missing or
 * closed. onDestroy restarts the service unless ServiceReceiver first set PushManager.isStopSelf.
 */
package com.fennovik.kpush.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.common.PushConstants;

/*****************************************************************************
 * <P>
 * PushService推送服务类
 *
 ****************************************************************************/
public class PushService extends Service {
	private static final String TAG = "PushService";
	//接受通知和自定义行为的receiver
	private ServiceReceiver mServiceReceiver;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.initDebug(true);
		DebugLog.debug(TAG, "onCreate() executed");
		AppContext.setContext(getApplicationContext());
		PushConstants.initConst(this.getApplicationContext());
		mServiceReceiver = new ServiceReceiver();
        IntentFilter filter = new IntentFilter();
        //通知到来
        filter.addAction(PushConstants.ACTION_NOTIFICATION_RECEIVED);
        //处理自定义
        filter.addAction(PushConstants.ACTION_MESSAGE_RECEIVED);
        //点击通知的处理
        filter.addAction(PushConstants.ACTION_NOTIFICATION_OPENED);
        //点击通知由sdk处理
        filter.addAction(PushConstants.ACTION_NOTIFICATION_OPENED_PUSH_SDK);
        // From API 33 (TIRAMISU) the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps
        // out of this runtime receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mServiceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mServiceReceiver, filter);
        }
	}
	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.debug(TAG, "onStartCommand() executed");
		// Because of this check, repeated startService calls only reconnect when there is no
		// client or its connection is closed.
		if (PushManager.pushClient == null
				|| !PushManager.pushClient.isOpen()) {
			PushManager.startWork(getApplicationContext());
		}
		 return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(mServiceReceiver);
		// ServiceReceiver sets isStopSelf before it calls stopService when the network drops, so
		// that stop is honoured once and the flag is reset. Any other destruction starts the
		// service again.
		if(PushManager.isStopSelf){
			PushManager.isStopSelf=false;
		}else{
			Intent intent = new Intent();
			intent.setClass(this, PushService.class);
			this.startService(intent);
		}
		super.onDestroy();
	}
}
