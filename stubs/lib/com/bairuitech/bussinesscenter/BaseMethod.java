// Stand-in for AnyChat's call-center helper layer: small UI helpers.
package com.bairuitech.bussinesscenter;

import android.content.Context;
import android.widget.Toast;

public class BaseMethod {
	/** "mm:ss" (or "h:mm:ss") of a number of seconds. */
	public static String getTimeShowString(int seconds) {
		int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
	}

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
