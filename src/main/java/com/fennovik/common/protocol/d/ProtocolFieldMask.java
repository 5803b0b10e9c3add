package com.fennovik.common.protocol.d;

/**
 * The field bitmap of quote list requests: bit i set asks the server for field i (the integer
 * arrays hq_*_protocol_bitmap list the field indices).
 */
public final class ProtocolFieldMask {
	private ProtocolFieldMask() {
	}

	public static long toBitmap(int[] fields) {
		long bitmap = 0L;
		if (fields != null) {
			for (int f : fields) {
				if (f >= 0 && f < 64) {
					bitmap |= 1L << f;
				}
			}
		}
		return bitmap;
	}

	/** The same from field indices held as text. */
	public static long toBitmap(String[] fields) {
		long bitmap = 0L;
		if (fields != null) {
			for (String f : fields) {
				try {
					int i = Integer.parseInt(f.trim());
					if (i >= 0 && i < 64) {
						bitmap |= 1L << i;
					}
				} catch (NumberFormatException e) {
					// not a field index
				}
			}
		}
		return bitmap;
	}

	/** The callers' other names of toBitmap. */
	public static long toMask(String[] fields) {
		return toBitmap(fields);
	}

	public static long fromBitmap(int[] fields) {
		return toBitmap(fields);
	}

	public static long build(int[] fields) {
		return toBitmap(fields);
	}

	public static long buildMask(int[] fields) {
		return toBitmap(fields);
	}

	/** The same from field indices written as one text, separated by commas. */
	public static long fromBitmapString(String fields) {
		return fields == null ? 0L : toBitmap(fields.split(","));
	}

	/** Whether the bitmap asks for field i. */
	public static boolean has(long bitmap, int field) {
		return field >= 0 && field < 64 && (bitmap & (1L << field)) != 0;
	}
}
