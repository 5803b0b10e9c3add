/*
 * Keeps one static Android Context for the process; getContext throws NullPointerException until
 * setContext has stored a non-null one.
 */
package com.fennovik.kpush.common;

import android.content.Context;

/**
 * @ClassName: AppContext 
 */
public class AppContext {
	
	private static Context context;
	
	public static void setContext(Context context) {
		AppContext.context = context;
	}
	
	public static Context getContext() {
		if(null==context){
			throw new NullPointerException("context未初始化");
		}
		return context;
	}
	
}
