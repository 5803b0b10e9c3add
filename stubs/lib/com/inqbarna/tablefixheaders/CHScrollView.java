// Stand-in for the maker's CHScrollView (an addition to TableFixHeaders): a HorizontalScrollView whose scrolling is shared with the other rows of its scroll manager (CHScrollManager).
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CHScrollView extends HorizontalScrollView {
	CHScrollManager mManager;

	public CHScrollView(Context context) {
		super(context);
	}

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mManager != null) {
			mManager.mTouchView = this;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mManager != null && (mManager.mTouchView == this || mManager.mTouchView == null)) {
			mManager.onScrollChanged(this, l, t);
		}
	}
}
