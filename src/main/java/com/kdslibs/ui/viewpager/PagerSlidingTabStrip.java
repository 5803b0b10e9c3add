/*
 * Builds one TextView tab per page of the pager's adapter inside a horizontal LinearLayout, and
 * draws a bottom divider and an indicator under the selected tab. setViewPager installs the
 * strip's own page listener on the pager, so other code listens through setOnPageChangeListener
 * and gets each callback forwarded. The selected index is shared by that listener, updateTabStyles
 * and onDraw. notifyDataSetChanged reads the pager, so it needs setViewPager to have run first.
 */
package com.kdslibs.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles for a KdsViewPager: taps select the page, the selected title is coloured and
 * underlined by the indicator.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private KdsViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private int textColor = 0xff666666;
	private int selectedTextColor = 0xffef5353;
	private int indicatorColor = 0xffef5353;
	private int dividerColor = 0x1a000000;
	/**
	 * This can point past the last tab, for example when there is no adapter; onDraw then draws no
	 * indicator.
	 */
	private int selected;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With fill viewport on, the tab row is at least as wide as the strip, so the divider
		// spans the whole strip even when there are few tabs.
		setFillViewport(true);
		// A ViewGroup skips onDraw unless this is turned off, and onDraw draws the divider and
		// indicator.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(KdsViewPager pager) {
		this.pager = pager;
		// This replaces any listener set on the pager directly.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (delegate != null) {
					delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selected = position;
				updateTabStyles();
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					// The selected tab is scrolled to about a third of the way in from the left.
					// For example, a tab at left 600 in a 900 px strip scrolls to 300; tabs near
					// the start clamp to 0.
					smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
				}
				if (delegate != null) {
					delegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		// Builds the tabs for the adapter the pager already has.
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegate = listener;
	}

	/**
	 * Rebuilds every tab from scratch. Call it after the adapter's pages or titles change; with no
	 * adapter the count is 0 and the strip is left empty.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// This is a final copy, so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The side padding is 12dp, truncated: at density 3.0 it is 36 px.
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The selection is taken from the pager, since no page-selected event arrives for the page
		// already shown.
		selected = pager.getCurrentItem();
		updateTabStyles();
	}

	/**
	 * The cast holds because the container only ever gets the TextViews added by
	 * notifyDataSetChanged. invalidate redraws the indicator for the new selection.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedTextColor : textColor);
		}
		invalidate();
	}

	public void setTextColor(int color) {
		setTextColor(color, color);
	}

	public void setTextColor(int color, int selectedColor) {
		this.textColor = color;
		this.selectedTextColor = selectedColor;
		updateTabStyles();
	}

	public void setIndicatorColor(int color) {
		this.indicatorColor = color;
		invalidate();
	}

	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(dividerColor);
		// The divider is 1 px high at the bottom edge and spans the tab row's full width.
		canvas.drawRect(0, height - 1, tabsContainer.getWidth(), height, paint);
		View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			paint.setColor(indicatorColor);
			// The indicator is 2dp high under the selected tab's left and right bounds, for
			// example 4 px at density 2.0.
			float h = 2 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), height - h, tab.getRight(), height, paint);
		}
	}
}
