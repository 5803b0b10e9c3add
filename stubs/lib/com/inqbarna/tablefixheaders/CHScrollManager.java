// Stand-in for the maker's horizontal scroll manager of TableFixHeaders: the rows added scroll sideways together.
package com.inqbarna.tablefixheaders;

import java.util.ArrayList;
import java.util.List;

public class CHScrollManager {

	/** Told the sideways offset of the rows when it changes: onScrollChanged(scrollX, scrollY). */
	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t);
	}

	private final List<CHScrollView> mViews = new ArrayList<CHScrollView>();
	private OnScrollChangedListener mListener;
	private boolean mScrollFlag = true;
	private int mScrollX;
	CHScrollView mTouchView;

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		mListener = l;
	}

	/** Whether scroll changes are told to the listener (default true). */
	public void setScrollFlag(boolean flag) {
		mScrollFlag = flag;
	}

	/** Adds a row; it takes the rows' present offset. */
	public void addHViews(final CHScrollView view) {
		if (!mViews.contains(view)) {
			mViews.add(view);
		}
		view.mManager = this;
		if (mScrollX != 0) {
			view.post(new Runnable() {
				@Override
				public void run() {
					view.scrollTo(mScrollX, 0);
				}
			});
		}
	}

	void onScrollChanged(CHScrollView source, int l, int t) {
		mScrollX = l;
		for (CHScrollView v : mViews) {
			if (v != source && v.getScrollX() != l) {
				v.scrollTo(l, 0);
			}
		}
		if (mScrollFlag && mListener != null) {
			mListener.onScrollChanged(l, t);
		}
	}

	public int getScrollX() {
		return mScrollX;
	}
}
