/*
 * Subclass of TradeModeHelper that adds nothing beyond forwarding the context.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;

/** Another name of TradeModeHelper. */
public class JYModeHelper extends TradeModeHelper {
	public JYModeHelper(Context context) {
		super(context);
	}
}
