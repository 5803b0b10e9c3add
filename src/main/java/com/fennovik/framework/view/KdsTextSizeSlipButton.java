package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The text-size switch of the news detail page: a KdsSlipButton with a large "A" (on: large text) and a small "A".
 */
public class KdsTextSizeSlipButton extends KdsSlipButton {
	private int mTextColor = 0xFF333333;
	private int mSmallTextColor = 0xFF999999;

	public KdsTextSizeSlipButton(Context context) {
		super(context);
	}

	public KdsTextSizeSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Colour of the large "A". */
	public void setTextPaintColor(int color) {
		mTextColor = color;
		invalidate();
	}

	/** Colour of the small "A". */
	public void setTextSmallPaintColor(int color) {
		mSmallTextColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		mPaint.setColor(mSmallTextColor);
		mPaint.setTextSize(h * 0.4f);
		canvas.drawText("A", h / 2f, h * 0.65f, mPaint);
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(h * 0.6f);
		canvas.drawText("A", getWidth() - h / 2f, h * 0.72f, mPaint);
	}
}
