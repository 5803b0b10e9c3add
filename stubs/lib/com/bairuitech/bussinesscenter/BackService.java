// Stand-in for AnyChat's call-center helper layer: the background service kept while calling
// (action com.bairuitech.callcenter.backservice). Nothing runs in it here.
package com.bairuitech.bussinesscenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
