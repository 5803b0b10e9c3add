/*
 * Keeps a resumed flag set by the host's onResume and onPause, and forwards each call to the
 * KdsPagerAdapter in use, which passes it to the page shown. setAdapter keeps pause and resume
 * balanced across an adapter swap.
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** ViewPager of KdsBaseBaseView pages that passes its host's resume and pause to the page shown. */
public class KdsViewPager extends ViewPager {
	private boolean resumed;

	public KdsViewPager(Context context) {
		super(context);
	}

	public KdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		PagerAdapter old = getAdapter();
		// While resumed, the old adapter's page is paused before the swap and the new adapter's
		// page is resumed after it, so a page replaced by the swap is not left resumed.
		if (old instanceof KdsPagerAdapter && resumed) {
			((KdsPagerAdapter) old).onPause();
		}
		super.setAdapter(adapter);
		if (adapter instanceof KdsPagerAdapter && resumed) {
			((KdsPagerAdapter) adapter).onResume();
		}
	}

	public void onResume() {
		resumed = true;
		if (getAdapter() instanceof KdsPagerAdapter) {
			((KdsPagerAdapter) getAdapter()).onResume();
		}
	}

	public void onPause() {
		resumed = false;
		if (getAdapter() instanceof KdsPagerAdapter) {
			((KdsPagerAdapter) getAdapter()).onPause();
		}
	}
}
