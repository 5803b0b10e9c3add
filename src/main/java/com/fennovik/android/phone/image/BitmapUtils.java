/*
 * Static helper that encodes a Bitmap into a PNG byte array.
 */
package com.fennovik.android.phone.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap工具类
 */
public class BitmapUtils {

	private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;
	
	private static final String TAG = "SDK_Sample.Util";

	/**
	 * 功能 :转换bitmap为PNG格式的byte数组，可选回收bitmap
	 * 
	 * @param bitmap 要转换的bitmap
	 * @param needRecycle 是否回收bitmap
	 * @return PNG字节数组
	 */
	public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100,
				output);
		if (needRecycle) {
			// Recycling is safe here because the compressed bytes are already held in the stream.
			bitmap.recycle();
		}
		// The bytes are copied before close, so a failed close still returns them.
		byte[] result = output.toByteArray();
		try {
			output.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
