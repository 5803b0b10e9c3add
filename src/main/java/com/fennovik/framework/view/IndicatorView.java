package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar under a row of tabs: it is split into cursorCount equal slots (space px apart) and the slot of the
 * current tab is drawn in the tab colour.
 */
public class IndicatorView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCursorCount = 1;
	private int mCursorIndex;
	private int mSpace;

	public IndicatorView(Context context) {
		super(context);
		mPaint.setColor(0xFFD32F2F);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFD32F2F);
	}

	/** Number of slots (tabs). */
	public void setCursorCount(int count) {
		mCursorCount = Math.max(1, count);
		invalidate();
	}

	/** The slot of the current tab. */
	public void setTagCursorIndex(int index) {
		mCursorIndex = index;
		invalidate();
	}

	public int getTagCursorIndex() {
		return mCursorIndex;
	}

	public void setTabColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/** Gap between the slots, px. */
	public void setSpace(int space) {
		mSpace = space;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCursorIndex < 0 || mCursorIndex >= mCursorCount) {
			return;
		}
		float slot = (float) getWidth() / mCursorCount;
		float left = slot * mCursorIndex + mSpace / 2f;
		canvas.drawRect(left, 0, left + slot - mSpace, getHeight(), mPaint);
	}
}
