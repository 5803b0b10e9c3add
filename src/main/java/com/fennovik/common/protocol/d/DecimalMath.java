/*
 * Fixed-point arithmetic on PriceValue, where nValue is an int scaled by nDigit decimal places,
 * nUnit is a magnitude level, and longVlaue is a wide intermediate. The additive operations and
 * divide align both arguments in place through alignDigits, so they rewrite the caller's inputs.
 * compare works on copies instead.
 */
package com.fennovik.common.protocol.d;

public class DecimalMath {

	public static final int compare(PriceValue priceValue1, PriceValue priceValue2) {

		PriceValue pv1 = new PriceValue(priceValue1);
		PriceValue pv2 = new PriceValue(priceValue2);

		// The operand with fewer digits is scaled up: 1.5 (15,1) against 2.25 (225,2) compares 150
		// with 225 and returns -1.
		alignDigits(pv1, pv2, true);

		if (pv1.nValue > pv2.nValue) {
			return 1;
		}

		if (pv1.nValue == pv2.nValue) {
			return 0;
		}

		return (-1);
	}

	// 对齐小数位：forSum为true时放大位数少的一方，否则缩小位数多的一方
	private static final void alignDigits(PriceValue pv1, PriceValue pv2, boolean forSum) {
		// Moves one digit per pass; scaling down truncates toward zero, e.g. 12.34 (1234,2) at 1
		// digit becomes 123.
		while (pv1.nDigit != pv2.nDigit) {
			if (forSum) {
				if (pv1.nDigit < pv2.nDigit) {
					pv1.nValue *= 10;
					pv1.nDigit++;
				} else if (pv1.nDigit > pv2.nDigit) {
					pv2.nValue *= 10;
					pv2.nDigit++;
				}
			} else {
				if (pv1.nDigit > pv2.nDigit) {
					pv1.nValue /= 10;
					pv1.nDigit--;
				} else if (pv1.nDigit < pv2.nDigit) {
					pv2.nValue /= 10;
					pv2.nDigit--;
				}
			}
		}
	}

	public static final void addInPlace(PriceValue tp1, PriceValue tp2) {
		alignDigits(tp1, tp2, true);
		tp1.nValue += tp2.nValue;
	}

	public static final void sum(PriceValue out, PriceValue tp1, PriceValue tp2) {
		alignDigits(tp1, tp2, true);
		int nValue = tp1.nValue + tp2.nValue;
		// nUnit is not aligned, so the result simply takes tp1's unit.
		out.set(nValue, tp1.nDigit, tp1.nUnit);
	}

	public static final void subtractInPlace(PriceValue tp1, PriceValue tp2) {
		alignDigits(tp1, tp2, true);
		tp1.nValue -= tp2.nValue;
	}

	public static final void difference(PriceValue out, PriceValue tp1, PriceValue tp2) {
		alignDigits(tp1, tp2, true);
		out.set(tp1.nValue - tp2.nValue, tp1.nDigit, tp1.nUnit);
	}

	public static final void multiplyInt(PriceValue tp1, int nV) {
		tp1.nValue *= nV;
		tp1.longVlaue *= (long) nV;
	}

	public static final void multiplyInPlace(PriceValue tp1, PriceValue tp2) {
		if (tp2 == null)
			return;

		int nDigit = Math.max(tp1.nDigit, tp2.nDigit);
		// Each unit step down on the larger side costs four digits, keeping the value equal; a
		// unit of zero or below stops the loop.
		while (tp1.nUnit != tp2.nUnit && tp1.nUnit > 0 && tp2.nUnit > 0) // 统一量纲
		{
			if (tp1.nUnit > tp2.nUnit) {
				tp2.nUnit--;
				tp2.nDigit -= 4;

			} else {
				tp1.nUnit--;
				tp1.nDigit -= 4;

			}
		}

		// A negative digit count is folded into nValue, e.g. (5,-2) becomes (500,0).
		if (tp1.nDigit < 0) {
			tp1.nValue *= IntMath.power(10, -tp1.nDigit);
			tp1.nDigit = 0;
		}

		if (tp2.nDigit < 0) {
			tp2.nValue *= IntMath.power(10, -tp2.nDigit);
			tp2.nDigit = 0;
		}
		tp1.longVlaue = (long) tp1.nValue * (long) tp2.nValue;

		tp1.nDigit += tp2.nDigit;

		tp1.nUnit = Math.max(tp1.nUnit, tp2.nUnit);

		// Rescales to the larger input digit count: 1.5*2.25 gives 15*225=3375 at 3 digits, cut to
		// 337 at 2, i.e. 3.37.
		while (tp1.nDigit != nDigit) {
			if (tp1.nDigit > nDigit) {
				tp1.nDigit--;
				tp1.longVlaue /= 10;
				
			}else{
				tp1.nDigit++;
				tp1.longVlaue *= 10;
			}
		}
		
		
		// 浮点计算溢出: a product too wide for an int drops digits until it fits, so the value stays
		// right at a lower precision (a negative digit count as above).
		while (tp1.longVlaue > Integer.MAX_VALUE || tp1.longVlaue < Integer.MIN_VALUE) {
			tp1.nDigit--;
			tp1.longVlaue /= 10;
		}

		tp1.nValue = (int) tp1.longVlaue;
	}

	public static final void divideInPlaceInt(PriceValue tp0, int n) {
		if (tp0 == null)
			tp0 = new PriceValue();
		divideInt(tp0, tp0, n);
	}

	public static final void divideInt(PriceValue out, PriceValue tp1, int n) {
		out.set(tp1.nValue / n, tp1.nDigit, tp1.nUnit);
		// Both fields truncate toward zero; n of zero throws ArithmeticException.
		out.longVlaue  = tp1.longVlaue / n;   // 精度计算
	}

	public static final void divideScaled(PriceValue out, PriceValue tp1, int n, int nSacle) {
		// The result goes through floating point, is truncated at nSacle digits, and has its unit
		// reset to 0.
		int nValue = (int)(tp1.getRealValue() / n * (float) Math.pow(10, nSacle));
		out.set(nValue, nSacle, 0);
	}

	public static final void divideInPlace(PriceValue tpOut, PriceValue tp2) {
		DecimalMath.divide(tpOut, tpOut, tp2);
	}

	public static final void divide(PriceValue tpOut, PriceValue tp1, PriceValue tp2) {
		// A zero divisor leaves tpOut unchanged; the second check catches a divisor that alignment
		// cut to zero, e.g. 0.05 against a 0-digit dividend.
		if (tp2.nValue == 0)
			return;

		alignDigits(tp1, tp2, false);
		if (tp2.nValue == 0)
			return;

		int nInt = tp1.nValue / tp2.nValue;
		int nRmainder = tp1.nValue % tp2.nValue;

		// Appends one quotient digit per aligned decimal place: 7.5/2.5 gives 75/25=3, then 30 at
		// 1 digit, i.e. 3.0.
		for (int i = 0; i < tp1.nDigit; i++) {
			int nS = (10 * nRmainder) / tp2.nValue;
			nInt = nInt * 10 + nS;
			nRmainder = (10 * nRmainder) % tp2.nValue;
		}

		tpOut.set(nInt, tp1.nDigit, tp1.nUnit);
	}

	public static final PriceValue abs(PriceValue tp1) {
		if (tp1.nValue < 0) {
			return new PriceValue(0 - tp1.nValue, tp1.nDigit, tp1.nUnit);
		} else {
			return new PriceValue(tp1.nValue, tp1.nDigit, tp1.nUnit);
		}
	}

	public static final PriceValue max(PriceValue tp1, PriceValue tp2) {
		// Only a strict result picks tp1, so ties return a copy of tp2 in both max and min.
		if (compare(tp1, tp2) == 1) {
			return new PriceValue(tp1.nValue, tp1.nDigit, tp1.nUnit);
		} else {
			return new PriceValue(tp2.nValue, tp2.nDigit, tp2.nUnit);
		}
	}

	public static final PriceValue min(PriceValue tp1, PriceValue tp2) {
		if (compare(tp1, tp2) == -1) {
			return new PriceValue(tp1.nValue, tp1.nDigit, tp1.nUnit);
		} else {
			return new PriceValue(tp2.nValue, tp2.nDigit, tp2.nUnit);
		}
	}

}
