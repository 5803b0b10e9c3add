// Stand-in for the security engine's byte encoder (Base64 text).
package cn.security.sdk.core.engine.codec;

import java.util.Base64;

public class BytesEncoder {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
