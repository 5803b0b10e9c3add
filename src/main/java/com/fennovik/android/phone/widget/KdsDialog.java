package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The app's dialog: a title, a centre (a message or a layout of the caller's) and up to two buttons. A button is
 * shown once it has a text or a listener; a click runs the listener, then closes the dialog unless
 * setOnClickDismissDialog(false) was called.
 */
public class KdsDialog extends Dialog {

	public interface OnClickButtonListener {
		void onClickButton(View button);
	}

	public interface OnRightButtonClickListener extends OnClickButtonListener {
	}

	protected final LinearLayout mRoot;
	protected final ImageView mIcon;
	protected final TextView mTitle;
	protected final FrameLayout mCenter;
	protected TextView mMessage;
	protected final Button mLeftButton;
	protected final Button mRightButton;
	/** Spacers of the button row: between the two buttons, left and right of a single one. */
	protected final View v_view_space;
	protected final View v_view_space_left;
	protected final View v_view_space_right;
	/** The close mark in the title row, shown while the dialog can be cancelled. */
	protected View closeView;
	protected boolean isCancelable = true;
	private OnClickButtonListener mLeftListener;
	private OnClickButtonListener mRightListener;
	private boolean mDismissOnClick = true;

	/** A dialog whose centre is the given layout. */
	public KdsDialog(Context context, String title, int centerLayoutId, OnClickButtonListener left, OnClickButtonListener right) {
		this(context, title);
		if (centerLayoutId != 0 && centerLayoutId != -1) {
			LayoutInflater.from(context).inflate(centerLayoutId, mCenter, true);
		}
		setOnClickLeftButtonListener(left == null ? null : context.getString(android.R.string.cancel), left);
		setOnClickRightButtonListener(context.getString(android.R.string.ok), right);
	}

	/** A dialog with a message and the buttons that have a text or a listener. */
	public KdsDialog(Context context, String title, CharSequence message, String leftText, OnClickButtonListener left, String rightText,
			OnClickButtonListener right) {
		this(context, title);
		setMessage(message);
		if (leftText != null || left != null) {
			setOnClickLeftButtonListener(leftText != null ? leftText : context.getString(android.R.string.cancel), left);
		}
		if (rightText != null || right != null) {
			setOnClickRightButtonListener(rightText != null ? rightText : context.getString(android.R.string.ok), right);
		}
	}

	/** A dialog with a message and a right button of this text (a left button when there is a left listener). */
	public KdsDialog(Context context, String title, String msg, String rightBtnTxt, OnClickButtonListener left, OnClickButtonListener right) {
		this(context, title);
		setMessage(msg);
		if (left != null) {
			setOnClickLeftButtonListener(context.getString(android.R.string.cancel), left);
		}
		setOnClickRightButtonListener(rightBtnTxt != null ? rightBtnTxt : context.getString(android.R.string.ok), right);
	}

	/** A dialog whose message is a label (left) and a value (right). */
	public KdsDialog(Context context, String title, String msgLeft, String msgRight, String rightBtnTxt, OnClickButtonListener left,
			OnClickButtonListener right) {
		this(context, title, msgLeft, rightBtnTxt, left, right);
		setMessageRight(msgRight, 0);
	}

	/** A dialog whose message is a label (left) and a styled value (right) in the base price colour. */
	public KdsDialog(Context context, String title, String msgLeft, SpannableStringBuilder builder, OnClickButtonListener left,
			OnClickButtonListener right, int basePriceColor) {
		this(context, title, msgLeft, null, left, right);
		setMessageRight(builder, basePriceColor);
	}

	protected KdsDialog(Context context, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(context, 16);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setBackgroundColor(Color.WHITE);
		mRoot.setPadding(pad, pad, pad, pad / 2);
		LinearLayout head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER);
		mIcon = new ImageView(context);
		mIcon.setVisibility(View.GONE);
		head.addView(mIcon, new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setGravity(Gravity.CENTER);
		head.addView(mTitle);
		mRoot.addView(head);
		setTitleText(title);
		mCenter = new FrameLayout(context);
		mCenter.setPadding(0, pad / 2, 0, pad / 2);
		mRoot.addView(mCenter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(context);
		mLeftButton = new Button(context);
		mRightButton = new Button(context);
		v_view_space_left = new View(context);
		v_view_space = new View(context);
		v_view_space_right = new View(context);
		buttons.addView(v_view_space_left, new LinearLayout.LayoutParams(pad, 1));
		buttons.addView(mLeftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(v_view_space, new LinearLayout.LayoutParams(pad / 2, 1));
		buttons.addView(mRightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(v_view_space_right, new LinearLayout.LayoutParams(pad, 1));
		mLeftButton.setVisibility(View.GONE);
		mRightButton.setVisibility(View.GONE);
		mRoot.addView(buttons);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButton(v, mLeftListener);
			}
		});
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButton(v, mRightListener);
			}
		});
		setContentView(mRoot);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/** Shows the spacers that fit the buttons shown: one between two buttons, one each side of a single one. */
	protected void setSpace() {
		boolean both = mRightButton.getVisibility() == View.VISIBLE && mLeftButton.getVisibility() == View.VISIBLE;
		v_view_space.setVisibility(both ? View.VISIBLE : View.GONE);
		v_view_space_left.setVisibility(both ? View.GONE : View.VISIBLE);
		v_view_space_right.setVisibility(both ? View.GONE : View.VISIBLE);
		if (closeView != null) {
			closeView.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		isCancelable = flag;
		setSpace();
	}

	private void setMessageRight(CharSequence text, int color) {
		if (mMessage == null) {
			setMessage("");
		}
		TextView right = new TextView(getContext());
		right.setText(text);
		if (color != 0) {
			right.setTextColor(color);
		}
		ViewGroup scroll = (ViewGroup) mMessage.getParent();
		scroll.removeView(mMessage);
		LinearLayout row = new LinearLayout(getContext());
		row.addView(mMessage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		row.addView(right);
		scroll.addView(row);
	}

	static int dp(Context context, int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
	}

	private void onButton(View v, OnClickButtonListener l) {
		if (l != null) {
			l.onClickButton(v);
		}
		if (mDismissOnClick) {
			dismiss();
		}
	}

	protected void setTitleText(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	/** Puts the message in the centre. */
	public void setMessage(CharSequence message) {
		if (mMessage == null) {
			mMessage = new TextView(getContext());
			mMessage.setTextColor(Color.DKGRAY);
			mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			ScrollView scroll = new ScrollView(getContext());
			scroll.addView(mMessage);
			mCenter.addView(scroll);
		}
		mMessage.setText(message);
	}

	public TextView getMessageView() {
		return mMessage;
	}

	/** A view of the centre layout. */
	public View findViewByIdForCenter(int id) {
		return mCenter.findViewById(id);
	}

	/** Whether a button click closes the dialog (default true). */
	public void setOnClickDismissDialog(boolean dismiss) {
		mDismissOnClick = dismiss;
	}

	public void setOnClickLeftButtonListener(OnClickButtonListener l) {
		mLeftListener = l;
		if (l == null) {
			mLeftButton.setVisibility(View.GONE);
		} else {
			showButton(mLeftButton, null, getContext().getString(android.R.string.cancel));
		}
	}

	public void setOnClickLeftButtonListener(String text, OnClickButtonListener l) {
		mLeftListener = l;
		if (text == null && l == null) {
			mLeftButton.setVisibility(View.GONE);
		} else {
			showButton(mLeftButton, text, getContext().getString(android.R.string.cancel));
		}
	}

	public void setOnClickRightButtonListener(OnClickButtonListener l) {
		mRightListener = l;
		showButton(mRightButton, null, getContext().getString(android.R.string.ok));
	}

	public void setOnClickRightButtonListener(String text, OnClickButtonListener l) {
		mRightListener = l;
		if (text == null && l == null) {
			mRightButton.setVisibility(View.GONE);
		} else {
			showButton(mRightButton, text, getContext().getString(android.R.string.ok));
		}
	}

	private static void showButton(Button b, String text, String fallback) {
		if (text != null) {
			b.setText(text);
		} else if (TextUtils.isEmpty(b.getText())) {
			b.setText(fallback);
		}
		b.setVisibility(View.VISIBLE);
	}

	@Override
	public void show() {
		setSpace();
		super.show();
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public Button getRightButton() {
		return mRightButton;
	}
}
