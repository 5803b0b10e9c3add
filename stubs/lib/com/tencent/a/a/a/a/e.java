// Stand-in for a Tencent MID SDK storage provider (com.tencent.a.a.a.a.e): the app's SharedPreferences.
package com.tencent.a.a.a.a;

import android.content.Context;

final class e extends f {
	e(Context context) {
		super(context);
	}

	protected String read() {
		return context.getSharedPreferences("__MID", Context.MODE_PRIVATE).getString("mid_entry", null);
	}

	protected void write(String value) {
		context.getSharedPreferences("__MID", Context.MODE_PRIVATE).edit().putString("mid_entry", value).commit();
	}
}
