/*
 * Paints a section header on top of a TextView. It draws a skin background, optional top and
 * bottom divider lines, an optional chevron pointing right or down, the TextView's text as the
 * title, a bottom line with a small upward notch, and a three-dot button at the right. onDraw
 * recomputes the hit areas on each pass: leftClickRect covers the left three quarters and
 * clickRectBtnDst the dot button. onTouchEvent tests each ACTION_UP against both and calls
 * onClickLeft or onClickMore on the listener given to setOnClickMoreListener.
 * setVisibilityForRightBtn, setVisibilityForLeftIndicator and the direction setters do not
 * invalidate, so their changes appear at the next draw.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 分类标题View：左侧指示箭头、标题、底部带小三角的分割线和右侧更多按钮
 */

public class CategoryView extends TextView
{

	private final int titleSize = ResourceUtils.getDimen(R.dimen.category_view_title_size);
	private final int paddingLineToTop = ResourceUtils.getDimen(R.dimen.category_view_line_padding_Top);
	private final int sanjiaoHeight = ResourceUtils.getDimen(R.dimen.category_view_sanjiao_height);
	/**
	 * Used only by measureHeight, as extra height below the text.
	 */
	private final int startY = 10;
	private final int paddingRight = ResourceUtils.getDimen(R.dimen.category_view_left_indicator_padding_left);
	/**
	 * leftIndicatorRect is null until the first onDraw. leftClickRect stays empty until then, so
	 * no touch can hit it before the first draw.
	 */
	private Rect leftIndicatorRect, leftClickRect = new Rect();
	private String titleStr = "国内指数";
	private Path path = new Path();
	private Path path1 = new Path();
	private boolean rightBtnHide = false;
	private boolean leftIndicatorHide = true;
	/**
	 * The two values mIndicatorDirection can take, choosing which chevron onDraw draws.
	 */
	private final int RIGHT = 0, BOTTOM = 1;
	private int mIndicatorDirection = RIGHT;

	public CategoryView(Context context)
	{
		this(context, null);
	}

	private int leftIndicatorLeft = ResourceUtils.getDimen(R.dimen.category_view_left_indicator_padding_left);
	private int leftIndicatorWidth = ResourceUtils.getDimen(R.dimen.category_view_left_indicator_width_size);
	/**
	 * The chevron box is half as tall as it is wide.
	 */
	private int leftIndicatorHeight = leftIndicatorWidth / 2;

	private int rightBtnWidth = ResourceUtils.getDimen(R.dimen.category_view_right_btn_size);
	private int rightBtnHeight = rightBtnWidth;
	private final int circleCount = 3;
	/**
	 * rightBtnWidth / circleCount is integer division done before widening to float: width 32
	 * gives circleAreaW 10 and circleR about 2.33.
	 */
	private float circleAreaW = rightBtnWidth / circleCount;
	private float circleR = circleAreaW / 4.3f;
	/**
	 * Empty until the first draw, so the button cannot be hit before then.
	 */
	private Rect clickRectBtnDst = new Rect();

	private int clickRectBtnColor = ResourceUtils.getColor(R.color.abs__white_color);

	/**
	 * 更多按钮点击事件监听器
	 */
	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener = null;

	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener onClickMoreListener)
	{
		mOnClickCategoryListener = onClickMoreListener;
	}

	// 底部
	private boolean isDrawDivider = false, isDrawBottomLine = true;
	/**
	 * width1 is half the width of a three-character reference label; sanjiaoX = 5 + width1 marks
	 * where the notch begins.
	 */
	private float width1, sanjiaoX;

	public void setVisibilityForBottomLine(boolean isDrawBottomLine)
	{
		this.isDrawBottomLine = isDrawBottomLine;
		this.invalidate();
	}

	public void setVisibilityForDivier(boolean isDrawDivider)
	{
		this.isDrawDivider = isDrawDivider;
		this.invalidate();
	}

	/**
	 * All paints and the notch position are set up here; the one-argument constructor runs this
	 * too.
	 */
	public CategoryView(Context context, AttributeSet attrs)
	{
		// Only sizes and styles are set here; applySkinColors sets the title and line colours on
		// each draw.
		super(context, attrs);
		titlePaint = new Paint();
		titlePaint.setTextSize(titleSize);
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setFilterBitmap(true);

		linePaint = new Paint();
		linePaint.setStrokeWidth(3f);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);

		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rightBtnPaint.setAntiAlias(true);
		rightBtnPaint.setFilterBitmap(true);

		// width1 depends on titlePaint's text size, so it must come after setTextSize.
		width1 = this.titlePaint.measureText("涨跌幅") / 2;
		sanjiaoX = 10 / 2 + width1;
	}

	private Paint titlePaint;
	private Paint linePaint;
	private Paint rightBtnPaint;

	/**
	 * Skin colours are read on every draw, so a theme change shows at the next redraw.
	 */
	private void applySkinColors()
	{

		titlePaint.setColor(SkinManager.getColor("textPaintColor"));
		linePaint.setColor(SkinManager.getColor("ArrowLineColor"));

	}

	@Override
	public void setBackgroundColor(int color)
	{
		// Stores the colour without calling super, so this call leaves the View background
		// unchanged.
		backgroundColor = color;
	}

	private int backgroundColor;

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The title is read from the TextView text on each draw, and measureWidth measures the
		// value last stored here.
		titleStr = this.getText().toString();

		int height = this.getHeight();
		int width = this.getWidth();
		// 右边按钮高度
		rightBtnHeight = height / 2;

		float x = titlePaint.measureText(titleStr) / 2;
		// titleY is the top of a titleSize-high band centred vertically; both chevrons are centred
		// inside it.
		float titleY = (height - this.titleSize) * 0.5f;

		applySkinColors();
		canvas.save();
		canvas.drawColor(SkinManager.getColor("textViewColor"));

		if (isDrawDivider)
		{
			// Allocated on each draw, which the lint suppression allows; the lines mark the top
			// and bottom edges.
			Paint paint = new Paint();
			paint.setColor(SkinManager.getColor("hqMode_divider_color"));
			canvas.drawLine(0, 0, width, 1, paint);
			canvas.drawLine(0, height - 1, width, height, paint);
		}

		if (!leftIndicatorHide)
		{
			path1.reset();
			if (mIndicatorDirection == RIGHT)
			{
				// The right-pointing chevron box is leftIndicatorWidth high and about a quarter of
				// it plus 5 wide; the path runs top-left, mid-right, bottom-left and is stroked
				// open.
				leftIndicatorRect = new Rect(leftIndicatorLeft + (leftIndicatorWidth - leftIndicatorHeight) / 2,
						(int) (titleY + (titleSize - leftIndicatorWidth) * 0.5f), leftIndicatorLeft + leftIndicatorHeight + 5,
						(int) (titleY + (titleSize + leftIndicatorWidth) * 0.5f));
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top + leftIndicatorRect.height() / 2);
				path1.lineTo(leftIndicatorRect.left, leftIndicatorRect.bottom);
			}
			else if (mIndicatorDirection == BOTTOM)
			{
				// The downward chevron box is leftIndicatorWidth wide and half as high; the path
				// runs top-left, bottom-middle, top-right.
				leftIndicatorRect = new Rect(leftIndicatorLeft, (int) (titleY + (titleSize - leftIndicatorHeight) * 0.5f),
						leftIndicatorLeft + leftIndicatorWidth, (int) (titleY + (titleSize + leftIndicatorHeight) * 0.5f));
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.left + leftIndicatorRect.width() / 2, leftIndicatorRect.bottom);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top);
			}

			linePaint.setStrokeWidth(ResourceUtils.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
		}
		else
		{
			// A zero rect keeps the title offset below from adding any indicator width.
			leftIndicatorRect = new Rect(0, 0, 0, 0);
		}

		// A title shorter than the reference label is shifted right by (width1 - x), which keeps
		// its centre fixed: with width1 30 and x 20, startX is 30 plus the chevron's right edge. A
		// longer title starts at 20 plus that edge.
		float startXTemp = (x >= width1) ? sanjiaoX - width1 + 15 + leftIndicatorRect.right : sanjiaoX - x + 15
				+ leftIndicatorRect.right;

		// A baseline 0.35 of the text size below the middle roughly centres the glyphs vertically.
		canvas.drawText(titleStr, startXTemp, height / 2 + titleSize * 0.35f, titlePaint);

		// The left hit area is the left three quarters at full height; width 400 gives x from 0 to
		// 300.
		leftClickRect.set(0, 0, width * 3 / 4, height);

		if (isDrawBottomLine)
		{
			// 小三角形的绘制
			path.reset();
			// The line runs 2px above the bottom and rises to a notch apex at sanjiaoX + 7,
			// sanjiaoHeight high.
			path.moveTo(0, height - 2);
			path.lineTo(sanjiaoX, height - 2);
			path.lineTo(sanjiaoX + 7, height - 2 - this.sanjiaoHeight);
			path.lineTo(sanjiaoX + 14, height - 2);
			path.lineTo(width, height - 2);

			linePaint.setStrokeWidth(ResourceUtils.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path, linePaint);
		}

		if (!rightBtnHide)
		{
			rightBtnPaint.setColor(SkinManager.getColor("ArrowLineColor"));
			// The button is right-aligned with a paddingRight margin and vertically centred in a
			// box half the view height.
			int rightDstX = width - rightBtnWidth - paddingRight;
			clickRectBtnDst = new Rect(rightDstX, (height - rightBtnHeight) / 2, rightDstX + rightBtnWidth,
					(height + rightBtnHeight) / 2);

			float top = height / 2;

			for (int i = 0; i < circleCount; i++)
			{
				// Each dot is centred in its third of the button: with circleAreaW 10 the centres
				// are 5, 15 and 25 px from rightDstX.
				float cx = rightDstX + ((0f + i + 0.5f) * circleAreaW);
				canvas.drawCircle(cx, top, circleR, rightBtnPaint);
			}

		}
		// Balances the save before drawing.
		canvas.restore();
	}

	public void setVisibilityForRightBtn(int visibility)
	{
		// Sets the flag only; nothing is redrawn until the next invalidate.
		rightBtnHide = (visibility == View.VISIBLE) ? false : true;
	}

	public void setVisibilityForLeftIndicator(int visibility)
	{
		leftIndicatorHide = (visibility == View.VISIBLE) ? false : true;
	}

	public void setIndicatorRight()
	{
		mIndicatorDirection = RIGHT;
	}

	public void setIndicatorBottom()
	{
		mIndicatorDirection = BOTTOM;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 计算控件绘制宽度
		int width = measureWidth(widthMeasureSpec);
		// 计算控件绘制高度
		int height = measureHeight(heightMeasureSpec);

		// 设置绘制宽高
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec)
	{
		int result = 0;

		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		}
		else
		{
			// titleStr is the text from the last onDraw, or the initial value before the first
			// draw.
			result = (int) titlePaint.measureText(titleStr) + getPaddingLeft() + getPaddingRight();
			Log.d("tag", "measureWidth result =" + result);
			if (mode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, size);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec)
	{
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		float top = (int) titlePaint.ascent();
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		}
		else
		{
			// Text height is descent minus the truncated ascent. For example, ascent -20 and
			// descent 5 give 25, to which the vertical padding, sanjiaoHeight, startY and
			// paddingLineToTop are added.
			result = (int) (-top + titlePaint.descent()) + getPaddingTop() + getPaddingBottom()
					+ (this.sanjiaoHeight + this.startY + this.paddingLineToTop);

			if (mode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, size);
			}
		}
		Log.d("tag", "measureHeight result =" + result);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		float x = event.getX();
		float y = event.getY();
		// Tested on every event against the rect from the last draw.
		boolean isClickRightBtn = clickRectBtnDst.contains((int) x, (int) y);

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (isClickRightBtn)
			{
				clickRectBtnColor = Color.RED;
				this.invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:
		// CANCEL shares the colour reset below but invokes no listener.
		case MotionEvent.ACTION_CANCEL:
			// Both checks are independent, so an UP inside both rects calls both callbacks.
			if (event.getAction() == MotionEvent.ACTION_UP && leftClickRect.contains((int) x, (int) y))
			{
				Log.d("tag", "点击了收放窗体按钮！");
				if (this.mOnClickCategoryListener != null)
				{
					mOnClickCategoryListener.onClickLeft(this);
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP && isClickRightBtn)
			{
				Log.d("tag", "点击了关闭窗体按钮！");
				if (this.mOnClickCategoryListener != null)
				{
					mOnClickCategoryListener.onClickMore(this);
				}
			}
			clickRectBtnColor = ResourceUtils.getColor(R.color.abs__white_gray_color);
			this.invalidate();
			break;
		}
		// Returning true claims the whole gesture, and because super.onTouchEvent is not called,
		// the TextView's own click handling does not run.
		return true;
	}
}
