package com.fennovik.common.protocol.coder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a binary request body field by field in wire order (the counterpart of ByteReader); with
 * no fields it is the empty request.
 */
public class EmptyRequestEncoder {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void addShort(int v) {
		out.write(ByteConverter.shortToBytes((short) v), 0, 2);
	}

	public void addInt(int v) {
		out.write(ByteConverter.intToBytes(v), 0, 4);
	}

	public void addByte(int v) {
		out.write(v);
	}

	/** The string in a field of exactly len bytes (cut, or padded with NULs). */
	public void addFixedString(String s, int len) {
		byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < len; i++) {
			out.write(i < b.length ? b[i] : 0);
		}
	}

	/** The string NUL-terminated; with withLength, preceded by its byte length as a short. */
	public void addString(String s, boolean withLength) {
		byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		if (withLength) {
			addShort(b.length);
		}
		out.write(b, 0, b.length);
		out.write(0);
	}

	public byte[] getBytes() {
		return out.toByteArray();
	}

	/** The body as built so far (empty for an empty request). */
	public byte[] encode() {
		return getBytes();
	}
}
