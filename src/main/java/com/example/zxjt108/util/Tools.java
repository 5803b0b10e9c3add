package com.example.zxjt108.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Tools {
	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = inputStream.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			inputStream.close();
		}
		return out.toString("UTF-8");
	}
}
