// Stand-in for TableFixHeaders' com.inqbarna.tablefixheaders.TableFixHeaders (with the maker's scroll listener OnScrollChangedListener): a table whose header row and first column stay in place while the body scrolls.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Stacks a header row over a vertical ScrollView and builds every row at once, each a fixed first
 * cell beside a CHScrollView tied to one CHScrollManager; TableFixHeaders itself is a single
 * ViewGroup that lays out only the cells in view.
 */
public class TableFixHeaders extends LinearLayout {

	/**
	 * onScrollChanged(type, scrollX, scrollY, oldScrollX, firstRow): the body moved (type 0 sideways, 1 down);
	 * onScrollFinished(type, scrollX, scrollY, rowCount, 0): scrolling stopped (type 1: at the last row, more rows may be loaded).
	 */
	public interface OnScrollChangedListener {
		void onScrollChanged(int type, int scrollX, int scrollY, int oldScrollX, int firstRow);

		void onScrollFinished(int type, int scrollX, int scrollY, int rowCount, int unused);
	}

	private BaseTableAdapter mAdapter;
	private OnScrollChangedListener mListener;
	private final CHScrollManager mScrollManager = new CHScrollManager();
	private final LinearLayout mHeader;
	private final LinearLayout mBody;
	private final ScrollView mBodyScroll;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			build();
		}
	};

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(VERTICAL);
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mBodyScroll = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mListener != null) {
					mListener.onScrollChanged(1, mScrollManager.getScrollX(), t, oldt, firstRow(t));
					View last = getChildAt(0);
					if (last != null && t + getHeight() >= last.getHeight()) {
						mListener.onScrollFinished(1, mScrollManager.getScrollX(), t, mAdapter == null ? 0 : mAdapter.getRowCount(), 0);
					}
				}
			}
		};
		mBody = new LinearLayout(context);
		mBody.setOrientation(VERTICAL);
		mBodyScroll.addView(mBody);
		addView(mBodyScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		mScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t) {
				if (mListener != null) {
					mListener.onScrollChanged(0, l, mBodyScroll.getScrollY(), 0, firstRow(mBodyScroll.getScrollY()));
				}
			}
		});
	}

	private int firstRow(int scrollY) {
		if (mAdapter == null || mAdapter.getRowCount() == 0) {
			return 0;
		}
		int h = Math.max(1, mAdapter.getHeight(0));
		return scrollY / h;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		mListener = l;
	}

	public BaseTableAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(BaseTableAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		build();
	}

	private void build() {
		mHeader.removeAllViews();
		mBody.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		mHeader.addView(row(-1));
		for (int r = 0; r < mAdapter.getRowCount(); r++) {
			mBody.addView(row(r));
		}
	}

	private View row(int r) {
		LinearLayout row = new LinearLayout(getContext());
		int height = mAdapter.getHeight(r);
		row.addView(cell(r, -1), new LayoutParams(mAdapter.getWidth(-1), height));
		CHScrollView scroll = new CHScrollView(getContext());
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout cells = new LinearLayout(getContext());
		for (int c = 0; c < mAdapter.getColumnCount(); c++) {
			cells.addView(cell(r, c), new LayoutParams(mAdapter.getWidth(c), height));
		}
		scroll.addView(cells);
		row.addView(scroll, new LayoutParams(0, height, 1f));
		mScrollManager.addHViews(scroll);
		return row;
	}

	private View cell(int r, int c) {
		// convertView is always null here, so no cell is reused and getItemViewType is never
		// asked, unlike TableFixHeaders, which recycles cells by view type.
		View v = mAdapter.getView(r, c, null, this);
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		return v;
	}
}
