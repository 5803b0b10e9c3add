package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.fennovik.android.phone.utils.TimeUtils;
import com.fennovik.android.phone.view.FsThemeDimens;
import com.fennovik.android.phone.view.ThemeValues;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.MinuteProtocol;

import kds.szkingdom.android.phone.util.KCommonKlineField;

/**
 * Minute (time-sharing) chart of one trading day: the price line and the average-price line over
 * the previous close in the upper area, the volume bars in the lower area, the trading times
 * under them and, beside the chart, the order book / trade details (drawBS5). Built by class name
 * from R.string.hq_minuteview (brand subclass ZXJTMinuteView) and fed with MinuteProtocol
 * replies through setData. A touch shows a cursor whose values go to the info handler (what 0x00
 * with a QuoteInfo "fenshiInfo"; 0x01 when the cursor goes); a tap is a click, a second tap within
 * 300 ms a repeated click.
 */
public class MinuteView extends View {

	public interface MinuteEventClickListener {
		void onClick(View v);

		void onRepeatClick(View v);
	}

	/** Points of an A-share day (09:30-11:30, 13:00-15:00) and of a Hong Kong day. */
	public static final int POINTS_A = 241;
	public static final int POINTS_HK = 331;

	protected int mainType;
	protected int mOrientation;
	protected boolean isShowPriceScale;

	// layout
	protected Rect avRect = new Rect();
	protected Rect amRect = new Rect();
	protected Rect avTempRect = new Rect();
	protected Rect amTRect = amRect;
	protected Rect rectBS5_t;
	protected Rect rectBS5_b;
	protected Rect rectBS5_zs;
	protected Rect rectBS5_hkzs;
	protected float avRectX;
	protected int fsWidth;
	protected int fsHeight;
	protected int bs5Left;
	protected int theme_fs_bs5_title_width = KCommonKlineField.theme_fs_bs5_body_width;
	protected int theme_fs_bs5_title_height = 60;

	// paints and colours
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int clr_fs_line = ThemeValues.clr_fs_line;
	protected int mBackgroundColor = Color.WHITE;
	protected int mAreaBackgroundColor = Color.WHITE;
	protected int mFangKuangColor = ThemeValues.clr_fs_line;
	protected int mFangKuangDividerColor = ThemeValues.clr_fs_line;
	protected int mTextColor = Color.BLACK;

	// data
	protected MinuteProtocol data;
	protected String stockName = "";
	protected String stockCode = "";
	protected byte bSuspended;
	protected PriceValue kfZrsp = new PriceValue();
	protected PriceValue kfZjcj = new PriceValue();
	protected PriceValue kfZd = new PriceValue();
	protected PriceValue kfZdf = new PriceValue();
	protected PriceValue kfCjje = new PriceValue();
	protected PriceValue kfZgcj = new PriceValue();
	protected PriceValue kfZdcj = new PriceValue();
	protected PriceValue[] kfBjg_s = new PriceValue[0];
	protected PriceValue[] kfBsl_s = new PriceValue[0];
	protected PriceValue[] kfSjg_s = new PriceValue[0];
	protected PriceValue[] kfSsl_s = new PriceValue[0];
	protected int[] nTime_s = new int[0];
	protected int[] nPrice_s = new int[0];
	protected int[] nAvg_s = new int[0];
	protected int[] nVolume_s = new int[0];
	protected int[][] mxData = new int[4][0];
	protected String ZSZ = "--";
	protected String LTP = "--";
	protected String JJ = "--";
	protected String JQJJ = "--";
	protected int ZJS;
	protected String PP = "--";
	protected int DJS;
	protected short zsCount;
	protected int bs5Index = 0;

	// cursor and clicks
	protected int cursorIndex = -1;
	private Handler mInfoHandler;
	private MinuteEventClickListener mEventClickListener;
	private float downX, downY;
	private boolean moved;
	private long lastClickTime;

	public MinuteView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		p1.setTextSize(KCommonKlineField.Minute_leftPriceTextSize);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public void setInfoHandler(Handler handler) {
		mInfoHandler = handler;
	}

	public void setOnEventClickListener(MinuteEventClickListener listener) {
		mEventClickListener = listener;
	}

	@Override
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
		super.setBackgroundColor(color);
	}

	public void setAreaBackgroundColor(int color) {
		mAreaBackgroundColor = color;
	}

	public void setFangkuangColor(int color) {
		mFangKuangColor = color;
	}

	public void setFangKuangDividerColor(int color) {
		mFangKuangDividerColor = color;
	}

	public void setTextColor(int color) {
		mTextColor = color;
		StockDetailPainter.setTextColor(color);
	}

	public void setShowPriceScale(boolean show) {
		isShowPriceScale = show;
	}

	public void setBs5Index(int index) {
		bs5Index = index;
	}

	/** The day's series and quote of the reply (null: nothing yet); mainType is the stock type. */
	public void setData(MinuteProtocol protocol, int mainType) {
		this.mainType = mainType;
		this.data = protocol;
		if (protocol != null) {
			stockName = protocol.resp_pszName == null ? "" : protocol.resp_pszName;
			stockCode = protocol.resp_pszCode == null ? "" : protocol.resp_pszCode;
			bSuspended = protocol.resp_bSuspended;
			kfZrsp = new PriceValue(protocol.resp_nZrsp);
			kfZjcj = new PriceValue(protocol.resp_nZjcj);
			kfZd = new PriceValue(protocol.resp_nZd);
			kfZdf = new PriceValue(protocol.resp_nZdf);
			kfCjje = new PriceValue(protocol.resp_nCjje);
			kfZgcj = new PriceValue(protocol.resp_nZgcj);
			kfZdcj = new PriceValue(protocol.resp_nZdcj);
			int n = Math.max(0, protocol.resp_wFSDataCount);
			nTime_s = head(protocol.resp_dwTime_s, n);
			nPrice_s = head(protocol.resp_nClose_s, n);
			nAvg_s = head(protocol.resp_nJj_s, n);
			nVolume_s = head(protocol.resp_nCjss_s, n);
			kfBjg_s = prices(protocol.resp_nBjg_s);
			kfBsl_s = prices(protocol.resp_nBsl_s);
			kfSjg_s = prices(protocol.resp_nSjg_s);
			kfSsl_s = prices(protocol.resp_nSsl_s);
			ZJS = protocol.resp_wZjs;
			DJS = protocol.resp_wDjs;
			zsCount = (short) protocol.resp_wPjs;
			if (protocol.resp_sZSZ != null) {
				ZSZ = protocol.resp_sZSZ;
			}
			if (protocol.resp_sLTP != null) {
				LTP = protocol.resp_sLTP;
			}
		}
		if (cursorIndex >= nPrice_s.length) {
			cursorIndex = -1;
		}
		invalidate();
	}

	private static int[] head(int[] a, int n) {
		if (a == null) {
			return new int[0];
		}
		int[] r = new int[Math.min(n, a.length)];
		System.arraycopy(a, 0, r, 0, r.length);
		return r;
	}

	private static PriceValue[] prices(int[] a) {
		if (a == null) {
			return new PriceValue[0];
		}
		PriceValue[] r = new PriceValue[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = new PriceValue(a[i]);
		}
		return r;
	}

	/** Forgets the day's series (the next setData draws afresh). */
	public void clearScreen() {
		nTime_s = new int[0];
		nPrice_s = new int[0];
		nAvg_s = new int[0];
		nVolume_s = new int[0];
		cursorIndex = -1;
		invalidate();
	}

	/** Nothing is cached in bitmaps; kept for the screens that call it when they close. */
	public void BitmapRecycle() {
	}

	public void onDestroy() {
		mInfoHandler = null;
		mEventClickListener = null;
	}

	/** Stock types traded in Hong Kong: 2 Shanghai-HK connect, 13 HK stock, 14 B to H share, 15 Shenzhen-HK connect. */
	public boolean isHKStockType(int type) {
		return type == 2 || type == 13 || type == 14 || type == 15;
	}

	/** Points of a full day for this stock. */
	public int getTotalPoints() {
		return isHKStockType(mainType) ? POINTS_HK : POINTS_A;
	}

	/** X of point i in the price area. */
	public float pointX(int i) {
		return avRect.left + (float) avRect.width() * i / (getTotalPoints() - 1);
	}

	/** Y of a packed price in the price area, which spans the previous close +- the largest move. */
	public float priceY(int packed) {
		float zrsp = kfZrsp.floatValue();
		float range = priceRange();
		if (range <= 0) {
			return avTempRect.centerY();
		}
		float v = new PriceValue(packed).floatValue();
		return avTempRect.centerY() - (v - zrsp) / range * (avTempRect.height() / 2f);
	}

	/** Largest distance of a price or average from the previous close (1 % of it at least). */
	public float priceRange() {
		float zrsp = kfZrsp.floatValue();
		float range = Math.abs(zrsp) * 0.01f;
		PriceValue pv = new PriceValue();
		for (int i = 0; i < nPrice_s.length; i++) {
			range = Math.max(range, Math.abs(pv.setValue(nPrice_s[i]).floatValue() - zrsp));
		}
		for (int i = 0; i < nAvg_s.length; i++) {
			range = Math.max(range, Math.abs(pv.setValue(nAvg_s[i]).floatValue() - zrsp));
		}
		return range;
	}

	/** Lays the price area (upper 2/3), the volume area and the order-book area out. */
	protected void initRect(Canvas canvas) {
		int width = getWidth();
		int top = KLineView.KLINE_STOCKINFO_MARGIN_TOP;
		fsHeight = getHeight();
		fsWidth = mOrientation == 0 ? width - theme_fs_bs5_title_width : width;
		bs5Left = fsWidth;
		rectBS5_t = new Rect(bs5Left, top, width, theme_fs_bs5_title_height);
		rectBS5_b = new Rect(bs5Left, top, width, fsHeight - FsThemeDimens.theme_fs_time_height);
		int avBottom = fsHeight * 2 / 3;
		avRect = new Rect((int) avRectX, top, fsWidth, avBottom - 3);
		amRect = new Rect(avRect.left, avRect.bottom + FsThemeDimens.theme_fs_time_height, avRect.right,
				fsHeight - FsThemeDimens.theme_fs_time_height);
		avTempRect = new Rect(avRect.left, (int) (avRect.top + KCommonKlineField.Kline_topBlockGapHeight),
				avRect.right, (int) (avRect.bottom - KCommonKlineField.Kline_topBlockGapHeight));
		amTRect = amRect;
		paint.setColor(clr_fs_line);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		initRect(canvas);
		drawFrame(canvas);
		drawPriceLines(canvas);
		drawVolumeBars(canvas);
		drawFSBottomTime(canvas, avRect);
		drawCursor(canvas);
		if (mOrientation == 0) {
			drawBS5(canvas, bs5Index);
		}
	}

	/** Frames of both areas and the previous-close line. */
	protected void drawFrame(Canvas canvas) {
		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setColor(mFangKuangColor);
		canvas.drawRect(avRect, frame);
		canvas.drawRect(amRect, frame);
		frame.setColor(mFangKuangDividerColor);
		canvas.drawLine(avRect.left, avTempRect.centerY(), avRect.right, avTempRect.centerY(), frame);
	}

	/** Builds the price (which = 0) or average (which = 1) line of the day. */
	public Path buildLine(int which) {
		int[] series = which == 0 ? nPrice_s : nAvg_s;
		Path path = new Path();
		for (int i = 0; i < series.length && i < getTotalPoints(); i++) {
			float x = pointX(i);
			float y = priceY(series[i]);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		return path;
	}

	protected void drawPriceLines(Canvas canvas) {
		if (nPrice_s.length > 0) {
			TimeUtils.fenshiFirstPositionX = pointX(0);
			TimeUtils.fenshiLastPositionX = pointX(Math.min(nPrice_s.length, getTotalPoints()) - 1);
			StockDetailPainter.drawTrendLines(canvas, buildLine(0), null, buildLine(1), avRect);
		}
		// price labels: highest, previous close, lowest of the scale
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(KCommonKlineField.Minute_dataTextSize_portrait);
		float zrsp = kfZrsp.floatValue();
		float range = priceRange();
		text.setColor(StockDetailPainter.clr_fs_red);
		canvas.drawText(String.format("%.2f", zrsp + range), avRect.left + 2, avRect.top + text.getTextSize(), text);
		text.setColor(mTextColor);
		canvas.drawText(kfZrsp.toString(), avRect.left + 2, avTempRect.centerY() - 2, text);
		text.setColor(StockDetailPainter.clr_fs_green);
		canvas.drawText(String.format("%.2f", zrsp - range), avRect.left + 2, avRect.bottom - 2, text);
	}

	/** Volume of point i as a bar, red when the price rose against the point before, else green. */
	protected void drawVolumeBars(Canvas canvas) {
		if (nVolume_s.length == 0) {
			return;
		}
		float max = 0;
		PriceValue pv = new PriceValue();
		for (int v : nVolume_s) {
			max = Math.max(max, pv.setValue(v).floatValue());
		}
		if (max <= 0) {
			return;
		}
		Paint bar = new Paint();
		PriceValue prev = new PriceValue(kfZrsp);
		for (int i = 0; i < nVolume_s.length && i < getTotalPoints(); i++) {
			PriceValue price = new PriceValue(i < nPrice_s.length ? nPrice_s[i] : 0);
			bar.setColor(DecimalMath.compare(price, prev) >= 0 ? StockDetailPainter.clr_fs_red
					: StockDetailPainter.clr_fs_green);
			prev = price;
			float x = pointX(i);
			float h = pv.setValue(nVolume_s[i]).floatValue() / max * amRect.height();
			canvas.drawLine(x, amRect.bottom, x, amRect.bottom - h, bar);
		}
	}

	/** Opening, noon and closing times under the price area. */
	protected void drawFSBottomTime(Canvas canvas, Rect rect) {
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(mTextColor);
		text.setTextSize(KCommonKlineField.Minute_dataTextSize_portrait);
		String[] labels = isHKStockType(mainType) ? new String[] { "09:30", "12:00/13:00", "16:00" }
				: new String[] { "09:30", "11:30/13:00", "15:00" };
		float y = rect.bottom + text.getTextSize() + 2;
		canvas.drawText(labels[0], rect.left, y, text);
		canvas.drawText(labels[1], rect.centerX() - text.measureText(labels[1]) / 2, y, text);
		canvas.drawText(labels[2], rect.right - text.measureText(labels[2]), y, text);
	}

	/** The order book beside the chart (index 0) or the trade details (index 1). */
	public void drawBS5(Canvas canvas, int index) {
		StockDetailPainter.setContext(getContext());
		StockDetailPainter.setBs5_index(index);
		StockDetailPainter.drawBs5HeaderWithLines(canvas, rectBS5_t, isShowPriceScale, getContext());
		StockDetailPainter.drawBuySellLevels(canvas, rectBS5_t, rectBS5_b, kfZrsp, kfBjg_s, kfBsl_s, kfSjg_s, kfSsl_s,
				nTime_s, stockName, stockCode, bSuspended, mainType, index);
	}

	/** The price-ladder column of the order-book area (only when the price scale is shown). */
	protected void drawPriceScale(Canvas canvas) {
		if (!isShowPriceScale || rectBS5_b == null || kfBjg_s.length == 0) {
			return;
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(mTextColor);
		text.setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
		float y = rectBS5_b.top + text.getTextSize();
		for (PriceValue p : kfBjg_s) {
			canvas.drawText(p.toString(), rectBS5_b.left + 2, y, text);
			y += text.getTextSize() + 4;
		}
	}

	protected void drawCursor(Canvas canvas) {
		if (cursorIndex < 0 || cursorIndex >= nPrice_s.length) {
			return;
		}
		Paint p = new Paint();
		p.setColor(mTextColor);
		float x = pointX(cursorIndex);
		float y = priceY(nPrice_s[cursorIndex]);
		canvas.drawLine(x, avRect.top, x, amRect.bottom, p);
		canvas.drawLine(avRect.left, y, avRect.right, y, p);
	}

	/** Point index under x (nearest point, within the day's data), -1 when there is no data. */
	public int indexAt(float x) {
		if (nPrice_s.length == 0 || avRect.width() <= 0) {
			return -1;
		}
		int i = Math.round((x - avRect.left) * (getTotalPoints() - 1) / avRect.width());
		return Math.max(0, Math.min(nPrice_s.length - 1, i));
	}

	/** Values of point i for the info handler. */
	public QuoteInfo quoteInfoAt(int i) {
		QuoteInfo info = new QuoteInfo();
		int t = i < nTime_s.length ? nTime_s[i] : 0;
		int hhmm = t > 9999 ? t / 100 : t;
		info.time = String.format("%02d:%02d", hhmm / 100, hhmm % 100);
		PriceValue price = new PriceValue(nPrice_s[i]);
		int cmp = DecimalMath.compare(price, kfZrsp);
		int color = cmp > 0 ? StockDetailPainter.clr_fs_red : cmp < 0 ? StockDetailPainter.clr_fs_green : mTextColor;
		info.zuijinJg = price.toString();
		info.zuijinJgColor = color;
		float zrsp = kfZrsp.floatValue();
		info.zhangDiefu = zrsp == 0 ? "--" : String.format("%.2f%%", (price.floatValue() - zrsp) * 100f / zrsp);
		info.zhangDiefuColor = color;
		info.junja = i < nAvg_s.length ? new PriceValue(nAvg_s[i]).toString() : "--";
		info.junjaColor = mTextColor;
		info.chengjiaoLiang = i < nVolume_s.length ? new PriceValue(nVolume_s[i]).toString() : "--";
		info.chengjiaoLiangColor = mTextColor;
		return info;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10) {
				moved = true;
			}
			if (moved) {
				moveCursor(event.getX());
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				long now = System.currentTimeMillis();
				if (mEventClickListener != null) {
					if (now - lastClickTime < 300) {
						mEventClickListener.onRepeatClick(this);
					} else {
						mEventClickListener.onClick(this);
					}
				}
				lastClickTime = now;
			}
			hideCursor();
			return true;
		case MotionEvent.ACTION_CANCEL:
			hideCursor();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Puts the cursor on the point under x and sends its values (what 0x00, "fenshiInfo"). */
	public void moveCursor(float x) {
		cursorIndex = indexAt(x);
		if (cursorIndex >= 0 && mInfoHandler != null) {
			Message msg = mInfoHandler.obtainMessage(0x00);
			Bundle b = new Bundle();
			b.putSerializable("fenshiInfo", quoteInfoAt(cursorIndex));
			msg.setData(b);
			mInfoHandler.sendMessage(msg);
		}
		invalidate();
	}

	private void hideCursor() {
		if (cursorIndex >= 0 && mInfoHandler != null) {
			mInfoHandler.sendEmptyMessage(0x01);
		}
		cursorIndex = -1;
		invalidate();
	}
}
