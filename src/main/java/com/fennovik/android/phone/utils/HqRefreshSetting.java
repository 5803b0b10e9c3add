/*
 * Only forwards the context to TradeModeHelper's constructor, adding no behaviour.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/** Another name of TradeModeHelper. */
public class HqRefreshSetting extends TradeModeHelper {
	public HqRefreshSetting(Context context) {
		super(context);
	}
}
