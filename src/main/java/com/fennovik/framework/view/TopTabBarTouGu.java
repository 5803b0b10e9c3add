package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the advisory portfolio pages (a TopTabBar).
 */
public class TopTabBarTouGu extends TopTabBar {

	public TopTabBarTouGu(Context context) {
		super(context);
	}

	public TopTabBarTouGu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
