// Stand-in for the device SDK's encoder: bytes to upper-case hex text (as bytes).
package cn.device.sdk.core.util.codec;

import java.nio.charset.StandardCharsets;

public class Encoder {
	public static byte[] encode(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
