package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.android.phone.view.KLineTheme;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * K线图控件
 */
public class KLineView extends View {

	public interface RepeatClickListener {
		public void onRepeatClick(View view);

		public void onClick(View view);
	}

	public interface OffsetChangeListener {
		public void onOffsetChanged(int offset);
	}

	private RepeatClickListener mOnEventClickListener;
	private Handler handler = new Handler();

	private GestureDetector mGestureDetector;
	private ZoomTouchSurfaceView mMySurfaceView;
	private int version;
	private Context context;

	private boolean zoomFlag; // 双手指防单指标志位
	boolean isTwoPoint; // 判断接收到双手指
	private int mOrientation = 0;// 横屏竖屏,0为竖屏
	int off = 0;
	private int startIndex = 0;
	private int mEndIndex = 0;
	Rect klineRect;
	private static final int WIDE_CROSSLINE = KLineTheme.theme_kline_wide_crossline;
	private boolean isSupportKLineViewHistory = ResourceUtils
			.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history);

	int[] nCjss_s;
	private int[] nTime_s = null;
	private int[] nOpen_s = null;
	private int[] nClose_s = null;
	private int[] YClose_s = null;
	private PriceValue startKFloat = new PriceValue();
	/**
	 * This default matches the type chosen by quarterRect.
	 */
	private short klineType = KLineView.klTypes[4];
	private short klineNumber = 146;

	Rect[] rects = new Rect[8];
	private int[] nKTech1_s;
	private PriceValue nKTech1 = null;
	private int[] nKTech2_s;
	private PriceValue nKTech2 = null;
	private int[] nKTech3_s;
	private PriceValue nKTech3 = null;
	
	private KlineFqRequest kxProtocol;
	private boolean changTech = false;
	/**前复权后不复权跳转*/
	private boolean isFQType = false;
	final int[] kTechIndex = { 0, 1, 2, 3, 5, 6, 4, 7, 8, 9 };
	private int currentTechIndex = 0;

	private int lineGap = com.zhy.autolayout.c.b_2.a(3); // k单线间隔
	Rect avTempRect;
	private int defaultKlineCount = 65; // 默认显示65条K线
	private int kLineWidth = com.zhy.autolayout.c.b_2.a(10); // K单线宽度
	private PriceValue maxVol = null;
	private PriceValue maxVolTech = null;
	private PriceValue minVolTech = null;
	private short m_TethType = 1;

	/**K线类型更改回调*/
	private KlineTypeChangeListener onKlineTypeChangeListener;

	/**
	 * K线类型更改回调
	 */
	public interface KlineTypeChangeListener {
		/**
		 * K线类型改变事件
		 * 
		 * @param kLineType
		 *            K线类型
		 */
		void onKlineTypeChangeListener(short kLineType);
	}

	private Handler mInfoHandler;

	private OffsetChangeListener mOnOffsetChangeListenerList = null;

	private Runnable left;
	private Runnable right;

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gesture and pinch handling runs only on SDK 7 and above, and only once protocol, surface
		// view and detector are set. If the surface view consumes the event, the detector never
		// sees it. A consumed event hides the cursor and ends handling here.
		version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 7 && kxProtocol != null && mMySurfaceView != null
				&& mGestureDetector != null) {
			if (mMySurfaceView.onTouchEvent(event)
					|| mGestureDetector.onTouchEvent(event)) {
				towPointerFlag = true;
				if (m_needPaintCursor) {
					m_needPaintCursor = false;
					this.invalidate();
				}
				return true;
			}
		}

		// The pinch flags are cleared on release before the zoomFlag check. Otherwise a finished
		// pinch would keep swallowing single-finger touches.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			zoomFlag = false;
			isTwoPoint = false;
		}
		if (zoomFlag)
			return true;

		float x = event.getX();
		float y = event.getY();

		// Until layout has set these rects, touches are consumed without effect.
		if (rects[0] == null || rects[1] == null || rects[2] == null
				|| rects[3] == null || rects[4] == null || rects[5] == null
				|| avTempRect == null) {
			return true;
		}

		if (mOrientation != 0) {
			int visibleCount;
			// In landscape, when there are no more bars than the default, the cursor area shrinks
			// to the bars actually drawn. Example: rects[2] is 900 wide, stick is 13 and mEndIndex
			// is 39. The 40 bars use 520, so the right edge moves in by 380.
			if (wCount <= defaultKlineCount) {
				int stick = kLineWidth + lineGap;
				visibleCount = mEndIndex + 1;
				int offset = rects[2].width() - stick * visibleCount;
				klineRect = new Rect(rects[2].left, avTempRect.top,
						rects[2].right - offset, avTempRect.bottom);
			} else {
				klineRect = avTempRect;
				visibleCount = defaultKlineCount;
			}
			handleCursorTouch(event, klineRect, visibleCount);
			handleDragTouch(event, rects[2]);
		}
		if (mOrientation == 0) {
			handleClickTouch(event, rects[2]);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();

			// Double-tap detection: the first down clears firstClickFlag, and mHandler restores it
			// after 300 ms. A second down inside that window reports onRepeatClick.
			if (firstClickFlag) {
				firstClickFlag = false;
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 300);// 连续两次点击为双击
			} else {
				if (mOnEventClickListener != null)
					mOnEventClickListener.onRepeatClick(this); // 双击
			}

			// Each tap on rects[5] steps currentTechIndex through kTechIndex, wrapping to 0, then
			// saves it and posts it as message 2.
			if (rects[5] != null && rects[5].contains((int) x, (int) y)) {
				changTech = true;
				if (changTech) {
					currentTechIndex++;
					if (currentTechIndex >= kTechIndex.length) {
						currentTechIndex = 0;
					}
					KlineTypeHelper.setKlineTechIndex(currentTechIndex);
				}
				if (mInfoHandler != null) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = currentTechIndex;
					mInfoHandler.sendMessage(msg);
				}

				this.invalidate();
				break;
			}

			// The first matching period rect wins. Each one passes the klTypes entry and cycle
			// type of the same index and requests 146 bars.
			if (dayRect != null && dayRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[0], (short) 146);
				KlineTypeHelper.setCycleType(0);
				KlineTypeHelper.setKlineType(klTypes[0]);
				this.invalidate();
				break;
			}
			if (weekRect != null && weekRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[1], (short) 146);
				KlineTypeHelper.setCycleType(1);
				KlineTypeHelper.setKlineType(klTypes[1]);
				this.invalidate();
				break;
			}
			if (monthRect != null && monthRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[2], (short) 146);
				KlineTypeHelper.setCycleType(2);
				KlineTypeHelper.setKlineType(klTypes[2]);
				this.invalidate();
				break;
			}
			if (fiveminutesRect != null
					&& fiveminutesRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[3], (short) 146);
				KlineTypeHelper.setCycleType(3);
				KlineTypeHelper.setKlineType(klTypes[3]);
				this.invalidate();
				break;
			}
			if (quarterRect != null && quarterRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[4], (short) 146);
				KlineTypeHelper.setCycleType(4);
				KlineTypeHelper.setKlineType(klTypes[4]);
				this.invalidate();
				break;
			}
			if (halfanhourRect != null
					&& halfanhourRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[5], (short) 146);
				KlineTypeHelper.setCycleType(5);
				KlineTypeHelper.setKlineType(klTypes[5]);
				this.invalidate();
				break;
			}
			if (hourRect != null && hourRect.contains((int) x, (int) y)) {
				m_needPaintCursor = false;
				setKlineTypeAndNumber(klTypes[6], (short) 146);
				KlineTypeHelper.setCycleType(6);
				KlineTypeHelper.setKlineType(klTypes[6]);
				this.invalidate();
				break;
			}

			if (rects[7] != null && rects[7].contains((int) x, (int) y)) {
				if (ResourceUtils
						.getBoolean(R.bool.kconfigs_is_support_setting)) {
					SharedBundleHolder.bundle.putBoolean("FQType", isFQType);
					KActivityMgr.startActivity((ActivityHost) getContext(), AvgLineCusTomActivity.class,
							SharedBundleHolder.bundle, -1, false);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// left and right may be queued on the view or on handler, so both queues are cleared.
			if (rects[2].contains((int) x, (int) y)) {// 滑动界面时，清除Handler容器中没有发送的消息
				removeCallbacks(left);
				handler.removeCallbacks(left);

				removeCallbacks(right);
				handler.removeCallbacks(right);
			}
			moveX = event.getX();
			// The drag offset is tracked only while startIndex is 0. Leftward drags and cursor
			// mode reset it to 0 below.
			if (moveX > downX && startIndex == 0) {
				off = (int) (moveX - downX);
				removeCallbacks(left);
				handler.removeCallbacks(left);
				removeCallbacks(right);
				handler.removeCallbacks(right);

			} else if (moveX < downX && startIndex == 0) {
				off = (int) (moveX - downX);
				removeCallbacks(left);
				handler.removeCallbacks(left);
				removeCallbacks(right);
				handler.removeCallbacks(right);
			}
			if (off <= 0 || m_needPaintCursor) {
				off = 0;
			}

			this.invalidate();

			break;
		case MotionEvent.ACTION_UP:
			zoomFlag = false;
			if (m_needPaintCursor) {
				m_needPaintCursor = false;
				this.invalidate();
			}
			// The offset is reported on every release but cleared only when a listener is set.
			if (off >= 100) {
				if (mOnOffsetChangeListenerList != null) {
					mOnOffsetChangeListenerList.onOffsetChanged(off);
					off = 0;
				}
			} else {
				if (mOnOffsetChangeListenerList != null) {
					mOnOffsetChangeListenerList.onOffsetChanged(off);
					off = 0;
				}
			}

			this.invalidate();
			handler.removeCallbacks(left);
			this.removeCallbacks(left);
			handler.removeCallbacks(right);
			this.removeCallbacks(right);
			break;
		}
		return true;
	}

	private void setKlineTypeAndNumber(short newKlineType, short newKlineNumber) {
		klineType = newKlineType;
		klineNumber = newKlineNumber;
		if (onKlineTypeChangeListener != null) { // 发送K线类型改变通知
			onKlineTypeChangeListener.onKlineTypeChangeListener(klineType);
		}
	}

	boolean firstClickFlag = true;
	/**
	 * Re-arms firstClickFlag when the 300 ms double-tap window runs out.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			firstClickFlag = true;
		}
	};

	/**
	 * 计算交易量的均值
	 */
	private int averageVolume(int index, int maVolType) {
		PriceValue all = new PriceValue();
		PriceValue value = new PriceValue();
		all.setValue(0);
		int average = 0;
		int flag = 0;
		for (int i = index; i >= 0; i--) {
			DecimalMath.sum(all, value.setValue(nCjss_s[i]), all);
			flag += 1;
			if (flag == maVolType) {
				DecimalMath.divideInPlaceInt(all, maVolType);
				average = all.intValue();
				break;
			}
			if (i == 0) {
				DecimalMath.divideInPlaceInt(all, flag);
				average = all.intValue();
				break;
			}
		}

		return average;
	}

	/**
	 * Stores the three averages at index, so nKTech1_s to nKTech3_s must be longer than index.
	 * Zero averages never move the range. minVolTech and maxVolTech must already exist, and
	 * computeVolumeTechRange creates them first.
	 */
	private void recordTechVolumes(int maV5, int maV10, int maV30, int index) {
		PriceValue value = new PriceValue();
		nKTech1_s[index] = maV5;
		nKTech2_s[index] = maV10;
		nKTech3_s[index] = maV30;
		if (null == nKTech1) {
			nKTech1 = new PriceValue();
			nKTech2 = new PriceValue();
			nKTech3 = new PriceValue();
		}

		value.setValue(maV5);
		if (maV5 != 0 && DecimalMath.compare(minVolTech, value) > 0) {
			minVolTech.setValue(maV5);
		}
		if (maV10 != 0 && DecimalMath.compare(minVolTech, value) > 0) {
			minVolTech.setValue(maV10);
		}
		if (maV30 != 0 && DecimalMath.compare(minVolTech, value) > 0) {
			minVolTech.setValue(maV30);
		}

		if (maV5 != 0 && DecimalMath.compare(value, maxVolTech) > 0) {
			maxVolTech.setValue(maV5);
		}
		if (maV10 != 0 && DecimalMath.compare(value, maxVolTech) > 0) {
			maxVolTech.setValue(maV10);
		}
		if (maV30 != 0 && DecimalMath.compare(value, maxVolTech) > 0) {
			maxVolTech.setValue(maV30);
		}
	}

	/*
	 * 计算交易量，得到最大交易量
	 */
	private void computeVolumeTechRange(int start, int end) {
		if (maxVolTech != null && minVolTech != null) {
			maxVolTech.setValue(0);
			minVolTech.set(Integer.MAX_VALUE, 0, 2);
		} else {
			maxVolTech = new PriceValue();
			minVolTech = new PriceValue(Integer.MAX_VALUE, 0, 2);
		}

		int maV5;
		int maV10;
		int maV30;
		for (int i = start; i <= end; i++) {
			maV5 = averageVolume(i, 5);
			maV10 = averageVolume(i, 10);
			maV30 = averageVolume(i, 30);
			recordTechVolumes(maV5, maV10, maV30, i);
		}
		// When the peak volume is known, the upper bound becomes that peak plus 1% headroom:
		// nValue 200000 gives 202000.
		if (null != maxVol) {
			maxVolTech.set(maxVol.nValue * 101 / 100, maxVol.nDigit,
					maxVol.nUnit);
			maxVolTech.set(maxVolTech.nValue, maxVolTech.nDigit, maxVolTech.nUnit);
			minVolTech.set(minVolTech.nValue, minVolTech.nDigit, minVolTech.nUnit);
		}
	}

	/**
	 * 计算交易量的最大值
	 */
	private void updateMaxVolume(int endIndex) {
		int lastIndex = nCjss_s == null ? 0 : nCjss_s.length - 1;
		maxVol = KlineTypeHelper.findMaxVolume(endIndex, lastIndex, nCjss_s);

	}

	private boolean m_needPaintCursor = false;
	private boolean towPointerFlag = false;

	int[] element = new int[4];

	/**
	 * 计算均线的值
	 */
	int[] computeLinePoints(int pre1, int pre2, int pre3, int pre4, int i) {
		int[] result;
		if (null == nClose_s || i >= nClose_s.length) {
			result = null;
		} else {
			if (i == 0) {
				result = new int[] { pre1, pre2, pre3, pre4 };
			} else {
				float mPre1 = startKFloat.setValue(pre1).floatValue();
				float mPre2 = startKFloat.setValue(pre2).floatValue();
				float mPre3 = startKFloat.setValue(pre3).floatValue();
				float mPre4 = startKFloat.setValue(pre4).floatValue();
				float pre1Price = mPre1 * 11 / 13 + 2
						* startKFloat.setValue(nClose_s[i]).floatValue() / 13;
				float pre2Price = mPre2 * 25 / 27 + 2
						* startKFloat.setValue(nClose_s[i]).floatValue() / 27;
				float diff = pre1Price - pre2Price;
				float deaPrice = mPre4 * 8 / 10 + 2 * diff / 10;
				element[0] = startKFloat.setFloatValue(pre1Price).intValue();
				element[1] = startKFloat.setFloatValue(pre2Price).intValue();
				element[2] = startKFloat.setFloatValue(diff).intValue();
				element[3] = startKFloat.setFloatValue(deaPrice).intValue();
				// For i > 0 the shared element field is returned, so the next call overwrites it.
				// Copy the values before calling again.
				result = element;
			}
		}
		return result;
	}

	/**
	 * Builds 5 ints per bar at (i - startIndex) * 5: color, x, zero-axis y, x again, value y. Each
	 * group is a vertical segment from the zero line to the value. Bars the loop does not reach
	 * stay 0.
	 */
	private int[] computeLineCoords(int[] preLines, PriceValue maxP,
			PriceValue minP, int startIndex, int maxCount, Rect rect) {
		int[] result = null;
		PriceValue value = new PriceValue();
		int length = preLines.length;
		PriceValue diff = new PriceValue();
		DecimalMath.subtract(diff, maxP, minP);
		int yGrid = diff.nValue;
		// Equal max and min would divide by zero below, so an empty array is returned and nothing
		// is drawn.
		if (yGrid == 0) {
			result = new int[0];
			return result;
		}
		int maxValue = rect.width() * 1000 / maxCount;
		int valueStep = rect.width() / maxCount;
		int x;
		int y;
		int currentX = 0;
		int zeroAxis;
		startKFloat.setValue(0);
		DecimalMath.subtractInPlace(startKFloat, minP);
		// zeroAxis is the y of value 0: how far 0 lies above minP, scaled by height / (max - min).
		zeroAxis = rect.bottom - startKFloat.nValue * rect.height() / yGrid;
		result = new int[(length - startIndex) * 5];
		int redColor = ResourceUtils.getColor(R.color.clr_fs_red);
		int greenColor = ResourceUtils.getColor(R.color.clr_fs_green);
		for (int i = this.mEndIndex; i >= this.startIndex; i--) {
			// currentX is 0 only before the first bar, so these checks stop the loop once the
			// previous bar reached either edge.
			if (currentX > 0 && currentX < rect.left + valueStep) {
				break;
			}
			if (currentX > rect.right - valueStep) {
				break;
			}

			// Bars are laid out right to left from mEndIndex. When there are few bars (wCount <=
			// defaultKlineCount), they shift left so they start at the left edge. Example: width
			// 650 and maxCount 65 give valueStep 10. With mEndIndex 19, figure = 650 - 200 = 450,
			// so bar 19 lands at right - 10 - 450 = left + 190.
			currentX = rect.right - (this.mEndIndex - i + 1) * valueStep;
			if (wCount <= defaultKlineCount) {
				int figure = rect.width() - (this.mEndIndex + 1) * valueStep;
				currentX = currentX - figure;
			}
			value.setValue(preLines[i]);
			DecimalMath.subtractInPlace(value, minP);
			y = rect.bottom - value.nValue * rect.height() / yGrid;

			// Values below minP would map under the rect, so y is clamped to one pixel above the
			// bottom.
			if (y > rect.bottom)// 防止 y 超出区域底部
			{
				y = rect.bottom - 1;
			}
			x = currentX;
			if (x <= rect.right) {
				result[(i - startIndex) * 5] = preLines[i] > 0 ? redColor
						: greenColor;
				// While history is dragged from the oldest bar, bars shift by half the drag
				// distance. Showing the cursor freezes that shift.
				if (isSupportKLineViewHistory && startIndex == 0
						&& !m_needPaintCursor)// 显示十字线时，界面不滑动
				{
					result[(i - startIndex) * 5 + 1] = (off / 2 + x);
					result[(i - startIndex) * 5 + 3] = (off / 2 + x);
				} else {
					result[(i - startIndex) * 5 + 1] = x;
					result[(i - startIndex) * 5 + 3] = x;
				}

				result[(i - startIndex) * 5 + 2] = zeroAxis; // 绘制每一根椎形线
				result[(i - startIndex) * 5 + 4] = y;
			}
		}
		return result;
	}

	/**
	 * 绘制蜡烛图
	 * 
	 * @param rect
	 */
	private void drawCandles(Canvas canvas, Rect rect, int startIndex,
			PriceValue priceZoomInSideInterval) {
		Paint paint = new Paint();
		int gridHeight = rect.width();
		int[] KlineColor = { SkinManager.getColor("KLineDownColor"),// 0 跌  
				A0,// 1 不动
				A1 }; // 2 升

		int currentKlineStick = this.kLineWidth + this.lineGap;// 一根K线的宽度
		int barCount = (gridHeight - 2) / currentKlineStick;// K线图的容纳的个数

		PriceValue value2 = new PriceValue();
		PriceValue value = new PriceValue();
		int currentX = 0;
		if (null != nTime_s) {
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setStrokeWidth(WIDE_CROSSLINE);
			paint.setStyle(Paint.Style.FILL);
			if (mEndIndex >= nCjss_s.length) {
				return;
			} else {
				for (int i = mEndIndex; i >= startIndex; i--) {
					// maxVol is the divisor for bar heights, so nothing is drawn when it is null
					// or zero.
					if (null == maxVol || 0 == maxVol.nValue) {
						break;
					}
					if (currentX > 0 && currentX < rect.left + currentKlineStick) {
						break;
					}
					if (currentX > rect.right - currentKlineStick) {
						break;
					}
					currentX = rect.right - (mEndIndex - i + 1) * currentKlineStick;
					if (wCount <= defaultKlineCount) {
						int figure = rect.width() - (mEndIndex + 1) * currentKlineStick;
						currentX = currentX - figure;
					}
					// If time data is longer than volume data, the pass ends. The toast shows only
					// when logging is enabled.
					if (nCjss_s.length <= i) {
						if (Logger2.isEnabled()) {
							ToastUtil.show(context, "[客户端检测出]：行情服务器出问题了[问题]:时间字段长度大于其它数据长度");
						}
						return;
					}
					// Volume is scaled to the rect height: with height 100, volume 50 and maxVol
					// 200, the top is bottom - 25 + 1.
					int y = rect.bottom
							- value.setValue(nCjss_s[i]).nValue * (rect.bottom - rect.top) / maxVol.nValue + 1;
					// The +1 relies on compare giving -1, 0 or 1, which maps to KlineColor 0 down,
					// 1 flat and 2 up.
					int colorIndex = PriceValue.compare(value.setValue(nClose_s[i]),
							value2.setValue(nOpen_s[i]));

					paint.setColor(KlineColor[colorIndex + 1]);
					if (0 != maxVol.nValue) {
						// Bars are drawn only when m_TethType is 1, kLineWidth is over 1 and x is
						// not past rects[5].right.
						if (m_TethType == 1 && kLineWidth > 1 && currentX <= rects[5].right) {
							if (DecimalMath.compare(value.setValue(nClose_s[i]), value2.setValue(nOpen_s[i])) < 0) {
								paint.setStyle(Paint.Style.FILL);
								canvas.save();
								if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
								{
									canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
											rect.bottom, paint);
								} else {
									canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
								}
								canvas.restore();
							} else if (DecimalMath.compare(value.setValue(nClose_s[i]), value2.setValue(nOpen_s[i])) > 0) {
								// Rising bars are filled or outlined depending on
								// hq_k_yang_xian_is_fill.
								if (ResourceUtils
										.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
									paint.setStyle(Paint.Style.FILL);
								} else {
									paint.setStyle(Paint.Style.STROKE);
								}
								if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
								{
									canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
											rect.bottom, paint);
								} else {
									canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
								}
							} else {
								// When close equals open, the color comes from close versus the
								// previous close. At or above it the bar uses the up color; below
								// it the bar uses the down color, filled.
								if (DecimalMath.compare(value.setValue(nClose_s[i]),
										value2.setValue(YClose_s[i])) >= 0) {
									if (ResourceUtils
											.getBoolean(R.bool.hq_k_yang_xian_is_fill)) {
										paint.setStyle(Paint.Style.FILL);
									} else {
										paint.setStyle(Paint.Style.STROKE);
									}
									paint.setColor(KlineColor[2]);// red
									if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
									{
										canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
												rect.bottom, paint);
									} else {
										canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
									}
								} else {
									paint.setColor(KlineColor[0]);
									paint.setStyle(Paint.Style.FILL);
									canvas.save();

									if (isSupportKLineViewHistory && startIndex == 0 && !m_needPaintCursor)// 显示十字线时，界面不滑动
									{
										canvas.drawRect(off / 2 + currentX, y, off / 2 + currentX + this.kLineWidth,
												rect.bottom, paint);
									} else {
										canvas.drawRect(currentX, y, this.kLineWidth + currentX, rect.bottom, paint);
									}
									canvas.restore();
								}
							}
						}
					}
				}

			}
		}
	}

	private int wCount = 0;
	private float downX;
	private float moveX;

	Rect dayRect;
	Rect weekRect;
	Rect monthRect;
	Rect quarterRect;
	Rect fiveminutesRect;
	Rect halfanhourRect;
	Rect hourRect;

	/**
	 * -1 as an ARGB int is opaque white. It colors flat bars.
	 */
	public static int A0 = -1;
	public static short[] klTypes = { 513, 769, 1025, 257, 259, 262, 268 };
	public static int A1 = -3201234;// 涨的颜色 红
}
