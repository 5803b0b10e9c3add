// Stand-in for DragSortListView's DragSortCursorAdapter (vendored by the maker as kds.szkingdom.abs.android.dslv): a CursorAdapter for a DragSortListView.
package kds.szkingdom.abs.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {

	public DragSortCursorAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public void drop(int from, int to) {
		notifyDataSetChanged();
	}

	@Override
	public void drag(int from, int to) {
	}

	@Override
	public void remove(int which) {
		notifyDataSetChanged();
	}
}
