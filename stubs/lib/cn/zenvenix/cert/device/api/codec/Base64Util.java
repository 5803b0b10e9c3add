// Stand-in for the certificate SDK's Base64 codec (cn.zenvenix.cert.device.api.codec.Base64Util).
package cn.zenvenix.cert.device.api.codec;

import java.util.Base64;

public class Base64Util {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** null when the text is not Base64. */
	public static byte[] decode(String text) {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
