package com.fennovik.common.protocol.d;

/**
 * 整形运算
 * 
 */
public final class IntMath {

	/**
	 * 乘方运算
	 * 
	 * @param nBase
	 *            底数
	 * @param nIndex
	 *            指数
	 */
	public static int power(int nBase, int nIndex) {
		// Repeated multiplication with no overflow check. power(10, 3) is 1000, and a negative
		// nIndex returns nBase.
		if (nIndex == 0) {
			return 1;
		}
		int nValue = nBase;
		for (int i = 1; i < nIndex; i++) {
			nValue *= nBase;
		}

		return nValue;
	}

	public static String validateCode;
}
