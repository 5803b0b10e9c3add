// Part of the stand-in for the Tencent MID SDK storage providers: an entry kept in one file.
package com.tencent.a.a.a.a;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

abstract class FileStore extends f {
	FileStore(Context context) {
		super(context);
	}

	protected abstract File file();

	protected String read() {
		File f = file();
		if (f == null || !f.isFile()) return null;
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] b = new byte[(int) f.length()];
			int n = in.read(b);
			return n <= 0 ? null : new String(b, 0, n, "UTF-8");
		} catch (Exception ex) {
			return null;
		}
	}

	protected void write(String value) {
		File f = file();
		if (f == null) return;
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(value.getBytes("UTF-8"));
		} catch (Exception ex) {
			// not kept here
		}
	}
}
