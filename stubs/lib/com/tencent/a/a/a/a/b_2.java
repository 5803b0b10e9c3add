// Stand-in for a Tencent MID SDK storage provider (com.tencent.a.a.a.a.b): a file in the app's files folder.
package com.tencent.a.a.a.a;

import android.content.Context;

import java.io.File;

final class b_2 extends FileStore {
	b_2(Context context) {
		super(context);
	}

	protected File file() {
		return new File(context.getFilesDir(), ".mid");
	}
}
