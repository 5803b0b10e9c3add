/*
 * Adds nothing to TradeModeHelper; the constructor only passes the context up.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/** Another name of TradeModeHelper. */
public class HqRefreshHelper extends TradeModeHelper {
	public HqRefreshHelper(Context context) {
		super(context);
	}
}
