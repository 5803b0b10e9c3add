// Stand-in for DragSortListView (bauerca/drag-sort-listview, vendored by the maker as kds.szkingdom.abs.android.dslv, with its swipe-out delete view: getRightViewWidth, cancelDrag()): a ListView whose rows are reordered by dragging their handle.
package kds.szkingdom.abs.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface DragListener {
		void drag(int from, int to);
	}

	/**
	 * Never called in this stub; DragSortListView calls it when a row is flung or clicked away in
	 * one of its remove modes.
	 */
	public interface RemoveListener {
		void remove(int which);
	}

	public interface DragSortListener extends DropListener, DragListener, RemoveListener {
	}

	private DragSortListener mListener;
	private int mDragHandleId;
	private int mRightViewWidth;
	private int mFrom = -1;
	private int mTo = -1;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRightViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				String name = attrs.getAttributeName(i);
				if ("drag_handle_id".equals(name)) {
					mDragHandleId = attrs.getAttributeResourceValue(i, 0);
				} else if ("right_width".equals(name)) {
					mRightViewWidth = attrs.getAttributeIntValue(i, mRightViewWidth);
				}
			}
		}
	}

	public void setDragSortListener(DragSortListener l) {
		mListener = l;
	}

	/** Width of the delete view that a row shows on its right. */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/** Closes the row whose delete view is open and ends any drag. */
	public void cancelDrag() {
		mFrom = -1;
		mTo = -1;
	}

	private boolean onHandle(View row, float x, float y) {
		if (row == null) {
			return false;
		}
		View handle = mDragHandleId != 0 ? row.findViewById(mDragHandleId) : null;
		if (handle == null) {
			handle = findHandleByName(row);
		}
		if (handle == null || handle.getVisibility() != VISIBLE) {
			return false;
		}
		int[] h = new int[2];
		int[] l = new int[2];
		handle.getLocationOnScreen(h);
		getLocationOnScreen(l);
		float sx = l[0] + x;
		float sy = l[1] + y;
		return sx >= h[0] && sx <= h[0] + handle.getWidth() && sy >= h[1] && sy <= h[1] + handle.getHeight();
	}

	private View findHandleByName(View v) {
		if (v.getId() != NO_ID) {
			try {
				if (getResources().getResourceEntryName(v.getId()).contains("drag_handle")) {
					return v;
				}
			} catch (Exception e) {
				// no name
			}
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findHandleByName(g.getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION && onHandle(getChildAt(pos - getFirstVisiblePosition()), ev.getX(), ev.getY())) {
				// Positions include header views here; DragSortListView subtracts the header count
				// before it calls drag and drop.
				mFrom = pos;
				mTo = pos;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFrom < 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		// Only positions are tracked: no floating copy of the row is drawn and no row moves until
		// the listener changes the data, unlike DragSortListView.
		case MotionEvent.ACTION_MOVE: {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION && pos != mTo) {
				mTo = pos;
				if (mListener != null) {
					mListener.drag(mFrom, mTo);
				}
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			int from = mFrom;
			int to = mTo;
			mFrom = -1;
			if (from != to && mListener != null) {
				mListener.drop(from, to);
			}
			return true;
		}
		case MotionEvent.ACTION_CANCEL:
			mFrom = -1;
			return true;
		default:
			return true;
		}
	}
}
