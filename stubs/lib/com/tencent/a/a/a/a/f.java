// Stand-in for the Tencent MID SDK's storage provider base com.tencent.a.a.a.a.f: one place a MID entry is kept.
package com.tencent.a.a.a.a;

import android.content.Context;

abstract class f {
	protected final Context context;

	f(Context context) {
		this.context = context;
	}

	/** The entry kept here, or null. */
	protected abstract String read();

	protected abstract void write(String value);

	final c c() {
		String s = read();
		return h.a(s) ? c.a(s) : null;
	}

	final void a(c entity) {
		write(entity.toString());
	}
}
