package com.fennovik.common.protocol.d;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A fixed-point number: nValue / 10^nDigit * 10000^nUnit (nUnit 1: 万, 2: 亿).
 * Quote replies carry such numbers packed into one int: bits 0-27 the value (signed), bits 28-29
 * the digits (0-3), bits 30-31 the unit (0-3); {@link #pack} and {@link #setValue(int)} convert.
 */
public class PriceValue {
	public int nValue;
	public int nDigit;
	public int nUnit;
	/** Wide intermediate of multiplications. */
	public long longVlaue;

	public PriceValue() {
	}

	/** From a packed int. */
	public PriceValue(int packed) {
		setValue(packed);
	}

	public PriceValue(PriceValue other) {
		if (other != null) {
			set(other.nValue, other.nDigit, other.nUnit);
			longVlaue = other.longVlaue;
		}
	}

	public PriceValue(int value, int digit, int unit) {
		set(value, digit, unit);
	}

	/** From a packed int held as text (empty or not a number: 0). */
	public PriceValue(String packed) {
		int v = 0;
		try {
			v = packed == null ? 0 : Integer.parseInt(packed.trim());
		} catch (NumberFormatException e) {
			v = 0;
		}
		setValue(v);
	}

	public void set(int value, int digit, int unit) {
		nValue = value;
		nDigit = digit;
		nUnit = unit;
		longVlaue = value;
	}

	/** Takes the packed int; returns this. */
	public PriceValue setValue(int packed) {
		set((packed << 4) >> 4, (packed >>> 28) & 3, (packed >>> 30) & 3);
		return this;
	}

	public PriceValue setValue(PriceValue other) {
		set(other.nValue, other.nDigit, other.nUnit);
		return this;
	}

	/** Packs value, digits and unit into one int. */
	public static int pack(int value, int digit, int unit) {
		return ((unit & 3) << 30) | ((digit & 3) << 28) | (value & 0x0FFFFFFF);
	}

	/** This number packed. */
	public int toPacked() {
		return pack(nValue, nDigit, nUnit);
	}

	/** The unit (0, 1 万, 2 亿) that keeps the value of d within the packed range. */
	public static int unitOf(double d) {
		double a = Math.abs(d);
		if (a >= 1e10) {
			return 2;
		}
		if (a >= 1e6) {
			return 1;
		}
		return 0;
	}

	/** Sets this to d with the given digits and unit and returns it packed. */
	public int encode(double d, int digit, int unit) {
		double scaled = d / Math.pow(10000, unit) * Math.pow(10, digit);
		set((int) Math.round(scaled), digit, unit);
		return toPacked();
	}

	public double getRealValue() {
		return nValue / Math.pow(10, nDigit) * Math.pow(10000, nUnit);
	}

	public double doubleValue() {
		return getRealValue();
	}

	public static int compare(PriceValue a, PriceValue b) {
		return exactValue(a).compareTo(exactValue(b));
	}

	private static BigDecimal exactValue(PriceValue p) {
		PriceValue c = new PriceValue(p);
		return BigDecimal.valueOf(c.nValue).movePointLeft(c.nDigit)
				.multiply(BigDecimal.valueOf(10000).pow(Math.max(c.nUnit, 0)));
	}

	/** Same as set(value, digit, unit); returns this. */
	public PriceValue setValue(int value, int digit, int unit) {
		set(value, digit, unit);
		return this;
	}

	/** Same as setValue(packed) (K-line charts). */
	public PriceValue init(int packed) {
		return setValue(packed);
	}

	/** This number packed (K-line charts store indicator values packed). */
	public int getValue() {
		return toPacked();
	}

	/** This number packed. */
	public int intValue() {
		return toPacked();
	}

	public float floatValue() {
		return (float) getRealValue();
	}

	/** Sets this to f, keeping the digits (unit 0); returns this. */
	public PriceValue setFloatValue(float f) {
		encode(f, Math.max(nDigit, 0), 0);
		return this;
	}

	public float toFloat() {
		return floatValue();
	}

	/** The text followed by suffix, e.g. format("%") gives "1.25%". */
	public String format(String suffix) {
		return toString() + suffix;
	}

	public String toStringWithUnit(String unit) {
		return format(unit);
	}

	public float getFloatValue() {
		return floatValue();
	}

	/** Same as setDifference(a, b). */
	public PriceValue subtract(PriceValue a, PriceValue b) {
		return setDifference(a, b);
	}

	/** Sets this to a - b; returns this. */
	public PriceValue setDifference(PriceValue a, PriceValue b) {
		DecimalMath.difference(this, new PriceValue(a), new PriceValue(b));
		return this;
	}

	/** The text of a packed int. */
	public static String toString(int packed) {
		return new PriceValue(packed).toString();
	}

	public String format(int packed) {
		return toString(packed);
	}

	@Override
	public String toString() {
		BigDecimal v = BigDecimal.valueOf(nValue).movePointLeft(Math.max(nDigit, 0));
		if (nDigit < 0) {
			v = BigDecimal.valueOf(nValue).movePointRight(-nDigit);
		}
		String s = v.setScale(Math.max(nDigit, 0), RoundingMode.HALF_UP).toPlainString();
		if (nUnit == 1) {
			return s + "万";
		}
		if (nUnit >= 2) {
			return s + "亿";
		}
		return s;
	}
}
