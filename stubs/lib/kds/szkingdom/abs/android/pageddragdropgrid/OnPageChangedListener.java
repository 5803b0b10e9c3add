// Stand-in for the maker's copy of the PagedDragDropGrid library (page listener).
package kds.szkingdom.abs.android.pageddragdropgrid;

public interface OnPageChangedListener {
	void onPageChanged(PagedDragDropGrid pagedDragDropGrid, int page);
}
