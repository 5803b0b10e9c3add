// Stand-in for a Tencent MID SDK storage provider (com.tencent.a.a.a.a.d): a file in the app's external files folder.
package com.tencent.a.a.a.a;

import android.content.Context;

import java.io.File;

final class d extends FileStore {
	d(Context context) {
		super(context);
	}

	protected File file() {
		File dir = context.getExternalFilesDir(null);
		return dir == null ? null : new File(dir, ".mid");
	}
}
