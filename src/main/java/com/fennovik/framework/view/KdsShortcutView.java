package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * One button of a bottom bar (KdsBottomBarWorkspace): an icon over a title, with two red points (messages,
 * warnings). The selected state switches the icon, the text colour and the background.
 */
public class KdsShortcutView extends LinearLayout {

	/** Height of the bar the buttons sit in, once measured (0 before). */
	private static int sLlParentHeight;

	private ImageView mIcon;
	private TextView mTitle;
	private View mRedPoint;
	private View mWarningRedPoint;
	private View mDivider;
	private Drawable mNormalDrawable;
	private Drawable mPressedDrawable;
	private Drawable mImageDrawable; // setImageDrawable's icon: shown in place of the two above
	private int mTextColor = Color.DKGRAY;
	private int mSelectedTextColor = Color.RED;
	private int mSelectedBgColor = Color.TRANSPARENT;
	private int mBgColor = Color.TRANSPARENT;

	public KdsShortcutView(Context context) {
		super(context);
		init(context);
	}

	public KdsShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int dp4 = dp(4);
		setPadding(dp4, dp4, dp4, dp4);
		FrameLayout iconFrame = new FrameLayout(context);
		mIcon = new ImageView(context);
		mIcon.setId(R.id.siv_topicon);
		iconFrame.addView(mIcon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
		mRedPoint = redPoint(context, Gravity.TOP | Gravity.RIGHT);
		mWarningRedPoint = redPoint(context, Gravity.TOP | Gravity.LEFT);
		iconFrame.addView(mRedPoint);
		iconFrame.addView(mWarningRedPoint);
		addView(iconFrame, new LayoutParams(dp(32), dp(28)));
		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		mTitle.setGravity(Gravity.CENTER);
		addView(mTitle);
		mDivider = new View(context);
		mDivider.setId(R.id.shortcut_divider_view);
		mDivider.setVisibility(GONE);
		addView(mDivider, new LayoutParams(dp(1), LayoutParams.MATCH_PARENT));
		updateState();
	}

	private View redPoint(Context context, int gravity) {
		View v = new View(context);
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(Color.RED);
		v.setBackgroundDrawable(d);
		v.setVisibility(GONE);
		v.setLayoutParams(new FrameLayout.LayoutParams(dp(8), dp(8), gravity));
		return v;
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public static int getLlParentheight() {
		return sLlParentHeight;
	}

	public static void setLlParentheight(int height) {
		sLlParentHeight = height;
	}

	/** The icons when not selected and when selected. */
	public void setIconDrawables(Drawable normal, Drawable pressed) {
		mNormalDrawable = normal;
		mPressedDrawable = pressed;
		updateState();
	}

	public void setNormalDrawable(Drawable normal) {
		mNormalDrawable = normal;
		updateState();
	}

	public void setPressedDrawable(Drawable pressed) {
		mPressedDrawable = pressed;
		updateState();
	}

	public Drawable getNormalDrawable() {
		return mNormalDrawable;
	}

	public Drawable getPressedDrawable() {
		return mPressedDrawable;
	}

	/** Shows this icon (whatever the selected state); the state icons stay as they are. */
	public void setImageDrawable(Drawable d) {
		mImageDrawable = d;
		updateState();
	}

	/** The title colour (selected or not). */
	public void setTitleColor(int color) {
		mTextColor = color;
		mSelectedTextColor = color;
		updateState();
	}

	/** Text colour, selected text colour, selected background, background (-1 is white, as for the buy and sell buttons' words). */
	public void setColors(int textColor, int selectedTextColor, int selectedBgColor, int bgColor) {
		mTextColor = textColor;
		mSelectedTextColor = selectedTextColor;
		mSelectedBgColor = selectedBgColor;
		mBgColor = bgColor;
		updateState();
	}

	/** The background when not selected. */
	public void setUnBgColor(int color) {
		mBgColor = color;
		updateState();
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public CharSequence getTitle() {
		return mTitle.getText();
	}

	public TextView getTitleView() {
		return mTitle;
	}

	/** The red point of new messages. */
	public void setRedPointVisibility(int visibility) {
		mRedPoint.setVisibility(visibility);
	}

	/** The second red point (unread warnings). */
	public void setRedPointVisibility1(int visibility) {
		mWarningRedPoint.setVisibility(visibility);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		updateState();
	}

	private void updateState() {
		if (mIcon == null) {
			return;
		}
		boolean sel = isSelected();
		Drawable d = mImageDrawable != null ? mImageDrawable : sel && mPressedDrawable != null ? mPressedDrawable : mNormalDrawable;
		mIcon.setImageDrawable(d);
		mTitle.setTextColor(sel ? mSelectedTextColor : mTextColor);
		setBackgroundColor(sel ? mSelectedBgColor : mBgColor);
	}
}
