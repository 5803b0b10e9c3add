package kds.fennovik.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.config.HqConfig;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineProtocol;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import kds.fennovik.android.phone.util.KCustomlineUtils;
import kds.fennovik.android.phone.util.KlineStateMgr;

public class KLineView extends View {

	private Paint techPaint;

	/** Index of the selected technical indicator */
	private int currentTechIndex = 0;
	int[] nCjss_s;

	/** X coordinates of the cursor positions */
	private float[] mCursorPointX;
	/** Number of candles shown by default */
	private int defaultKlineCount = 65;
	/** Candle width */
	private int kLineWidth = com.zhy.autolayout.c.b_2.a(10);
	/** Gap between candles */
	private int lineGap = com.zhy.autolayout.c.b_2.a(3);;

 
	private int dataLength;

	// Kind of security currently shown
	boolean isStockIndex = false;
	boolean isPersonalStock = false;
	boolean isHGTStocks = false;
	boolean isSGTStocks = false;
	boolean isHKStocks = false;
	boolean isHKIndex = false;
	boolean isGovernmentLoan = false;
	boolean isNewSanBan = false;
	boolean isFUND = false;
	boolean isFXJS = false;
	boolean isTSZL = false;
	boolean isOPTION = false;

	/** Drawing areas of the view */
	Rect[] rects = new Rect[8];
	Rect avTempRect;
	private Rect floatrRect;
	private PriceValue kfZrsp;
	private KlineProtocol kxProtocol;
	private PriceValue startKFloat = new PriceValue();
	private PriceValue endKFloat = new PriceValue();
	private PriceValue maxPrice = null;
	private PriceValue minPrice = null;
	private KlineStateMgr klineMgr = KlineStateMgr.getInstance();

	private Context context;

	private int mOrientation = 0;
	
	
	private Path[] techVRPaths;	//VR
	private Path[] techVolPaths;	//VOL
	private Path[] techKDJPaths;//KDJ
	private Path[] techOBVPaths;//OBV
	private Path[] techCRPaths;	//CR
	private Path[] techDMAPaths;//DMA
	private Path[] techWRPaths;	//WR
	private Path[] techBOLLPaths;//BOLL
	private Path[] techRSIPaths;//RSI
	private Path[] techPaths;
	Path[] maPaths = null;
	private int[] maDays = { 10, 5, 20, 30, 60 };
	public int MA5Color = Color.WHITE;
	public int MA10Color = Color.WHITE;
	public int MA30Color = Color.WHITE;

	private int startIndex = 0;
	private int mEndIndex = 0;
	private int[] nDate_s = null;
	private int[] nTime_s = null;
	private int[] YClose_s = null;
	private int[] nOpen_s = null;
	private int[] nZgcj_s = null;
	private int[] nZdcj_s = null;
	private int[] nClose_s = null;
	private int[] nYClose_s;
	private int wCount = 0;
	private int[] nZdf_s = null;
	private int[] nCjje_s = null;
	/**
	 * -1 means there is no cursor position. resetState puts it back to -1.
	 */
	private int m_nCursorIndex = -1;
	private boolean m_needPaintCursor = false;
	private float currentEventX = 0.0F;
	private float currentEventY = 0.0F;
	private boolean zoomFlag;
	boolean isTwoPoint;

	public void setFuquanChangeIndex(int index) {
		this.currentFuquanIndex = index;
	}

	public int getFuquanChangeIndex() {

		return this.currentFuquanIndex;
	}

	/** Maps the selected indicator index to the indicator type */
	final int[] kTechIndex = { 0, 1, 2,
			3, 5, 6,
			4, 7, 8, 9
	};

	private int currentFuquanIndex = 0;

	/**
	 * The index is later looked up in kTechIndex, so it must be between 0 and 9.
	 */
	public void setTechChangeIndex(int index) {
		this.currentTechIndex = index;
		KlineTypeHelper.setKlineTechIndex(currentTechIndex);
	}

	public int getTechChangeIndex() {

		return this.currentTechIndex;
	}

	private  void drawKdjPaths(Canvas canvas){
		// The three KDJ lines take MA5Color, MA10Color and MA30Color in path order. Each draw sits
		// in its own save/restore pair.
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techKDJPaths != null) {
			if (techKDJPaths[0] != null)
				canvas.drawPath(techKDJPaths[0], techPaint);
			canvas.restore();
			techPaint.setColor(MA10Color);
			canvas.save();
			if (techKDJPaths != null) {
				if (techKDJPaths[1] != null)
					canvas.drawPath(techKDJPaths[1], techPaint);
			}
			canvas.restore();
			techPaint.setColor(MA30Color);
			canvas.save();
			if (techKDJPaths != null) {
				if (techKDJPaths[2] != null)
					canvas.drawPath(techKDJPaths[2], techPaint);
			}
			canvas.restore();
		}
	}

	/**
	 * A fresh 2 px stroke paint is built on each call. The corner effect with radius 2 rounds the
	 * joints of the volume lines.
	 */
	private void drawVolPaths(Canvas canvas) {
		if (techVolPaths != null) {
			Paint paint = new Paint();
			CornerPathEffect cpe = new CornerPathEffect(2);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setAlpha(255);
			paint.setPathEffect(cpe);
			canvas.save();
			paint.setColor(MA5Color);
			if (techVolPaths[0] != null)
				canvas.drawPath(techVolPaths[0], paint);
			paint.setColor(MA10Color);
			if (techVolPaths[1] != null)
				canvas.drawPath(techVolPaths[1], paint);
			paint.setColor(MA30Color);
			canvas.restore();

		}
	}




	private void drawVrPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techVRPaths != null) {
			if (techVRPaths[0] != null)
				canvas.drawPath(techVRPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techVRPaths != null) {
			if (techVRPaths[1] != null)
				canvas.drawPath(techVRPaths[1], techPaint);
		}
		canvas.restore();
	}

	private void drawObvPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techOBVPaths != null) {
			if (techOBVPaths[0] != null)
				canvas.drawPath(techOBVPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techOBVPaths != null) {
			if (techOBVPaths[1] != null)
				canvas.drawPath(techOBVPaths[1], techPaint);
		}
		canvas.restore();
	}

	private void drawCrPaths(Canvas canvas) {
		// CR uses the colours in reverse: the first path gets MA30Color and the third gets
		// MA5Color.
		techPaint.setColor(MA30Color);
		canvas.save();
		if (techCRPaths != null) {
			if (techCRPaths[0] != null)
				canvas.drawPath(techCRPaths[0], techPaint);
		}
		canvas.restore();

		techPaint.setColor(MA10Color);
		canvas.save();
		if (techCRPaths != null) {
			if (techCRPaths[1] != null)
				canvas.drawPath(techCRPaths[1], techPaint);
		}
		canvas.restore();
		
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techCRPaths != null) {
			if (techCRPaths[2] != null)
				canvas.drawPath(techCRPaths[2], techPaint);
		}
		canvas.restore();
	}

	private void drawDmaPaths(Canvas canvas) {
		if (techDMAPaths != null) {
			techPaint.setColor(MA5Color);
			canvas.save();
			if (techDMAPaths != null) {
				if (techDMAPaths[0] != null)
					canvas.drawPath(techDMAPaths[0], techPaint);
			}
			canvas.restore();
			techPaint.setColor(MA10Color);
			canvas.save();
			if (techDMAPaths != null) {
				if (techDMAPaths[1] != null)
					canvas.drawPath(techDMAPaths[1], techPaint);
			}
			canvas.restore();

		}
	}

	private void drawWrPaths(Canvas canvas) {
		// WR draws its two lines with MA10Color and MA30Color, skipping MA5Color.
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techWRPaths != null) {
			if (techWRPaths[0] != null)
				canvas.drawPath(techWRPaths[0], techPaint);
		}
		canvas.restore();

		
		techPaint.setColor(MA30Color);
		canvas.save();
		if (techWRPaths != null) {
			if (techWRPaths[1] != null)
				canvas.drawPath(techWRPaths[1], techPaint);
		}
		canvas.restore();
	}

	private void drawBollPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techBOLLPaths != null) {
			if (techBOLLPaths[0] != null)
				canvas.drawPath(techBOLLPaths[0], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA10Color);
		canvas.save();
		if (techBOLLPaths != null) {
			if (techBOLLPaths[1] != null)
				canvas.drawPath(techBOLLPaths[1], techPaint);
		}
		canvas.restore();
		techPaint.setColor(MA30Color);
		canvas.save();
		if (techBOLLPaths != null) {
			if (techBOLLPaths[2] != null)
				canvas.drawPath(techBOLLPaths[2], techPaint);
		}
		canvas.restore();
	}

	private void drawRsiPaths(Canvas canvas) {
		techPaint.setColor(MA5Color);
		canvas.save();
		if (techRSIPaths != null) {
			if (techRSIPaths[0] != null)
				canvas.drawPath(techRSIPaths[0], techPaint);
		}

		canvas.restore();

		techPaint.setColor(MA10Color);
		canvas.save();
		if (techRSIPaths != null) {
			if (techRSIPaths[1] != null)
				canvas.drawPath(techRSIPaths[1], techPaint);
		}

		canvas.restore();

		techPaint.setColor(MA30Color);
		canvas.save();
		if (techRSIPaths != null) {
			if (techRSIPaths[2] != null)
				canvas.drawPath(techRSIPaths[2], techPaint);
		}
	
		canvas.restore();
		
	}
	/** Draws the cross cursor and publishes the data under it */
	private void drawCursor(Canvas canvas) {
		if (mCursorPointX != null) {
			if (mCursorPointX.length > 0) {
				// -1 means no cursor has been chosen yet. Before indexing, that is shown as the
				// first visible point.
				if (m_nCursorIndex < 0) {
					m_nCursorIndex = 0;
				}
				float x = mCursorPointX[m_nCursorIndex];

				if (nClose_s == null) {
					return;
				}
				// The cursor index can outrun the data arrays. The cursor is drawn only inside
				// nClose_s, and its details are sent only when nTime_s also covers that index.
				if (m_nCursorIndex < nClose_s.length) {
					if (nTime_s != null && nTime_s.length > m_nCursorIndex) {
						sendCursorInfo(floatrRect, m_nCursorIndex,
							nDate_s, nTime_s, nOpen_s, nZgcj_s, nZdcj_s,
							nClose_s, nCjss_s, nCjje_s, nZdf_s,
							m_needPaintCursor, kfZrsp, nYClose_s,
							getKlineType());
					}

					// The open price at startIndex is passed as the reference price for the cross
					// line.
					KCustomlineUtils.drawCrossLine(canvas, x, new PriceValue().init(nOpen_s[startIndex]), m_nCursorIndex, nClose_s,

							dataLength, maxPrice, minPrice, rects[2], avTempRect, rects[5], currentEventX, currentEventY,
							m_needPaintCursor);
				}
			}
		}
	}

	private short currentKltype;

	/**
	 * Recomputes the technical indicator for the visible range.
	 */
	private void recalcTechRange() {
		if (nTime_s == null) {
			return;
		}

		// How many candles fit across rects[5]: 2 px are kept back, then each candle takes its
		// width plus one gap. With a 652 px area, 10 px candles and 3 px gaps, that is 650 / 13 =
		// 50.
		int showSize = (rects[5].width() - 2) / (kLineWidth + lineGap);

		if (nTime_s != null || nDate_s != null) {
			dataLength = nTime_s.length;
			try {
				// The indicator is computed over all dataLength points, with startIndex to
				// startIndex + showSize as the visible window. A bad currentTechIndex or any other
				// exception is only printed, and the previous paths stay in place.
				computeTechIndicator(0, dataLength - 1, startIndex,
						startIndex + showSize,
						kTechIndex[currentTechIndex]);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showTypeKLine(short klinetype) {
		setKlineTypeAndNumber(klinetype, (short) 0x0092);
		KlineTypeHelper.setKlineType(klinetype);
		setCurrentKltype(klinetype);
		this.invalidate();
	}

	/** Clears all K-line data and redraws */
	public void resetState() {
		kxProtocol = null;
		startKFloat = null;
		endKFloat = null;

		startKFloat = new PriceValue();
		endKFloat = new PriceValue();

		maxPrice = null;
		minPrice = null;
		startIndex = 0;

		nTime_s = null;
		YClose_s = null;
		nOpen_s = null;

		nZgcj_s = null;
		nZdcj_s = null;
		nClose_s = null;
		wCount = 0;

		nZdf_s = null;
		nCjje_s = null;
		kfZrsp = null;

		nYClose_s = null;
		dataLength = 0;

		techVRPaths = null;
		techVolPaths = null;
		techKDJPaths = null;
		techOBVPaths = null;
		techCRPaths = null;
		techDMAPaths = null;
		techWRPaths = null;
		techBOLLPaths = null;
		techRSIPaths = null;
		maPaths = null;
		techPaths = null;

		m_nCursorIndex = -1;
		this.invalidate();
	}
	private void refreshKline() {
		// The steps run in order: visible range, price steps from maxPrice and minPrice, MA
		// periods, then MA lines, volume and indicators for the current startIndex.
		resetRange();
		computeStepPrices(maxPrice, minPrice);
		initMaDays();
		initMaLines(rects[2]);
		updateMaxVolume(startIndex);
		recalcTechRange();
	}

	/** Chooses the MA periods: defaults, or the user's custom ones where supported */
	private void initMaDays() {
		
		if(!HqConfig.hasCustomKlineMA){
			maDays = new int[]{5, 10, 30, 0, 0};
		}
		
		// Only these kinds of security can use custom MA periods. Every branch replaces maDays, so
		// the field's initial values are never kept once this runs.
		if (isStockIndex || isPersonalStock || isGovernmentLoan || isHKStocks
				|| isHKIndex || isNewSanBan || isFUND || isFXJS || isTSZL
				|| isOPTION||isHGTStocks||isSGTStocks) {
			if(!HqConfig.hasCustomKlineMA){
				maDays = new int[]{5, 10, 30, 0, 0};
			}else{
				// A period whose switch is off becomes "0", so its slot holds 0.
				maDays = new int[] { StringUtils.toInt(klineMgr
						.getDayLineState_1() ? klineMgr.get_et_1() : "0"),
						StringUtils.toInt(klineMgr.getDayLineState_2() ? klineMgr
								.get_et_2() : "0"), StringUtils.toInt(klineMgr
								.getDayLineState_3() ? klineMgr.get_et_3() : "0"),
						StringUtils.toInt(klineMgr.getDayLineState_4() ? klineMgr
								.get_et_4() : "0"), StringUtils.toInt(klineMgr
								.getDayLineState_5() ? klineMgr.get_et_5() : "0") };
			}
		} else {
			 	maDays = new int[]{5, 10, 30, 0, 0};
		}
	}
	/**
	 * Changes the number of visible candles by the change of the two-finger distance.
	 */
	private void zoomKline(int distance) {

		// This local factor doubles the pinch distance. A pinch 30 px closer gives -60, and with
		// 10 px candles that is offset 6, so the loop runs 7 times. Because of the minimum of 1,
		// even a tiny pinch changes the count by 2.
		float lineGap = 2.00f;
		int zoomDistance = (int) (distance * lineGap);
		int offset;
		isTwoPoint = true;
		if (zoomDistance < 0) {
			// fingers closer: show more candles
			m_needPaintCursor = false;
			zoomDistance = Math.abs(zoomDistance);
			offset = zoomDistance / kLineWidth;
			offset = Math.max(offset, 1);
			for (int i = 0; i < offset + 1; i++) {

				defaultKlineCount++;
				// The visible count never exceeds the number of loaded candles.
				if (defaultKlineCount > wCount) {

					defaultKlineCount = wCount;

				}
				else
				{
					// With integer division, (i + 1) / 2 is 0 only for i = 0. So the window shifts
					// by one candle once per pinch step, not once per added candle.
					if ((i + 1) / 2 == 0) {
						mEndIndex++;
						startIndex++;
						// The right edge stays on the last loaded candle.
						if (mEndIndex >= wCount) {
							mEndIndex = wCount-1;
						}
						Logger2.debug("K\u7ebf\u8c03\u8bd5",
								"======= zoom \u7f29\u5c0f \u53f3\u8fb9\u7d22\u5f15 mEndIndex = " + mEndIndex);
					}
				}
				// The start index is recomputed and a redraw requested after every single step,
				// not once per pinch.
				computeStartIndex();
				this.invalidate();
			}

		} else {
			// fingers apart: show fewer candles
			m_needPaintCursor = false;
			offset = zoomDistance / kLineWidth;
			offset = Math.max(offset, 1);
			for (int i = 0; i < offset + 1; i++) {
				defaultKlineCount--;
				// At least 5 candles always stay visible.
				if (defaultKlineCount <5) {
					defaultKlineCount = 5;
				}
				else
				{
					if ((i + 1) / 2 == 0) {
						mEndIndex--;
						startIndex--;
						// startIndex never drops below 0.
						if (startIndex < 0) {
							startIndex = 0;
						}
					}
					Logger2.debug("K\u7ebf\u8c03\u8bd5", "======= zoom \u653e\u5927 \u53f3\u8fb9\u7d22\u5f15 mEndIndex = "
							+ mEndIndex);
				}
				computeStartIndex();
				this.invalidate();
				
				
			}

		}

	}
	/**
	 * Turns two-finger pinches into changes of the visible candle count. The key callbacks return
	 * false, so key events are not consumed.
	 */
	private class ZoomTouchSurfaceView extends SurfaceView implements
	KeyEvent.Callback, SurfaceHolder.Callback, View.OnTouchListener {
		// last distance between the two fingers, 0 when no pinch is running
		private int prePointSpace;
		// first finger
		private int preX1;
		private int preY1;
		// second finger
		private int preX2;
		private int preY2;

		public ZoomTouchSurfaceView(Context context) {
			super(context);
			getHolder().addCallback(this);
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			int pointcount = event.getPointerCount();
			Logger2.info("KLineView", "[K\u7ebf\u7f29\u653e\u5e73\u79fb]:\u4e24\u70b9\u89e6\u6478\u7f29\u653e,\u89e6\u6478\u70b9\u4e2a\u6570" + pointcount);
			if (pointcount == 2) {
				// getAction() keeps the pointer index in bits 8 and up. ACTION_POINTER_DOWN + 256
				// is therefore the second finger going down.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN + 256
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					for (int index = 0; index < pointcount; index++) {

						int x = (int) event.getX(index);
						int y = (int) event.getY(index);

						if (index == 0) {
							preX1 = x;
							preY1 = y;
						} else {
							preX2 = x;
							preY2 = y;
						}
					}
					Logger2.info("KLineView", "[K\u7ebf\u7f29\u653e\u5e73\u79fb]:\u4e24\u70b9\u89e6\u6478\u7f29\u653e,MotionEvent.ACTION_DOWN:" + event.getAction());
					try {
						// The distance is cut to an int by dropping everything after the decimal
						// point, so 37.6 becomes 37. Any parse failure is swallowed and the event
						// is ignored.
						int spaceValue = Integer.parseInt((Math.abs(distance(preX1, preX2, preY1, preY2)) + "").split("\\.")[0]);
						// the first reading only sets the reference distance
						if (prePointSpace == 0) {
							prePointSpace = spaceValue;
						} else if (KLineView.this.mOrientation != 0) {
							int endIntex = spaceValue - prePointSpace;
							zoomKline(endIntex);
							prePointSpace = spaceValue;
						}

					} catch (Exception e) {

					}

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP + 256 || event.getAction() == MotionEvent.ACTION_POINTER_UP + 512) {
					Logger2.info("KLineView", "[K\u7ebf\u7f29\u653e\u5e73\u79fb]:\u4e24\u70b9\u89e6\u6478\u7f29\u653e,MotionEvent.ACTION_UP:" + event.getAction());
					// Clearing the reference makes the next pinch start from a new first reading
					// instead of jumping.
					prePointSpace = 0;
					zoomFlag = true;
					isTwoPoint = false;
					this.invalidate();
				}
				// Every two-finger event is consumed, while single-finger events are left to other
				// handlers.
				return true;
			}
			return false;
		}

		private double distance(int _preX1, int _preX2, int _preY1, int _preY2) {
			return Math.sqrt((_preX2 - _preX1) * (_preX2 - _preX1) + (_preY2 - _preY1) * (_preY2 - _preY1));
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The touch is only passed to NBSEventTrace. Returning false leaves it unconsumed.
			NBSEventTrace.onTouchEvent(v, event);
			return false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {

			return false;
		}

		@Override
		public boolean onKeyLongPress(int paramInt, KeyEvent paramKeyEvent) {

			return false;
		}

		@Override
		public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {

			return false;
		}

		@Override
		public boolean onKeyMultiple(int paramInt1, int paramInt2, KeyEvent paramKeyEvent) {

			return false;
		}
	}

	private class KLineGestureListener implements GestureDetector.OnGestureListener {

		/**
		 * Position of the last down event
		 */
		float downEventX = 0.0f;
		float downEventY = 0.0f;

		@Override
		public boolean onDown(MotionEvent e) {
			// onFling uses this position to test whether the gesture began inside rects[2].
			downEventX = e.getX();
			downEventY = e.getY();

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			if (!(m_needPaintCursor) && null != rects && rects[2].contains((int) downEventX, (int) downEventY)) {
			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent paramMotionEvent) {
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {

			return false;
		}

	}

	public short getCurrentKltype() {
		return currentKltype;
	}

	public void setCurrentKltype(short currentKltype) {
		this.currentKltype = currentKltype;
	}

	/**
	 * Listener notified when the K-line type changes
	 */
	private KlineTypeChangeListener onKlineTypeChangeListener;

	public interface KlineTypeChangeListener {
		 void onKlineTypeChangeListener(short klineType);
	}
	
	
	public interface OffsetChangeListener{
		public void onOffsetChanged(int offset);
	}
	public interface RepeatClickListener{
		public void onClick(View v);
		public void onRepeatClick(View v);
	}
}
