package com.fennovik.common.protocol.d;

import java.math.BigInteger;

/**
 * Holds an unsigned 64-bit value in a signed long. Values of 2^63 and above are stored as negative
 * longs with the same bits.
 */
public final class UnsignedLong extends UnsignedNumber implements Comparable {

	private static final long serialVersionUID = -6821055240959745390L;

	public static final BigInteger MIN_VALUE = BigInteger.ZERO;

	public static final BigInteger MAX_VALUE = new BigInteger("18446744073709551615");

	/**
	 * This is 2^63, the weight of the top bit, which toString adds back.
	 */
	public static final BigInteger MAX_VALUE_LONG = new BigInteger("9223372036854775808");

	/**
	 * Declared after MIN_VALUE and MAX_VALUE, because static fields initialise in order and the
	 * constructor reads them.
	 */
	public static final UnsignedLong MIN = UnsignedLong.ofLong(MIN_VALUE.longValue());

	public static final UnsignedLong MAX = UnsignedLong.ofBigInteger(MAX_VALUE);

	/**
	 * The value.
	 */
	private final long value;

	/**
	 * Returns a {@code UnsignedLong} corresponding to a given {@code long}
	 * value.
	 *
	 * @param value
	 *            a {@code long} value
	 */
	public static UnsignedLong ofLong(long value) {
		// Any long is accepted, and a negative one is read as its unsigned counterpart.
		return new UnsignedLong(value);
	}

	/**
	 * Returns a {@code UnsignedLong} corresponding to a given
	 * {@link BigInteger} value.
	 *
	 * @param integer
	 *            a {@link BigInteger} value
	 * @throws NumberFormatException
	 *             if {@code integer} is outside the unsigned long range
	 */
	public static UnsignedLong ofBigInteger(BigInteger integer) throws NumberFormatException {
		return new UnsignedLong(integer);
	}

	/**
	 * Compares two {@code long} values numerically treating the values as
	 * unsigned.
	 *
	 * @param x
	 *            the first {@code long} to compare
	 * @param y
	 *            the second {@code long} to compare
	 * @return the value {@code 0} if {@code x == y}; a value less than {@code
	 *         0} if {@code x < y}; and a value greater than {@code 0} if {@code
	 *         x > y}
	 */
	public static int compareUnsigned(long x, long y) {

		// For example, -1 (unsigned 2^64-1) becomes Long.MAX_VALUE and 0 becomes Long.MIN_VALUE,
		// so -1 sorts above 0.
		final long signBit = Long.MIN_VALUE;
		// flipping the sign bit of both values lets the signed comparison
		// give the unsigned order
		long sx = x + signBit;
		long sy = y + signBit;

		return (sx < sy) ? -1 : (sx == sy) ? 0 : 1;
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for anything other than an UnsignedLong.
		return this.compareUnsignedTo((UnsignedLong) o);
	}

	private UnsignedLong(BigInteger integer) throws NumberFormatException {
		if (integer.compareTo(MIN_VALUE) < 0 || integer.compareTo(MAX_VALUE) > 0) {
			throw new NumberFormatException();
		}
		// longValue keeps the low 64 bits, so values from 2^63 upward become negative longs.
		this.value = integer.longValue();
	}

	private UnsignedLong(long value) {
		this.value = value;
	}

	@Override
	public int intValue() {
		// Keeps only the low 32 bits.
		return (int) this.value;
	}

	@Override
	public long longValue() {
		return this.value;
	}

	@Override
	public float floatValue() {
		// A negative stored value means the top bit is set, so it is cleared and 2^63 is added
		// back.
		return (value < 0) ? ((value & 0x7FFFFFFFFFFFFFFFL) + 9223372036854775808.0f) : value;
	}

	@Override
	public double doubleValue() {
		return (value < 0) ? ((value & 0x7FFFFFFFFFFFFFFFL) + 9223372036854775808.0d) : value;
	}

	@Override
	public int hashCode() {
		return Long.valueOf(value).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof UnsignedLong) && this.value == ((UnsignedLong) o).value;
	}

	@Override
	public String toString() {
		// non negative numbers are fine
		if (this.value >= 0) {
			return Long.toString(this.value);
		}

		// get the last 63 bits
		long value63 = this.value & 0x7FFFFFFFFFFFFFFFL;

		// create BigInteger with its last 63 bits, and add the 64-th bit
		return BigInteger.valueOf(value63).add(MAX_VALUE_LONG).toString();
	}

	/**
	 * Compares this unsigned long value to another {@code UnsignedLong}.
	 *
	 * @param other
	 *            the other {@code UnsignedLong} to compare.
	 * @return the value {@code 0} if this {@code UnsignedLong} is equal to the
	 *         argument {@code UnsignedLong}; a value less than {@code 0} if
	 *         this {@code UnsignedLong} is numerically less than the argument
	 */
	public int compareUnsignedTo(UnsignedLong other) {
		return UnsignedLong.compareUnsigned(value, other.value);
	}

}
