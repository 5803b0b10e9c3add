/*
 * Builds a settings row with a title, a summary, a left icon, right-side text and a ToggleButton.
 * The constructor follows the same sequence as the progress row: it reads the SherlockPreferrence
 * attributes, inflates kds_toggle_button_item_layout, binds the children, applies title, summary
 * and icon visibility, then resets the dividers. Callers read and set the toggle state through
 * getIsChecked and setIsChecked. They react to taps through a click listener.
 */
package kds.fennovik.wo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class KdsToggleButtonItemView extends FrameLayout{

	private ImageView mLeftIconView;
	private TextView mTitleView, mSummaryView, mRightTextView;
	private View mDividerBottomView, mDividerTitleView;

	private ToggleButton kds_collect_stock;
	private OnClickListener mOnClickListener;


	public KdsToggleButtonItemView(Context context) {
		this(context, null);
	}

	public KdsToggleButtonItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KdsToggleButtonItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The attributes are read and recycled before inflation, and the results are kept in
		// locals until the views are bound.
		TypedArray mainTypedArray = context.obtainStyledAttributes(attrs, com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence, 0, 0);
		CharSequence mainTitle = mainTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_titleText);
		CharSequence mainSummary = mainTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_summaryText);
		Drawable mainDrawable = mainTypedArray.getDrawable(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_iconLeft);
		CharSequence mainLeftVisible = mainTypedArray.getText(com.fennovik.modeWO.android.phone.R.styleable.SherlockPreferrence_iconLeftVisible);
		mainTypedArray.recycle();

		LayoutInflater.from(context).inflate(com.fennovik.modeWO.android.phone.R.layout.kds_toggle_button_item_layout, this, true);

		mLeftIconView = (ImageView) findViewById(com.fennovik.modeWO.android.phone.R.id.left_icon);
		mTitleView = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.title);
		mSummaryView = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.summary);
		kds_collect_stock = (ToggleButton) findViewById(com.fennovik.modeWO.android.phone.R.id.kds_collect_stock);

		mDividerBottomView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_bottom);
		mDividerTitleView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_title);
		// The right text view is bound here but no attribute fills it. It stays as the layout
		// defines it until setRightText is called.
		mRightTextView = (TextView) findViewById(com.fennovik.modeWO.android.phone.R.id.right_textView);
		mDividerBottomView.setVisibility(View.GONE);
		mDividerTitleView.setVisibility(View.VISIBLE);

		if (mainTitle == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setText(mainTitle);
		}
		if (mainSummary == null) {
			mSummaryView.setVisibility(View.GONE);
		} else {
			mSummaryView.setText(mainSummary);
		}
		if (mainDrawable != null) {
			mLeftIconView.setImageDrawable(mainDrawable);
		}
		if (mainLeftVisible != null) {
			String visibility = mainLeftVisible.toString();
			// Any value other than "gone" or "visible" makes the icon INVISIBLE, keeping its
			// space.
			int veis = visibility.equals("gone") ? View.GONE : visibility.equals("visible") ? View.VISIBLE : View.INVISIBLE;
			mLeftIconView.setVisibility(veis);
		}
		// Overrides the divider settings made just above, leaving the bottom divider VISIBLE and
		// the title divider GONE.
		resetDividers();
	}

	public void setLeftIconImageDrawable(Drawable drawable) {
		mLeftIconView.setImageDrawable(drawable);
	}

	public void setVisibilityLeftIcon(int visibility) {
		mLeftIconView.setVisibility(visibility);
	}

	/**
	 * Passing null hides the title. A non-null value makes it visible again, even if it was hidden
	 * by a missing attribute.
	 */
	public void setTitleText(CharSequence text) {
		if (text == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(text);
		}
	}

	public void setSummaryText(CharSequence text) {
		if (text == null) {
			mSummaryView.setVisibility(View.GONE);
		} else {
			mSummaryView.setVisibility(View.VISIBLE);
			mSummaryView.setText(text);
		}
	}

	public void setRightText(CharSequence text) {
		mRightTextView.setText(text);
	}

	public void setRightTextColor(int color) {
		mRightTextView.setTextColor(color);
	}


	public void setVisibilityDividerBottom(int visibility) {
		mDividerBottomView.setVisibility(visibility);
	}

	public void setVisibilityDividerTitle(int visibility) {
		mDividerTitleView.setVisibility(visibility);
	}

	public void setColorDividerBottom(int color) {
		mDividerBottomView.setBackgroundColor(color);
	}

	/**
	 * Looks the dividers up again before applying the same bottom-visible, title-gone state, so
	 * earlier setVisibilityDivider calls are lost.
	 */
	public void resetDividers() {
		mDividerBottomView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_bottom);
		mDividerTitleView = findViewById(com.fennovik.modeWO.android.phone.R.id.divider_title);
		mDividerBottomView.setVisibility(View.VISIBLE);
		mDividerTitleView.setVisibility(View.GONE);
	}


	public void setTitleTextSize(int size) {
		mTitleView.setTextSize(size);
	}
	public void setTitleTextColor(int color) {
		mTitleView.setTextColor(color);
	}

	/**
	 * Returns the ToggleButton's current checked state directly; no separate copy is kept.
	 */
	public boolean getIsChecked(){
		return kds_collect_stock.isChecked();
	}
	public void setIsChecked(boolean isChecked){
		kds_collect_stock.setChecked(isChecked);
	}
	/**
	 * Installs a click listener, not a checked-change listener. It fires on user taps, while
	 * setIsChecked changes the state without calling it.
	 */
	public void setOnChangeListener(OnClickListener listener){
		mOnClickListener = listener;
		kds_collect_stock.setOnClickListener(mOnClickListener);
	}

}
