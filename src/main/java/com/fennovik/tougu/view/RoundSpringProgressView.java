/*
 * Horizontal progress bar that draws currentCount on a fixed 0–100 scale. setCurrentCount clamps
 * the value and invalidates; onMeasure stores mWidth and mHeight, which onDraw needs, so drawing
 * depends on a prior measure pass. The ProgressStyleType attribute picks between a plain rectangle
 * fill and a rounded style with a half-circle cap at the progress end. Default colors are read
 * from resources when the fields are initialized.
 */
package com.fennovik.tougu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.modeTougu.android.phone.R;

import java.math.BigDecimal;

public class RoundSpringProgressView extends View {

	private final float maxCount = 100.0f;
	/**
	 * Field initializers run after super(), so getContext() is already set here; the array's first
	 * entry becomes the default progress color.
	 */
	private String[] SECTION_COLORS_ARRAY = getContext().getResources().getStringArray(R.array.progressView_progress_color);
	private int progressColor = Color.parseColor(SECTION_COLORS_ARRAY[0]);
	private int backgroundColor = getContext().getResources().getColor(R.color.progressView_background_color);
	private float currentCount;

	private int mWidth, mHeight;

	private float borderWidth = 0;

	/**
	 * Fixed when the view is created from borderWidth, both zero, so later changes to borderWidth
	 * would not move it.
	 */
	private float startPoint = 0.f + borderWidth;
	private RectF rectBg;

	private Paint mPaint;

	private boolean isRoundProgress = false;

	private static final int[] SECTION_COLORS = {
		0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
	};

	// 设置进度条颜色
	public void setProgressColor(int progressColor) {
		// No invalidate here, so the new color shows only on the next draw.
		this.progressColor = progressColor;
	}

	// 设置背景色
	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
		this.invalidate();
	}

	public RoundSpringProgressView(Context context) {
		this(context, null);
	}

	public RoundSpringProgressView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public RoundSpringProgressView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		// 读取进度类型
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundSpringProgressViewStyle, 0, 0);
		final CharSequence text = a.getText(R.styleable.RoundSpringProgressViewStyle_ProgressStyleType);
		// Only the exact text "RoundProgress" selects the rounded style; a missing attribute gives
		// null and the rectangle style.
		isRoundProgress = "RoundProgress".equals(text) ? true : false;
		a.recycle();

		init(context);

	}

	/**
	 * 初始化数据
	 *
	 * @param context
	 */
	private void init(Context context) {}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// 半径
		float radius = mHeight / 2;

		System.out.println("max=" + maxCount + "  current=" + currentCount);

		// 绘制背景
		mPaint.setColor(0x00);
		rectBg = new RectF(0, 0, mWidth, mHeight);
		canvas.drawRect(rectBg, mPaint);

		// 绘制内部背景
		mPaint.setColor(backgroundColor);
		canvas.drawRect(new RectF(borderWidth, borderWidth, mWidth - borderWidth, mHeight - borderWidth), mPaint); // 内部框

		// 开始进度
		mPaint.setColor(progressColor);

		if (isRoundProgress) {
			// In rounded mode, values below 1 draw nothing beyond the background.
			if (currentCount == 0f || currentCount < 1f)
				return;
			// Per-unit width after reserving one radius for the end cap; e.g. mWidth 300, radius
			// 7: (300 - 0 - 7) / 100 = 2.93.
			float offsetWidth = divide2(mWidth - startPoint * 2 - radius, this.maxCount);
			// Continuing the example with currentCount 50: (2.93 + 0.0293) * 49 + 7 ≈ 152.0.
			float progressEndPoint = multiply2(offsetWidth + divide2(offsetWidth, this.maxCount), this.currentCount - 1) + radius; // 终点
			// 圈圈半径radius 设置一个固定值
			if (currentCount == 1f) { // 等于1时左边能看到半圆, 大于1时隐藏边界
				// At exactly 1 the circle is centered on the left edge, so only its right half
				// shows.
				canvas.drawCircle(startPoint, mHeight / 2, radius - startPoint / 2, mPaint); // 外圆
			} else if (currentCount == this.maxCount) {
				// At the maximum the bar fills the full inner width, with no cap.
				canvas.drawRect(new RectF(startPoint, startPoint, mWidth - startPoint * 2, mHeight - startPoint), mPaint); // 内部框

			} else {
				// 矩形
				canvas.drawRect(new RectF(startPoint, startPoint, progressEndPoint - radius, mHeight - startPoint), mPaint);
				// 进度末端的半圆
				canvas.drawCircle(progressEndPoint - mHeight / 2 + startPoint, mHeight / 2, radius - startPoint / 2, mPaint); // 外圆
			}
		} else {
			// Linear fill: 50 / 100 * 300 = 150px.
			float progressEndPoint = this.currentCount / this.maxCount * (mWidth - this.startPoint * 2);
			canvas.drawRect(new RectF(startPoint, startPoint, progressEndPoint, mHeight - startPoint), mPaint);
		}

	}

	/**
	 *
	 * 根据手机的分辨率从 dp 转成 px（像素）
	 *
	 * @param dp
	 *
	 * @return 像素值
	 *
	 */
	private int dpToPx(int dp) {
		// Rounds to the nearest pixel, symmetrically for negatives; e.g. 15dp at density 3 gives
		// 45.5, which truncates to 45.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
	}

	public void setCurrentCount(float currentCount) {
		// Clamps into [0, 100]: -5 becomes 0 and 120 becomes 100; invalidate schedules the redraw.
		this.currentCount = currentCount < 0 ? 0 : currentCount > getMaxCount() ? getMaxCount() : currentCount;
		this.invalidate();
	}

	// 获取最大值
	public float getMaxCount() {
		return maxCount;
	}

	// 获取当前进度
	public float getCurrentCount() {
		return currentCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			mWidth = widthSize;
		} else {
			// An UNSPECIFIED width gives the view zero width.
			mWidth = 0;// 如果没有指定大小，就设置为默认大小
		}

		// wrap_content (AT_MOST) and unspecified heights both fall back to 15dp; only EXACTLY uses
		// the given size.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			mHeight = dpToPx(15); // 默认高度 默认为15
		} else {
			mHeight = heightSize;
		}

		this.setMeasuredDimension(mWidth, mHeight);
	}

	// 两个数相除
	public static float divide2(float v1, float v2) {
		// The BigDecimal is built from the float's exact binary value and converted back to float.
		return new BigDecimal(v1).divide(new BigDecimal(v2)).floatValue();
	}

	// 两个数相乘
	public static float multiply2(float v1, float v2) {

		return new BigDecimal(v1).multiply(new BigDecimal(v2)).floatValue();

	}

}
