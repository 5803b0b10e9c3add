// Stand-in for the maker's copy of the PagedDragDropGrid library (adapter contract); members its callers use.
package kds.szkingdom.abs.android.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {
	int pageCount();
	View view(int pageIndex, int itemIndex);
	int rowCount();
	int columnCount();
	int getPageWidth(int page);
	int itemCountInPage(int pageIndex);
	void swapItems(int pageIndex, int itemIndexA, int itemIndexB);
	void moveItemToPreviousPage(int pageIndex, int itemIndex);
	void moveItemToNextPage(int pageIndex, int itemIndex);
	boolean showRemoveDropZone();
	void deleteItem(int pageIndex, int itemIndex);
	int deleteDropZoneLocation();
	boolean disableZoomAnimationsOnChangePage();
	Object getItemAt(int pageIndex, int itemIndex);
}
