package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the "my portfolios" advisory page (a TopTabBar with a red point for news).
 */
public class TopTabBarTouGu2 extends TopTabBar {

	public TopTabBarTouGu2(Context context) {
		super(context);
	}

	public TopTabBarTouGu2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
