/*
 * Initializes the protocol layer and then the kdslibs library with the application context when
 * the app process starts.
 */
package com.fennovik.stocknews;

import android.app.Application;

import com.kdslibs.init.KdsLibsInit;
import com.fennovik.common.protocol.request.ProtocolInit;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		ProtocolInit.init(getApplicationContext());
		KdsLibsInit.init(getApplicationContext());
	}

}
