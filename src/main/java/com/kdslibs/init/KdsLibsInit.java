package com.kdslibs.init;

import android.content.Context;

import com.kdslibs.utils.Res;

/** Set-up of the library: resources through the application context. */
public class KdsLibsInit {
	public static void init(Context context) {
		Res.init(context);
	}
}
