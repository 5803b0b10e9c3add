package com.kdslibs.init;

import android.content.Context;

/** Set-up of one feature module, run once at application start. */
public interface ModeInit {
	void init(Context context);
}
