// Stand-in for the Tencent MID SDK's helper class com.tencent.a.a.a.a.h (checks and device fields of a MID entry).
package com.tencent.a.a.a.a;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

final class h {
	/** A text that is set. */
	static boolean a(String s) {
		return s != null && s.trim().length() != 0;
	}

	/** A usable mid: set and not the "0" of an empty entry. */
	static boolean b(String mid) {
		return a(mid) && !"0".equals(mid);
	}

	/** The device's user id field: its ANDROID_ID. */
	static String a(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The device's hardware address field: not read by this build. */
	static String b(Context context) {
		return "";
	}

	static void a(JSONObject json, String key, String value) throws JSONException {
		if (a(value)) json.put(key, value);
	}
}
