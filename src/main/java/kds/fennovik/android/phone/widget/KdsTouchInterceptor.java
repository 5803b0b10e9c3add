package kds.fennovik.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are dragged to a new place: a press on a row starts a drag, moving reports onDrag(x, y), lifting
 * reports onDrop(from, to) with the row positions under the press and under the lift.
 */
public class KdsTouchInterceptor extends ListView {
	public interface DragListener {
		void onDrag(int x, int y);
	}

	public interface DropListener {
		void onDrop(int from, int to);
	}

	private DragListener dragListener;
	private DropListener dropListener;
	private int from = INVALID_POSITION;

	public KdsTouchInterceptor(Context context) {
		super(context);
	}

	public KdsTouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener l) {
		dragListener = l;
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			from = pointToPosition(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (from != INVALID_POSITION && dragListener != null) dragListener.onDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
			int to = pointToPosition(x, y);
			if (from != INVALID_POSITION && to != INVALID_POSITION && dropListener != null) dropListener.onDrop(from, to);
			from = INVALID_POSITION;
			break;
		default:
			from = INVALID_POSITION;
		}
		return super.onTouchEvent(ev);
	}
}
