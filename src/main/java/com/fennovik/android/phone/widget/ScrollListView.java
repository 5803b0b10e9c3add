package com.fennovik.android.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A quotes table: a head row over a list; each row is a fixed first column and the other columns in a sideways
 * scrolling part. The head and all rows scroll sideways together. The adapter (ScrollListViewAdapter) makes the
 * views; the right arrow shows while the rows are scrolled to the left end.
 */
public class ScrollListView extends LinearLayout {

	/** What a row keeps of its views. */
	public static class ItemHolder {
	}

	/** Makes the head, the list and the rows of a ScrollListView. */
	public abstract static class ScrollListViewAdapter extends BaseAdapter {
		private Activity mActivity;
		private ScrollListView mOwner;

		public void setActivity(Activity activity) {
			mActivity = activity;
		}

		public Activity getActivity() {
			return mActivity;
		}

		/** The head row now shown, or null before the adapter is set on a ScrollListView. */
		public View getHeaderViews() {
			return mOwner == null ? null : mOwner.mHead;
		}

		protected abstract ItemHolder onCreateHolder(int position);

		protected abstract void onBindHolder(int position, ItemHolder holder);

		/** The fixed first column of a row. */
		protected abstract View getFixedItemView(int position, ItemHolder holder);

		/** The scrolling columns of a row. */
		protected abstract View getScrollItemView(int position, ItemHolder holder);

		protected abstract ListView createListView();

		protected abstract View getFixedHeadView();

		protected abstract View getScrollHeadView();

		/** The row layout of the head. */
		protected abstract ViewGroup getHeadLayout();

		/** The row layout of a list row. */
		protected abstract ViewGroup getItemLayout();

		protected abstract void setRightArrowsVisible(boolean visible);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof ItemHolder)) {
				holder = onCreateHolder(position);
				ViewGroup row = getItemLayout();
				row.addView(detach(getFixedItemView(position, holder)));
				HorizontalScrollView scroll = mOwner != null ? mOwner.newRowScroll() : new HorizontalScrollView(parent.getContext());
				scroll.addView(detach(getScrollItemView(position, holder)));
				row.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				row.setTag(holder);
				convertView = row;
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			onBindHolder(position, holder);
			return convertView;
		}
	}

	static View detach(View v) {
		if (v != null && v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		return v;
	}

	private final List<HorizontalScrollView> mScrolls = new ArrayList<HorizontalScrollView>();
	private ScrollListViewAdapter mAdapter;
	private ListView mListView;
	private View mHead;
	private int mScrollX;
	private int mDividerColor = 0xFFDDDDDD;
	private HorizontalScrollView mTouched;

	public ScrollListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	HorizontalScrollView newRowScroll() {
		final HorizontalScrollView scroll = new HorizontalScrollView(getContext()) {
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				mTouched = this;
				return super.onTouchEvent(ev);
			}

			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mTouched == this || mTouched == null) {
					syncScroll(this, l);
				}
			}
		};
		scroll.setHorizontalScrollBarEnabled(false);
		mScrolls.add(scroll);
		if (mScrollX != 0) {
			scroll.post(new Runnable() {
				@Override
				public void run() {
					scroll.scrollTo(mScrollX, 0);
				}
			});
		}
		return scroll;
	}

	private void syncScroll(HorizontalScrollView source, int x) {
		mScrollX = x;
		for (HorizontalScrollView s : mScrolls) {
			if (s != source && s.getScrollX() != x) {
				s.scrollTo(x, 0);
			}
		}
		if (mAdapter != null) {
			mAdapter.setRightArrowsVisible(x < 50);
		}
	}

	public void setAdapter(ScrollListViewAdapter adapter) {
		removeAllViews();
		mScrolls.clear();
		mScrollX = 0;
		mAdapter = adapter;
		adapter.mOwner = this;
		mHead = buildHead(adapter);
		addView(mHead, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mListView = adapter.createListView();
		detach(mListView);
		mListView.setDivider(new ColorDrawable(mDividerColor));
		mListView.setDividerHeight(1);
		addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		mListView.setAdapter(adapter);
		adapter.setRightArrowsVisible(true);
	}

	private View buildHead(ScrollListViewAdapter adapter) {
		ViewGroup head = adapter.getHeadLayout();
		head.addView(detach(adapter.getFixedHeadView()));
		HorizontalScrollView scroll = newRowScroll();
		scroll.addView(detach(adapter.getScrollHeadView()));
		head.addView(scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return head;
	}

	/** Builds the head again (after the titles or the sort changed). */
	public void updateTitle(ScrollListViewAdapter adapter) {
		if (mHead == null) {
			setAdapter(adapter);
			return;
		}
		int index = indexOfChild(mHead);
		if (mHead instanceof ViewGroup) {
			ViewGroup old = (ViewGroup) mHead;
			for (int i = 0; i < old.getChildCount(); i++) {
				mScrolls.remove(old.getChildAt(i));
			}
		}
		removeView(mHead);
		mHead = buildHead(adapter);
		addView(mHead, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		if (mListView != null) {
			mListView.setDivider(new ColorDrawable(color));
			mListView.setDividerHeight(1);
		}
	}

	/** Back to the first row, scrolled to the left end. */
	public void scrollToFirst() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
		syncScroll(null, 0);
	}

	public ListView getListView() {
		return mListView;
	}
}
