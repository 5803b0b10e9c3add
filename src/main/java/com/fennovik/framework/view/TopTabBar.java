package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a pager: the current tab's title in the selected colour with an indicator line under it,
 * a divider line along the bottom. A tap on a tab tells the listener its index; updateUiShow marks a tab as current
 * (when the pager moved). With scroll sliding the row scrolls sideways when the tabs do not fit.
 */
public class TopTabBar extends HorizontalScrollView {

	public interface OnClickItemSwitchListener {
		void onClickItemSwitch(int position);
	}

	private final LinearLayout mTabs;
	private final Paint mIndicatorPaint = new Paint();
	private final Paint mLinePaint = new Paint();
	private OnClickItemSwitchListener mListener;
	private int mCurrent;
	private int mTextColor = 0xFF333333;
	private int mSelectedTextColor = 0xFFD32F2F;
	private boolean mScrollSliding;
	private boolean mShowRedPoint;
	private View mRedPoint;

	public TopTabBar(Context context) {
		this(context, null);
	}

	public TopTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorPaint.setColor(mSelectedTextColor);
		mLinePaint.setColor(0xFFDDDDDD);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/** The tabs: count titles, the current one first shown. */
	public void initTabs(OnClickItemSwitchListener listener, int count, String[] titles, int current) {
		mListener = listener;
		mTabs.removeAllViews();
		mRedPoint = null;
		for (int i = 0; i < count && titles != null && i < titles.length; i++) {
			final int index = i;
			FrameLayout cell = new FrameLayout(getContext());
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(dp(12), dp(8), dp(12), dp(8));
			cell.addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateUiShow(index);
					if (mListener != null) {
						mListener.onClickItemSwitch(index);
					}
				}
			});
			LinearLayout.LayoutParams lp = mScrollSliding ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
			mTabs.addView(cell, lp);
		}
		updateUiShow(current);
		setIsShowRedPoint(mShowRedPoint);
	}

	/** Marks the tab as the current one. */
	public void updateUiShow(int index) {
		mCurrent = index;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tv = (TextView) ((FrameLayout) mTabs.getChildAt(i)).getChildAt(0);
			tv.setTextColor(i == index ? mSelectedTextColor : mTextColor);
		}
		if (index >= 0 && index < mTabs.getChildCount()) {
			View tab = mTabs.getChildAt(index);
			smoothScrollTo(Math.max(0, tab.getLeft() - dp(40)), 0);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setTextColor(int color) {
		mTextColor = color;
		updateUiShow(mCurrent);
	}

	public void setTabTextSelectedColor(int color) {
		mSelectedTextColor = color;
		updateUiShow(mCurrent);
	}

	public void setIndicatorColor(int color) {
		mIndicatorPaint.setColor(color);
		invalidate();
	}

	/** The divider line along the bottom. */
	public void setLineColor(int color) {
		mLinePaint.setColor(color);
		invalidate();
	}

	/** Tabs as wide as their titles, the row scrolling sideways (else the tabs share the width). */
	public void setIsScrollSliding(boolean scrollSliding) {
		mScrollSliding = scrollSliding;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setLayoutParams(scrollSliding ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	/** A red point on the last tab (news there). */
	public void setIsShowRedPoint(boolean show) {
		mShowRedPoint = show;
		if (mTabs.getChildCount() == 0) {
			return;
		}
		FrameLayout last = (FrameLayout) mTabs.getChildAt(mTabs.getChildCount() - 1);
		if (mRedPoint == null) {
			mRedPoint = new View(getContext());
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(0xFFFF0000);
			mRedPoint.setBackgroundDrawable(d);
			last.addView(mRedPoint, new FrameLayout.LayoutParams(dp(7), dp(7), Gravity.TOP | Gravity.RIGHT));
		}
		mRedPoint.setVisibility(show ? VISIBLE : GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		canvas.drawRect(getScrollX(), h - 1, getScrollX() + getWidth(), h, mLinePaint);
		if (mCurrent >= 0 && mCurrent < mTabs.getChildCount()) {
			View tab = mTabs.getChildAt(mCurrent);
			canvas.drawRect(tab.getLeft() + dp(8), h - dp(2), tab.getRight() - dp(8), h, mIndicatorPaint);
		}
	}
}
