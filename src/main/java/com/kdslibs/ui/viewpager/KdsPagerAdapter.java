package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of KdsBaseBaseView pages. It tracks the page shown: the page leaving is paused and the
 * page arriving is resumed, so a page loads when it is first shown (pages inside a page too); the
 * pager's host pauses and resumes the page shown with it.
 */
public abstract class KdsPagerAdapter extends PagerAdapter {
	protected Context context;
	private KdsBaseBaseView primary;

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
			page.onPause();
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
			if (primary != null) {
				primary.onPause();
			}
			primary = page;
			if (primary != null) {
				primary.onResume();
			}
		}
	}

	void onResume() {
		if (primary != null) {
			primary.onResume();
		}
	}

	void onPause() {
		if (primary != null) {
			primary.onPause();
		}
	}
}
