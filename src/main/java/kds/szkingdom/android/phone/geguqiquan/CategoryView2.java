/*
 * Draws a one-row header strip over the TextView. It paints a background fill, optional top and
 * bottom divider lines, an optional chevron at the left, the view's text as a title, optional
 * center and right value strings coloured by the sign of the right value, and an optional chevron
 * at the right edge. onDraw works out every position from the current size and records the left
 * and right tap rectangles as it goes. onTouchEvent then tests finger-up points against those
 * rectangles to call one shared category listener, so no tap can match before the first draw.
 */
package kds.szkingdom.android.phone.geguqiquan;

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
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 标题类相关view的封装
 */
public class CategoryView2 extends TextView {
	/**
	 * Only stored by the setBackgroundColor override; onDraw fills with the skin colour instead.
	 */
	private int backgroundColor;
	
	private final int titleSize = ResourceUtils.getDimen(R.dimen.category_view_title_size);// 标题字体大小
	private final int paddingRight = 0;// 右padding
	/**
	 * Extra vertical space that measureHeight adds under the text when the height is not fixed by
	 * the parent.
	 */
	private final int paddingLineToTop = ResourceUtils.getDimen(R.dimen.category_view_line_padding_Top) + ResourceUtils.getDimen(R.dimen.category_view_sanjiao_height);// 左侧三角的线到上边距			            
	private final int startY = 10;//起始取值
	
	/**
	 * Left tap area, rebuilt on every draw; until then it is empty and no left click can match.
	 */
	private Rect leftClickRect= new Rect();;
	private Rect leftIndicatorRect;
	private Rect rightIndicatorRect;
	private String titleStr = "国内指数";
	private String centerTextStr = null;
	private String rightTextStr = null;
	private Path path = new Path();
	private Path path1 = new Path();
	
	
	private boolean rightBtnHide = false;// 右侧按钮隐藏
	private boolean leftIndicatorHide = true;// 左侧指示器隐藏
	/**
	 * Shared by both chevrons: the left and right indicators always point the same way.
	 */
	private int mIndicatorDirection = RIGHT;// 左侧指示器方向
	public static final int RIGHT = 0;// 向右
	public static final int BOTTOM = 1;// 向下
	
	private int leftIndicatorLeft = 35;// 左侧指示器左边距
	private int leftIndicatorWidth = ResourceUtils.getDimen(R.dimen.category_view_left_indicator_width_size);// 左侧指示器宽度          
	/**
	 * Fixed at construction by integer division, e.g. a width of 15 gives a height of 7, and not
	 * updated if the width changes later.
	 */
	private int leftIndicatorHeight = leftIndicatorWidth / 2;// 左侧指示器高度
	
	private int rightBtnWidth = ResourceUtils.getDimen(R.dimen.category_view_right_btn_size);// 右侧按钮宽度和高度
	private int rightBtnHeight = rightBtnWidth;
	private final int circleCount = 3;
	private float circleAreaW = rightBtnWidth / circleCount;
	private float circleR = circleAreaW / 4.3f;
	
	/**
	 * Starts empty, so taps only count as a right-button click after a draw with the right button
	 * shown.
	 */
	private Rect clickRectBtnDst = new Rect();
	private int clickRectBtnColor = ResourceUtils.getColor(R.color.abs__white_color);
	private MyOnClick.OnClickCategoryListener mOnClickCategoryListener = null;
	private float riseLabelHalfWidth;// 涨幅类label一半
	private float sanjiaoX;// 三角形绘图位置
	
	private boolean isDrawDivider = true;
	private boolean isDrawBottomLine = true;
	private Paint titlePaint;
	private Paint linePaint;
	private Paint rightBtnPaint;
	
	/**
	 * This and setOnClickDataListener write the same single field, so whichever is called last
	 * receives both onClickLeft and onClickMore.
	 */
	public void setOnClickMoreListener(MyOnClick.OnClickCategoryListener listener) {
		mOnClickCategoryListener = listener;
	}
	
	public void setOnClickDataListener(MyOnClick.OnClickCategoryListener listener) {
		mOnClickCategoryListener = listener;
	}
	
	public CategoryView2(Context context) {
		this(context , null);
	}
	
	public CategoryView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		titlePaint = new Paint();
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(SkinManager.getColor("textPaintColor"));
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setFilterBitmap(true);
		
		linePaint = new Paint();
		linePaint.setColor(SkinManager.getColor("ArrowLineColor"));
		linePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setFilterBitmap(true);
		
		rightBtnPaint = new Paint();
		rightBtnPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		rightBtnPaint.setAntiAlias(true);
		rightBtnPaint.setFilterBitmap(true);
		
		// Half the width of a fixed reference label at the title text size; onDraw uses it to
		// centre titles narrower than that label within the label's width.
		riseLabelHalfWidth = titlePaint.measureText("涨跌幅") / 2;
		sanjiaoX = 5;
		// The title anchor sits 5 px right of the reference label's half width, e.g. a label of
		// width 60 gives sanjiaoX = 35.
		sanjiaoX += riseLabelHalfWidth;
	}
	
	public void setVisibilityForBottomLine(boolean isDrawBottomLine){
		this.isDrawBottomLine = isDrawBottomLine;
		this.invalidate();
	}
	
	public void setVisibilityForDivier(boolean isDrawDivier){
		this.isDrawDivider = isDrawDivier;
		this.invalidate();
	}
	
	@Override
	public void setBackgroundColor(int backgroundcolor){
		this.backgroundColor = backgroundcolor;
	}
	
	public void setTextForCenter(String centerStr){
		this.centerTextStr = centerStr;
	}
	
	public void setTextForRight(String rightStr){
		this.rightTextStr = rightStr;
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Re-reads the text on each draw, so measureWidth sees the initial default title until the
		// first draw has run.
		titleStr = this.getText().toString();
		
		int w = getWidth();
		int h = getHeight();
		rightBtnHeight = h / 2;
		
		// 标题宽度
		float titleWidth = titlePaint.measureText(titleStr);
		float baseTitleWidth = titleWidth / 2;
		
		// 标题y坐标
		float baseTitleY = (h - titleSize) * 0.5f;
		
		canvas.save();
		canvas.drawColor(SkinManager.getColor("textViewColor"));
		if(isDrawDivider){
			Paint rightLinePaint = new Paint();
			rightLinePaint.setColor(SkinManager.getColor("hqMode_divider_color"));
			// The start x works out to 0, so both lines span the full width, one at the top edge
			// and one at the bottom edge.
			canvas.drawLine(startY - startY , 0, w, 1, rightLinePaint);
			canvas.drawLine(startY - startY , h-1, w, h, rightLinePaint);
		}
		// 绘制左侧指示器
		if (!leftIndicatorHide) {
			path1.reset();// 重置路径
			/* 方向右侧 */
			if (mIndicatorDirection == RIGHT) {
				// A chevron pointing right: a box half as wide as tall, centred on the title band.
				// For example, a width of 20 and height of 10 give left = 35 + 5 = 40 and right =
				// 35 + 10 + 5 = 50, spanning 20 px vertically.
				leftIndicatorRect = new Rect(
						// 左侧指示器-左
						leftIndicatorLeft + (leftIndicatorWidth - leftIndicatorHeight) / 2 ,
						// 左侧指示器-上
						(int)(baseTitleY+(titleSize-leftIndicatorWidth)*0.5f) ,
						// 左侧指示器-右
						leftIndicatorLeft + leftIndicatorHeight +5,
						// 左侧指示器-下
						(int)(baseTitleY+(titleSize+leftIndicatorWidth)*0.5f) );
				// 绘制一个箭头
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				// The path is left open and stroked, so this draws two lines meeting at the right
				// midpoint rather than a filled triangle.
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top + leftIndicatorRect.height ()/2 );
				path1.lineTo(leftIndicatorRect.left , leftIndicatorRect.bottom);
			} else if (mIndicatorDirection == BOTTOM) {
				// A chevron pointing down: a box the full indicator width and half as tall, with
				// its tip at the bottom centre.
				leftIndicatorRect = new Rect(
						// 左侧指示器-左
						leftIndicatorLeft ,
						// 左侧指示器-上
						(int)(baseTitleY+(titleSize-leftIndicatorHeight)*0.5f)  ,
						// 左侧指示器-右
						leftIndicatorLeft + leftIndicatorWidth ,
						// 左侧指示器-下
						(int)(baseTitleY+(titleSize+leftIndicatorHeight)*0.5f) );// 高度为宽度一半
				// 绘制一个箭头
				path1.moveTo(leftIndicatorRect.left, leftIndicatorRect.top);
				path1.lineTo(leftIndicatorRect.left+leftIndicatorRect.width() / 2 , leftIndicatorRect.bottom);
				path1.lineTo(leftIndicatorRect.right, leftIndicatorRect.top);
			}
			linePaint.setStrokeWidth(ResourceUtils.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
		} else {
			// A zero rect makes leftIndicatorRect.right 0 below, so the title and left tap area
			// start from the left edge.
			leftIndicatorRect = new Rect(0, 0, 0, 0);
		}
		// 绘制文字
		float differ = 15;
		float titleStartX = 0;
		// The title is centred at leftIndicatorRect.right + sanjiaoX + 15 when it is narrower than
		// the reference label, otherwise it starts at leftIndicatorRect.right + 20. For example,
		// label half 30 and title half 20 give sanjiaoX 35 and a start of right + 30, so the
		// centre is at right + 50.
		if (baseTitleWidth >= riseLabelHalfWidth) {
			titleStartX = sanjiaoX - riseLabelHalfWidth + differ + leftIndicatorRect.right;
		} else {
			titleStartX = sanjiaoX - baseTitleWidth + differ + leftIndicatorRect.right;
		}
		titlePaint.setColor(SkinManager.getColor("textPaintColor"));
		// Adding 0.35 of the text size to the mid-height places the baseline so the glyphs sit
		// roughly centred vertically.
		canvas.drawText(titleStr, titleStartX, h/2 + titleSize*0.35f, titlePaint);
		// The left tap area covers the full height from x 0 to the title's centre line, including
		// the indicator.
		leftClickRect.set(0, 0, (int)(leftIndicatorRect.right+ sanjiaoX + (titlePaint.measureText(titleStr) / 2)), h);
		
	    //  居中的文字，颜色按右侧值的正负决定
		if(!StringUtils.isEmpty(centerTextStr)){
			int startX = w/2-5;
			// The first character of the right value picks one of two colours: a leading "-"
			// selects the first, anything else the second.
			if(rightTextStr.subSequence(0, 1).equals("-")){
				titlePaint.setColor(-16738048);	
			}else{
				titlePaint.setColor(-52172);
			}
			canvas.drawText(centerTextStr, startX, h/2 + titleSize*0.35f, titlePaint);
		}
		// 绘制值（如果有的话）
		if(!StringUtils.isEmpty(rightTextStr)){
			// Right value text starts at three quarters of the width, because drawText anchors at
			// the text's left edge by default.
			int startX = 3*w/4;
			if(rightTextStr.subSequence(0, 1).equals("-")){
				titlePaint.setColor(-16738048);	
			}else{
				titlePaint.setColor(-52172);
			}
			canvas.drawText(rightTextStr, startX, h/2 + titleSize*0.35f, titlePaint);
		}
		// 绘制右侧按钮
		if (!rightBtnHide) {
			rightBtnPaint.setColor(SkinManager.getColor("ArrowLineColor"));
			// When the right button is shown, the whole view counts as its tap area, so any
			// finger-up inside the view also calls onClickMore.
			clickRectBtnDst = new Rect(0, 0, w, h);// 点击区域为整个view
			path1.reset();// 重置路径
			// The right chevron uses the same box geometry as the left one, offset to start
			// rightBtnWidth from the right edge.
			int startX = w-rightBtnWidth+paddingRight;
			if (mIndicatorDirection == RIGHT) {
				rightIndicatorRect = new Rect(
						// 右侧指示器-左
						(leftIndicatorWidth - leftIndicatorHeight) / 2 + startX,
						// 右侧指示器-上
						(int)(baseTitleY+(titleSize-leftIndicatorWidth)*0.5f)  ,
						// 右侧指示器-右
						startX + leftIndicatorHeight +5,
						// 右侧指示器-下
						(int)(baseTitleY+(titleSize+leftIndicatorWidth)*0.5f) );
				// 绘制一个箭头
				path1.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				path1.lineTo(rightIndicatorRect.right, rightIndicatorRect.top + rightIndicatorRect.height ()/2 );
				path1.lineTo(rightIndicatorRect.left , rightIndicatorRect.bottom);
			} else if (mIndicatorDirection == BOTTOM) {
				rightIndicatorRect = new Rect(
						// 右侧指示器-左
						startX,
						// 右侧指示器-上
						(int)(baseTitleY+(titleSize-leftIndicatorHeight)*0.5f),
						// 右侧指示器-右
						leftIndicatorWidth + startX ,
						// 右侧指示器-下
						(int)(baseTitleY+(titleSize+leftIndicatorHeight)*0.5f) );// 高度为宽度一半
				// 绘制一个箭头
				path1.moveTo(rightIndicatorRect.left, rightIndicatorRect.top);
				path1.lineTo(rightIndicatorRect.left+rightIndicatorRect.width() / 2 , rightIndicatorRect.bottom);
				path1.lineTo(rightIndicatorRect.right, rightIndicatorRect.top);
			}
			linePaint.setStrokeWidth(ResourceUtils.getDimen(R.dimen.category_view_line_paint_stroke_width_size));
			canvas.drawPath(path1, linePaint);
		} else {
			// When hidden, clickRectBtnDst keeps its last value, so taps still reach onClickMore
			// if the button was shown on an earlier draw.
			rightIndicatorRect = new Rect(0, 0, 0, 0);
		}
		canvas.restore();
	}
	
	/**
	 * 设置右侧按钮是否显示
	 * @param iVisibility
	 */
	public void setVisibilityForRightBtn(int iVisibility) {
		// Any value other than View.VISIBLE, such as INVISIBLE or GONE, hides the button; no
		// invalidate is issued, so the change appears on the next draw.
		rightBtnHide = (iVisibility == View.VISIBLE) ? false : true;
	}
	
	/**
	 * 设置左侧指示器是否显示
	 * @param iVisibility
	 */
	public void setVisibilityForLeftIndicator(int iVisibility) {
		leftIndicatorHide = (iVisibility == View.VISIBLE) ? false : true;
	}
	
	/**
	 * 设置左侧按钮方向为右侧方向
	 */
	public void setIndicatorDirectionRight() {
		mIndicatorDirection = RIGHT;
	}
	
	/**
	 * 设置左侧按钮方向为向下方向
	 */
	public void setIndicatorDirectionDown() {
		mIndicatorDirection = BOTTOM;
	}
	
	public int getIndicatorDirection() {
		return mIndicatorDirection;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// TextView's own measurement is replaced by the result computed below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = measureWidth(widthMeasureSpec);// 测量宽度
		int hightSize = measureHeight(heightMeasureSpec);// 测量高度
		setMeasuredDimension(widthSize, hightSize);// 设置测量的宽度、高度
	}
	
	/**
	 * 测量宽度
	 * @param measureSpec
	 * @return
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		// 得到测量模式和测量宽度
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {// wrap_content 模式
			// Uses the stored title, which is the default or the text from the last draw, not
			// necessarily the current getText().
			result = (int) titlePaint.measureText(titleStr) + getPaddingLeft() + getPaddingRight();
			Log.d("tag", "measureWidth result =" + result);
			// 如果是最大化模式，则不超过给定大小
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		return result;
	}
	
	/**
	 * 测量高度
	 * @param measureSpec
	 * @return
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		// 得到测量模式和测量高度
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		float ascent = (int) titlePaint.ascent();
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			// Text height from ascent and descent (the ascent is truncated to an int), plus
			// vertical padding, paddingLineToTop and a fixed 10 px.
			result = (int) (-ascent + titlePaint.descent()) + getPaddingTop()+ getPaddingBottom() + paddingLineToTop + 10;
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		Log.d("tag", "measureHeight result =" + result);
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		// Hit-tested on every event, but only DOWN and UP act on the result.
		boolean isContain = clickRectBtnDst.contains((int) x, (int) y);
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isContain) {
					clickRectBtnColor = Color.RED;// 接触时按钮变成红色
					this.invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// CANCEL only restores the button color; a cancelled gesture fires no callbacks.
				clickRectBtnColor = ResourceUtils.getColor(R.color.abs__white_gray_color);
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Both checks run independently, so one tap in the left area with the right button
				// shown calls onClickLeft and then onClickMore.
				if(leftClickRect.contains((int)x, (int)y)){
					Log.d("tag", "点击了收放窗体按钮！");
					if (mOnClickCategoryListener != null) {
						mOnClickCategoryListener.onClickLeft(CategoryView2.this);
					}
				}
				if (isContain) {
					Log.d("tag", "点击了关闭窗体按钮！");
					if (mOnClickCategoryListener != null) {
						mOnClickCategoryListener.onClickMore(CategoryView2.this);
					}
				}
				clickRectBtnColor = ResourceUtils.getColor(R.color.abs__white_gray_color);// 弹起时恢复按钮颜色
				this.invalidate();
				break;
			default:
				break;
		}
		// Always consumes the event, so the view keeps receiving the rest of each gesture,
		// including UP.
		return true;
	}
}
