package kds.fennovik.android.phone.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.android.phone.utils.TimeUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.zhy.autolayout.c.b_2;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import kds.fennovik.android.phone.util.KCommonKlineField;

public class KLineView extends View {

	public static final int KLINE_FIELD_PADDING = b_2.a(5);
	private Rect amRect;

	private int startIndex = 0;
	private int mEndIndex = 0;
	
	private int[] nTime_s = null;
	
	private int[] nZgcj_s = null;
	
	private int[] nZdcj_s = null;
	/** K线数据个数*/
	private int wCount = 0;
	private String[] stepData = null;
	private int m_nCursorIndex = -1;			// 光标坐标所在的位置
	
	/** 是否绘制光标*/
	private boolean m_needPaintCursor = false;
	
	/**处理点击的监听*/
	private RepeatClickListener mOnEventClickListener;
	/**
	 * 点击手势判断参数
	 */
	private float downEventX = 0;
	private float moveEventX = 0;
	private float downEventY = 0;
	private float moveEventY = 0;
	private float currentEventX = 0;
	private float currentEventY = 0;
	/**判断是否是在K线区域上单击*/
	private boolean onClickKlineAreaFlag = false;
	/**
	 * 单击Flag,防止用户多次连续点击
	 */
	private boolean onClickFlag = false;
	
	/**
	 * 第一根K线的横坐标
	 */
	private int firstKlineX;
	private PriceValue minPrice = null, maxPrice = null;
	private String max_Price;
	private String min_Price;
	
	/** 绘制价格比例*/
	Rect priceTempRect;
	
	private Runnable run;
	
	/**
	 * 是否有两指放大K线的操作。主要作用于点击事件的处理
	 */
	private boolean towPointerFlag = false;
	/**
	 * 是否是双指放大
	 */
	boolean isTwoPoint;
	private Runnable right;
	/**
	 * 绘制的矩形区域
	 */
	Rect[] rects = new Rect[8]; 
	/**
	 * 位置移动
	 */
	int off = 0;
	/**
	 * 界面方向
	 */
	private int mOrientation = 0;
	/**
	 * 文字色彩
	 */
	private int mTextColor = Color.BLACK;
	/**
	 * 默认绘制的K线个数
	 */
	private int defaultKlineCount = 65;
	/**
	 * 单个K线的宽度
	 */
	private int kLineWidth = b_2.a(10);
	/**
	 * 相邻两个K线图的间隔宽度
	 */
	private int lineGap = b_2.a(3);
	
	/**
	 * 计算画幅范围，计算K线最大及最小值
	 */
	private void resetRange() {
		if (nTime_s != null) {
			if (isTwoPoint) {
				// During a pinch zoom, the count stays fixed and the bar width follows it. For
				// example, 650 / 65 - 3 = 7 px. A result of 0 or less is raised to 1 so bars never
				// vanish or get a negative width.
				kLineWidth = rects[2].width() / defaultKlineCount - lineGap;
				if (kLineWidth <= 0) {
					kLineWidth = 1;
				}
			} else {
				Logger2.debug("rects[2]  ", "2-rects[2] width   "+ rects[2].width());
				// Without a pinch zoom, the bar width stays fixed and the count follows the area
				// width. With a 10 px bar and a 3 px gap, a 650 px area holds 650 / 13 = 50 bars.
				defaultKlineCount = rects[2].width() / (kLineWidth + lineGap);
				Logger2.debug("rects[2]  ", "3-rects[2] width defaultKlineCount   "+  defaultKlineCount);
			}
		}
		
		// When every bar fits, the window spans the whole series. With no data (wCount 0),
		// mEndIndex becomes -1.
		if (wCount <= defaultKlineCount) {
			startIndex = 0;
			mEndIndex = wCount - 1;// K线序号从0开始所以-1
			Logger2.debug("K线调试", "======= init 右边索引 mEndIndex = "+mEndIndex);
		}
		// This runs after mEndIndex is settled, because the max/min lookup below reads startIndex.
		computeStartIndex();
		if (nTime_s != null) {
			maxPrice = KlineTypeHelper.getMaxPrice(startIndex, mEndIndex, nZgcj_s);
			minPrice = KlineTypeHelper.getMinPrice(startIndex, nZdcj_s);
		}
		
	}
	/**
	 * 初始化，计算右边价格
	 * @param highPrice 最高价
	 * @param lowPrice 最低价
	 * @return 三个等分刻度的价格
	 */
	private String[] computeStepPrices(PriceValue highPrice, PriceValue lowPrice) {
		String[] data = null;
		if (highPrice != null && lowPrice != null) {
			try {
				float high = Float.valueOf(highPrice.toString());
				float low = Float.valueOf(lowPrice.toString());
				
				stepData = new String[3];
				// The range is cut into quarters, giving three inner labels from low to high. With
				// low 10 and high 18 the labels are 12.00, 14.00 and 16.00. If parsing throws, the
				// exception is swallowed and whatever stepData already held is returned.
				float step = (high - low) / 4;
				float stepCount = low;
				for (int i = 0; i < stepData.length; i++) {
				    stepCount += step;
					String stepStr = new DecimalFormat("0.00").format(stepCount);
					stepData[i] = stepStr;
				}
			} catch (Exception e) {
			}
			data = stepData;
		}
		return data;
	}
	
	/**
	 * 绘制价格区域需要的数据,分时与K线是调用相同使用
	 * @param canvas       
	 * @param p               画笔
	 * @param mPriceText   价格区域
	 * @param amRect          光标处K线实体处
	 * @param cursorData   光标处价格
	 * @param isTwoPoint   是否是双指屏幕缩放
	 */
	private void drawPriceLabels(Canvas canvas, Paint p, Rect mPriceText, Rect amRect,
			PriceValue cursorData, boolean isTwoPoint) {
		// Nothing is drawn until resetRange has filled maxPrice. minPrice is set in the same step,
		// so it is read here without its own check.
		if (maxPrice == null) {
			return;
		}
		if (isTwoPoint) {
			// In pinch mode, prices are divided by 10 and shown with four decimals, so "1234" is
			// drawn as "123.4000".
			max_Price = new DecimalFormat("##0.0000").format(StringUtils.toFloat(maxPrice.toString())/10.0f);
			min_Price = new DecimalFormat("##0.0000").format(StringUtils.toFloat(minPrice.toString())/10.0f);
		} else {
			max_Price = maxPrice.toString();
			min_Price = minPrice.toString();
		}
		
		// The canvas state is saved here and restored only at the end, so every label below is
		// drawn within it.
		canvas.save();
		p.setColor(mTextColor);
		
		if( ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out) ){
			//根据坐标刻度线的长度自动改变字体大小
			float textPriceLen = p.measureText(maxPrice.toString());
			float priceTextSize = p.getTextSize();
			float maxPriceTextSize = priceTextSize * 1.5f;
			// The text grows one step at a time, up to 1.5 times the starting size, while the max
			// price fits the label width minus padding. It then shrinks until it fits. The size
			// found is shared through KCommonKlineField.
			while ((textPriceLen < Math.abs(mPriceText.width() - KLINE_FIELD_PADDING)) && (priceTextSize <= maxPriceTextSize)) {
				priceTextSize += 1.0f;
				p.setTextSize(priceTextSize);
				textPriceLen = p.measureText(maxPrice.toString());
			}
			while (textPriceLen > Math.abs(mPriceText.width() - KLINE_FIELD_PADDING)) {
				priceTextSize = priceTextSize - 1.0f;
				p.setTextSize(priceTextSize);
				textPriceLen = p.measureText(maxPrice.toString());
			}
			KCommonKlineField.Kline_leftPriceTextSize = priceTextSize;
		}
		
		if(mOrientation == 0){
			if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){
				// 绘制横坐标的刻度
				canvas.drawText(max_Price, amRect.left - KLINE_FIELD_PADDING,
						mPriceText.top + p.getTextSize()
								- KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}else{//将价格显示在K线区域之内
				canvas.drawText(max_Price, amRect.left + p.measureText(max_Price),
						mPriceText.top + p.getTextSize()
								- KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}
		}else{
			canvas.drawText(max_Price, mPriceText.right - KLINE_FIELD_PADDING,
					mPriceText.top + p.getTextSize()
							- KCommonKlineField.Minute_dataText_Offset_Bits, p);
		}
		
		// 光标所在位置的涨跌额数字
		if (mOrientation != 0 && this.m_needPaintCursor) {
			// The text "---" is drawn when the change cannot be formatted.
			String cursorStr = "---";
			try {
				// When colour change is enabled, a cursor value below the max is red and one above
				// it is green. Otherwise the plain text colour is used.
				if (PriceValue.compare(cursorData, maxPrice) < 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_red);
				} else if (PriceValue.compare(cursorData, maxPrice) > 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_green);
				} else {
					p.setColor(mTextColor);
				}
				cursorStr = TimeUtils.formatChange(cursorData, maxPrice);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			canvas.drawText(cursorStr,
					(amRect.right + p.measureText(cursorStr) + 5),
					(amRect.top + p.getTextSize()
							- KCommonKlineField.Minute_dataText_Offset_Bits), p);
		}
		
		
		// In portrait only the middle label (i == 1) is drawn, at half height. In landscape all
		// three are drawn, at (i + 1) / 4 of the height from the bottom, matching the low-to-high
		// order of stepData. stepData must already hold three entries.
		for(int i = 0; i < 3; i++){
			p.setColor(mTextColor);
			// 绘制价格纵刻度坐标
			if(mOrientation == 0){
				 if(i==1){
					String stepStr = new DecimalFormat("##0.0000").format(StringUtils.toFloat(stepData[1].toString())/10.0f);
					 if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){
						
						if(isTwoPoint){
							canvas.drawText(stepStr,
									amRect.left - KLINE_FIELD_PADDING,
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p);
						}else{
							canvas.drawText(String.valueOf(stepData[1]),
									amRect.left - KLINE_FIELD_PADDING,
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p); // 一格的份量
						}
					}else{
						if(isTwoPoint){
							canvas.drawText(stepStr,
									amRect.left + p.measureText(stepStr),
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p);
						}else{
							canvas.drawText(String.valueOf(stepData[1]),
									amRect.left + p.measureText(String.valueOf(stepData[1])),
									priceTempRect.bottom - priceTempRect.height() * (2) / 4
                                            + p.getTextSize() / 2f - 2f, p);
						}
					}
				}
			}else{
				//双指缩放横屏改编
				String stepStr = new DecimalFormat("##0.0000")
				.format(StringUtils.toFloat(stepData[i].toString()) / 10.0f);
				if(isTwoPoint){
					canvas.drawText(stepStr, mPriceText.right
							- KLINE_FIELD_PADDING,
							priceTempRect.bottom - (i + 1) * priceTempRect.height() / 4
                                    + p.getTextSize() / 2f- 2f , p);
				}else{
					canvas.drawText(String.valueOf(stepData[i]), mPriceText.right
							- KLINE_FIELD_PADDING,
							priceTempRect.bottom - (i + 1) * priceTempRect.height() / 4
                                    + p.getTextSize() / 2f- 2f , p);
				}
				
			}
		
			// 绘制涨跌额数字
			if (mOrientation != 0 && this.m_needPaintCursor) {
				String cursorStr = "---";                         
				try {
					if (Float.parseFloat(stepData[i]) - cursorData.getFloatValue() > 0
							&& KCommonKlineField.isChartFieldChangeColor) {
						p.setColor(ColorPalette.clr_fs_red);
					} else if (Float.parseFloat(stepData[i])- cursorData.getFloatValue() < 0
							&& KCommonKlineField.isChartFieldChangeColor) {
						p.setColor(ColorPalette.clr_fs_green);
					} else {
						p.setColor(mTextColor);
					}
					cursorStr = TimeUtils.formatChangeFrom(cursorData,
							Float.parseFloat(stepData[i]));
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				canvas.drawText(cursorStr, (amRect.right + p
						.measureText(cursorStr) + 5), priceTempRect.bottom
						- (i + 1) * priceTempRect.height() / 4 + p.getTextSize() / 2f, p);
			}
		}
		p.setColor(mTextColor);
		
		if (mOrientation == 0) {
			// 绘制横坐标的刻度
			if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){// 文字显示在K线以外
				canvas.drawText(min_Price, amRect.left
									- KLINE_FIELD_PADDING,
						mPriceText.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}else{//文字显示在K线区域内
	            canvas.drawText(min_Price, amRect.left + p.measureText(min_Price),
	            		mPriceText.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, p);
			}
		}else{ //双指缩放横屏改编
			canvas.drawText(min_Price, mPriceText.right 
						- KLINE_FIELD_PADDING,
						mPriceText.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, p);
		}
		
		if (mOrientation != 0 && m_needPaintCursor) {
			String cursorStr = "---";
			try {
				if (PriceValue.compare(cursorData, minPrice) < 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_red);
				} else if (PriceValue.compare(cursorData, minPrice) > 0
						&& KCommonKlineField.isChartFieldChangeColor) {
					p.setColor(ColorPalette.clr_fs_green);
				} else {
					p.setColor(mTextColor);
				}
				cursorStr = TimeUtils.formatChange(cursorData, minPrice);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			canvas.drawText(cursorStr, (amRect.right + p
					.measureText(cursorStr) + 5), (amRect.bottom - KCommonKlineField.Minute_dataText_Offset_Bits), p);
		}
		
		// 此步骤应放到最后
		canvas.restore();
	}

	/** 按键控制 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only DPAD up and down are consumed. Every other key still reaches super, although any
		// key release zooms by 10 and redraws first.
		boolean downIsPressed = (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN);
		boolean upIsPressed = (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP);
		
		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			zoomKline(10);
			invalidate();
			break;
		default:
			break;
		}
		if (!downIsPressed && !upIsPressed) {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * 设置重复点击监听
	 * @param listener
	 */
	public void setOnEventClickListener(RepeatClickListener listener) {
		this.mOnEventClickListener = listener;
	}
	
	/**
	 * 手指点击光标处理
	 * @param ev 点击事件
	 * @param rect 需要处理点击事件的矩形区域
	 * @param gap 区域内的K线个数
	 */
	private void handleCursorTouch(MotionEvent ev, Rect rect, int gap ) {
		int action = ev.getAction();
		currentEventX = ev.getX();
		currentEventY = ev.getY();
		// The cursor is counted in bars from the right edge. In a 600 px rect showing 60 bars, a
		// touch 95 px left of the edge gives 95 * 60 / 600 = 9, so the cursor sits at mEndIndex -
		// 9.
		int count = rect.width();
		float per = rect.right - currentEventX;
		float mm = per * gap;
		int index = (int) (mm / count);
		// 展现到屏幕
		m_nCursorIndex = mEndIndex - index;
		
		// 添加照顾，必须超出范围时，存在向左向右都动的情况。
		if (m_nCursorIndex > wCount - 1) {
			// The cursor index is clamped into [0, wCount - 1]. With no data it ends at 0.
			m_nCursorIndex = wCount - 1;
		}
		
		if (m_nCursorIndex < 0) {
			m_nCursorIndex = 0;
		}
		
		if (action == MotionEvent.ACTION_DOWN) {
			m_needPaintCursor = false;
			
			downEventX = ev.getX();
			downEventY = ev.getY();
			if ((!m_needPaintCursor && amRect.contains((int) downEventX, (int) downEventY))) {
				// 判断是否在矩形区域内
				Log.d("tag", "MotionEvent.ACTION_DOWN showCrossLine ");
				// The crosshair appears after a 350 ms hold, unless a second finger arrived in
				// that time. The two-finger flag is cleared either way, so it affects only one
				// hold.
				postDelayed(run = new Runnable() {
					
					@Override
					public void run() {
						if (!towPointerFlag) {
							m_needPaintCursor = true;
							invalidate();
						}
						towPointerFlag = false;
					}
				}, 350);
				
			}
			
		} else if (action == MotionEvent.ACTION_MOVE) {
			
			moveEventX = ev.getX();
			moveEventY = ev.getY();
			// Moving more than 20 px on either axis before the crosshair shows cancels the pending
			// hold.
			if ((!m_needPaintCursor && (Math.abs(moveEventX - downEventX) > 20 || Math
					.abs(moveEventY - downEventY) > 20))) {
				// 消除显示
				removeCallbacks(run);
			} else if (m_needPaintCursor && rect.contains((int) moveEventX, (int) moveEventY)) {
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// 消除显示
			m_needPaintCursor = false;
			// Lifting the finger hides the crosshair and drops a hold that has not fired yet.
			removeCallbacks(run);
		}
		
		invalidate();
	}
	/**
	 * 手指平移处理
	 * @param ev 点击事件
	 * @param rect 处理平移事件的矩形区域 
	 */
	
	private void handleDragTouch(MotionEvent ev, Rect rect) {
		int action = ev.getAction();
		Logger2.info("KLineView","[K线缩放平移]:手指平移,downEventX："+downEventX  +",moveEventX:"+moveEventX );
		if (action == MotionEvent.ACTION_DOWN) {
			downEventX = ev.getX();
			downEventY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			moveEventX = ev.getX();
			moveEventY = ev.getY();

			if (m_needPaintCursor) {
				
			} else {
				if (rect
						.contains((int) downEventX, (int) downEventY)) {
					// downEventX moves to the current point, so each ACTION_MOVE reports only the
					// distance since the previous one.
					float distance = moveEventX - downEventX;
					downEventX = moveEventX;
					scrollByDistance(distance);
				}
			}
		}
		
		invalidate();
	}
	
	/** 
	 * 滑动
	 * @param distance 手指平移的距离
	 */
	private void scrollByDistance(float distance) {
		// A drag must cover at least one bar width to move the chart. It then moves (int)(distance
		// / kLineWidth * 0.5) + 1 bars. A 35 px drag with 10 px bars moves 2 bars.
		if (distance >= kLineWidth) {
			if (firstKlineX <=rects[2].left) {
				for (int i = 0; i <= ((int) ((distance / kLineWidth) * 0.5f)); i++) {
					moveEndIndexBackward(1);
					invalidate();
				}
			}
		} else if (distance <= -kLineWidth) {// 小于一个bar的kline的位置开始向左移动kline
			if ((off == 0) && !m_needPaintCursor) {
				for (int i = 0; i <= ((int) ((distance / -kLineWidth) * 0.5f)); i++) {
					moveEndIndexForward(1);
					invalidate();
				}
			}
		}
	}
	/**
	 * 向右移动K线
	 */
	private void moveEndIndexForward(int step) {
		mEndIndex += step;
		// The end index never passes the last bar.
		if (mEndIndex > wCount - 1) {
			mEndIndex = wCount - 1;
		}
		Logger2.debug("K线调试", "======= toLeftMoveKline 右边索引 mEndIndex = "+mEndIndex);
		// 重新计算最大小值，左边索引
		computeStartIndex();
	}
	/**
	 * 向左移动K线
	 */
	private void moveEndIndexBackward(int step) {
		mEndIndex -= step;
		if (mEndIndex <= 0) {
			mEndIndex = wCount - 1;
		}
		computeStartIndex();
	}

	/**
	 * 单击处理
	 * @param ev 点击事件
	 * @param rect 处理单击事件的矩形区域
	 */
	private void handleClickTouch(MotionEvent ev, Rect rect) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				onClickKlineAreaFlag = true;
				// A press inside the rect opens a 300 ms window. A release inside the rect during
				// that window counts as a click.
				postDelayed(run = new Runnable() {

					@Override
					public void run() {
						onClickKlineAreaFlag = false;
					}
				}, 300);
			}
		} else if (action == MotionEvent.ACTION_UP && rect.contains((int) ev.getX(), (int) ev.getY())
				&& onClickKlineAreaFlag && !onClickFlag) {
			onClickFlag = true;
			// run holds only the most recently posted runnable, so this removes only that one.
			removeCallbacks(run);
			if (mOnEventClickListener != null) {
				mOnEventClickListener.onClick(this);
			}
			// 一段时间内不再响应单击
			postDelayed(run = new Runnable() {

				@Override
				public void run() {
					onClickFlag = false;
				}
			}, 800);
		}
	}
	
	public interface KlineTypeChangeListener {
		
		/**
		 * K线类型改变
		 * @param KlineType K线类型
		 */
		void onKlineTypeChangeListener(short KlineType);
	}
	
	/**
	 * K线移动监听
	 */
	public interface OffsetChangeListener {
		
		/**
		 * K线移动
		 * @param off
		 */
		void onOffsetChanged(int off);
	}
	/**
	 * k线点击监听
	 */
	public interface RepeatClickListener {
		
		/**
		 * 空白处或者Kline处
		 * @param view
		 */
		void onClick(View view);
		
		/**
		 * K线图上的重复点击
		 * @param view
		 */
		void onRepeatClick(View view);
	}
}
