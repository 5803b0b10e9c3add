// Stand-in for the maker's PinnedHeaderListView (an addition to Android-PullToRefresh): a ListView of sections (SectionedBaseAdapter) whose current section header stays pinned in a float view above the list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Row click of a sectioned list: onItemClick(parent, view, section, position, id) for an item (position in
	 * its section), onSectionClick(parent, view, section, id) for a section's header row.
	 */
	public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int row = position - ((ListView) parent).getHeaderViewsCount();
			ListAdapter adapter = ((ListView) parent).getAdapter();
			while (adapter instanceof android.widget.WrapperListAdapter) {
				adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (row < 0 || !(adapter instanceof SectionedBaseAdapter) || row >= adapter.getCount()) {
				return;
			}
			SectionedBaseAdapter sections = (SectionedBaseAdapter) adapter;
			int section = sections.getSectionForPosition(row);
			if (sections.isSectionHeader(row)) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, sections.getPositionInSectionForPosition(row), id);
			}
		}

		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);

		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);
	}

	private ViewGroup mFloatView;
	private View mFloatHeader;
	private AbsListView.OnScrollListener mOnScrollListener;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/** The container above the list that shows the current section's header. */
	public void setFloatView(View floatView) {
		mFloatView = floatView instanceof ViewGroup ? (ViewGroup) floatView : null;
		updateFloatView();
	}

	public ViewGroup getFloatView() {
		return mFloatView;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		updateFloatView();
	}

	/** Draws the pinned header of the section at the top of the list (asked of the adapter on every layout and scroll, as the library does). */
	public void updateFloatView() {
		pin(getFirstVisiblePosition());
	}

	private void pin(int firstVisible) {
		if (mFloatView == null || !(getAdapter() instanceof SectionedBaseAdapter)) {
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
		if (adapter.isHideFloatView() || adapter.getCount() == 0) {
			mFloatView.setVisibility(GONE);
			return;
		}
		mFloatView.setVisibility(VISIBLE);
		int section = adapter.getSectionForPosition(Math.max(0, firstVisible - getHeaderViewsCount()));
		View header = adapter.getSectionHeaderView(section, mFloatHeader, mFloatView, null);
		if (header != mFloatHeader) {
			mFloatView.removeAllViews();
			if (header != null) {
				if (header.getParent() instanceof ViewGroup) {
					((ViewGroup) header.getParent()).removeView(header);
				}
				mFloatView.addView(header);
			}
			mFloatHeader = header;
		}
		// the callers read the pinned section's number from the float view's tag
		mFloatView.setTag(section);
		adapter.currentHeaderFloatView(mFloatView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		pin(firstVisibleItem);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
