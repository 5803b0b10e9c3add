/*
 * Draws one circle per adapter page of a bound ViewPager, filling the current page's circle and
 * outlining the rest. setViewPager registers this view as the pager's page listener and reads the
 * starting page. onPageSelected then moves the filled circle, and all three page callbacks are
 * forwarded to the listener given through setOnPageChangeListener.
 */
package com.fennovik.framework.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small circles under a ViewPager (after ViewPagerIndicator's CirclePageIndicator): one a page, the current
 * page's circle filled. It listens to the pager and passes the page events on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFill.setColor(0xFFD32F2F);
		mStroke.setColor(0xFF999999);
		mStroke.setStyle(Paint.Style.STROKE);
		mStroke.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// ViewPager's setOnPageChangeListener keeps a single listener, so this replaces any
		// listener set before. Code that needs page events should register through this
		// indicator's own setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setFillColor(int color) {
		mFill.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mStroke.setColor(color);
		invalidate();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	private int pageCount() {
		// With no pager or no adapter the count is 0, and onDraw then draws nothing.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 12dp; width follows the measure spec.
		int h = (int) (12 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		// A pager with a single page gets no dots.
		if (count <= 1) {
			return;
		}
		float r = 3 * getResources().getDisplayMetrics().density;
		float gap = r * 4;
		// The circles are centred as a group. For density 2, r is 6 and gap is 24; with 3 pages
		// and a width of 200, start is (200 - 48) / 2 = 76, giving centres at 76, 100 and 124.
		float start = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = start + gap * i;
			canvas.drawCircle(cx, cy, r, i == mCurrentPage ? mFill : mStroke);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
