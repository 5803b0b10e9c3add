package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round knob; a tap flips it (CompoundButton's checked state and
 * listener). setOnOffBackground gives the track colours {on, off}.
 */
public class KdsSlipButton extends CompoundButton {
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int mOnColor = 0xFFD32F2F;
	protected int mOffColor = 0xFFCCCCCC;

	public KdsSlipButton(Context context) {
		super(context);
		init();
	}

	public KdsSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	/** Track colours: {on, off}. */
	public void setOnOffBackground(int[] colors) {
		if (colors != null && colors.length >= 2) {
			mOnColor = colors[0];
			mOffColor = colors[1];
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		mPaint.setColor(isChecked() ? mOnColor : mOffColor);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, mPaint);
	}
}
