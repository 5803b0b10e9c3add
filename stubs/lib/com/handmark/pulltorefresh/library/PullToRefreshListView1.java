// Stand-in for the maker's PullToRefreshListView1 (a pinned-header list with its own pull-to-refresh header).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class PullToRefreshListView1 extends PinnedHeaderListView {

	/** Asked to refresh: onRefresh(). */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshListView1(Context context) {
		super(context);
	}

	public PullToRefreshListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mOnRefreshListener = l;
	}

	/** Starts a refresh (as if pulled). */
	public void startRefresh() {
		mRefreshing = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** The refresh is over. */
	public void stopRefresh() {
		mRefreshing = false;
	}

	/** The refresh is over and the new rows are in: the pinned header follows them. */
	public void onRefreshComplete() {
		mRefreshing = false;
		updateFloatView();
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** The pinned-header container. */
	public ViewGroup getsetFloatView() {
		return getFloatView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				&& ev.getY() - mDownY > 64 * getResources().getDisplayMetrics().density
				&& PullToRefreshPinnedHeaderListView.atStart(this)) {
			startRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
