/*
 * A HorizontalScrollView that forwards each scroll-position change, with the old and new offsets,
 * to one optional ScrollChangedListener after the superclass has handled it.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

@SuppressLint("NewApi")
public class KdsHorizontalScrollView extends HorizontalScrollView {
	private ScrollChangedListener onScrollChangedListener;

	public KdsHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public KdsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KdsHorizontalScrollView(Context context) {
		super(context);
	}
	public interface ScrollChangedListener {

		void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

	}
	
	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnScrollListener(ScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the view's own scroll handling is done before the listener
		// sees the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrolled(l, t, oldl, oldt);
		}

	}

}
