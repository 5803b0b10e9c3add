// Stand-in for the maker's copy of the PagedDragDropGrid library: shows one page of the adapter's items in rows of
// columnCount; a long press picks an item up and a long press on another item of the page swaps the two.
package kds.szkingdom.abs.android.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PagedDragDropGrid extends LinearLayout {
	private PagedDragDropGridAdapter adapter;
	private OnPageChangedListener listener;
	private int currentPage;
	private int picked = -1;

	public PagedDragDropGrid(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		refreshPages();
	}

	public void setOnPageChangedListener(OnPageChangedListener l) {
		listener = l;
	}

	public void clearPages() {
		removeAllViews();
		picked = -1;
	}

	public int currentPage() {
		return currentPage;
	}

	public void scrollToPage(int page) {
		if (adapter == null || page < 0 || page >= adapter.pageCount()) return;
		currentPage = page;
		refreshPages();
		if (listener != null) listener.onPageChanged(this, page);
	}

	public void scrollLeft() {
		scrollToPage(currentPage - 1);
	}

	public void scrollRight() {
		scrollToPage(currentPage + 1);
	}

	/**
	 * Only the current page is built, and long presses stand in for dragging. The adapter's
	 * page-move, delete and drop-zone members are never called here, unlike the library, whose
	 * touch drag uses them.
	 */
	public void refreshPages() {
		clearPages();
		if (adapter == null || adapter.pageCount() == 0) return;
		if (currentPage >= adapter.pageCount()) currentPage = adapter.pageCount() - 1;
		int columns = Math.max(1, adapter.columnCount());
		LinearLayout row = null;
		int n = adapter.itemCountInPage(currentPage);
		for (int i = 0; i < n; i++) {
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			View item = adapter.view(currentPage, i);
			final int index = i;
			item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (picked < 0) {
						picked = index;
					} else {
						int first = picked;
						picked = -1;
						if (first != index) {
							adapter.swapItems(currentPage, first, index);
							refreshPages();
						}
					}
					return true;
				}
			});
			row.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
