// Stand-in for AutoLayout's obfuscated size helper (com.zhy.autolayout.c.b_2, the shrunk name of AutoUtils' percent-size methods): a/b scale by width, c/d by height (b and d rounded up).
package com.zhy.autolayout.c;

import com.zhy.autolayout.utils.AutoUtils;

public class b_2 {
	public static int a(int val) {
		return AutoUtils.getPercentWidthSize(val);
	}

	public static int b(int val) {
		return AutoUtils.getPercentWidthSizeBigger(val);
	}

	public static int c(int val) {
		return AutoUtils.getPercentHeightSize(val);
	}

	public static int d(int val) {
		return AutoUtils.getPercentHeightSizeBigger(val);
	}
}
