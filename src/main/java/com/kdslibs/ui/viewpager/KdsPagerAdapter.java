package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of KdsBaseBaseView pages. It tracks the page shown: the page leaving is paused and the
 * page arriving is resumed while the pager is resumed.
 */
public abstract class KdsPagerAdapter extends PagerAdapter {
	protected Context context;
	private KdsBaseBaseView primary;
	private boolean resumed;

	public KdsPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public abstract KdsBaseBaseView instantiateItem(ViewGroup container, int position);

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		KdsBaseBaseView page = (KdsBaseBaseView) object;
		if (page == primary) {
			if (resumed) {
				page.onPause();
			}
			primary = null;
		}
		container.removeView(page);
		page.onDestroy();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		KdsBaseBaseView page = (KdsBaseBaseView) object;
		if (page != primary) {
			if (primary != null && resumed) {
				primary.onPause();
			}
			primary = page;
			if (primary != null && resumed) {
				primary.onResume();
			}
		}
	}

	void onResume() {
		resumed = true;
		if (primary != null) {
			primary.onResume();
		}
	}

	void onPause() {
		if (primary != null && resumed) {
			primary.onPause();
		}
		resumed = false;
	}
}
