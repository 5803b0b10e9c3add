// Stand-in for the maker's addition to Android-PullToRefresh: a PinnedHeaderListView that can be pulled to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshBase<PinnedHeaderListView> {

	public PullToRefreshPinnedHeaderListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedHeaderListView lv = new PinnedHeaderListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	static boolean atStart(AbsListView lv) {
		return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	static boolean atEnd(AbsListView lv) {
		int count = lv.getCount();
		if (lv.getChildCount() == 0 || count == 0) {
			return true;
		}
		return lv.getLastVisiblePosition() == count - 1
				&& lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	@Override
	protected boolean isReadyForPullStart() {
		return atStart(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return atEnd(getRefreshableView());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		getRefreshableView().setOnScrollListener(l);
	}

	/** Draws the pinned section header again (after the adapter's data changed). */
	public void updateTitle() {
		getRefreshableView().updateFloatView();
	}
}
