package kds.szkingdom.android.phone.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.view.ViewColors;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.commons.log.Logger2;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KLineView extends View {

	public interface KlineTypeChangeListener {
		void onKlineTypeChangeListener(short type);
	}

	public interface RepeatClickListener {
		void onRepeatClick(View view);

		void onClick(View view);
	}

	public interface OffsetChangeListener {
		void onOffsetChanged(int offset);
	}

	/**
	 * This is the number of bars back from the end index used for the start index once there are
	 * more bars than this.
	 */
	private int defaultKlineCount = 65;
	private int startIndex = 0;
	/**
	 * This is the index of the rightmost bar. It stays below wCount after updateData.
	 */
	private int mEndIndex = 0;
	private int wCount = 0;

	/**
	 * These are public static and mutable, so a change affects the cursor info colours of every
	 * KLineView instance.
	 */
	public static int A1 = -3201234;
	public static int A2 = ViewColors.A2;

	public KLineView(Context context) {
		this(context, null);
	}

	public KLineView(Context context, int flag) {
		this(context, null, flag);
	}

	private KlineFqRequest kxProtocol;

	/**
	 * Calls on this view are serialized, so index and flag updates from one call never interleave
	 * with another. The order matters: flags first, then data, then end index, then start index
	 * (which depends on the end index), then redraw.
	 */
	public synchronized void updateData(KlineFqRequest resData, short stockType) {
		this.kxProtocol = resData;
		this.stockType = stockType;
		applyStockType();
		// 刷新数据
		refreshData();
		// 右边起始坐标确认
		if (kxProtocol != null) {
			Logger2.debug("K线调试", "======= getResData 右边索引 K线类型 = " + kxProtocol.req_wkxType + ",mEndIndex = " + mEndIndex + ",preKltype = " + preKltype + ",currentKltype = " + currentKltype + ",wCount = " + wCount);
		}
		// The end index snaps to the newest bar when it is unset or at 0, past the data, or when
		// the K-line type changed since the last update. Otherwise the user's scroll position is
		// kept. With wCount 0 this yields -1, and computeStartIndex then gives 0.
		if (mEndIndex <= 0 || mEndIndex >= wCount || preKltype != currentKltype) {
			mEndIndex = wCount - 1;
		}
		if (kxProtocol != null) {
			Logger2.debug("K线调试", "======= getResData 右边索引 K线类型 = " + kxProtocol.req_wkxType);
		}
		Logger2.debug("K线调试", "======= getResData 右边索引 mEndIndex = " + mEndIndex);
		// 左边起始坐标确认
		computeStartIndex();
		// This must stay after the comparison above. Updating it earlier would hide a type change,
		// and the end index would not reset.
		preKltype = currentKltype;
		// 重画
		invalidate();
	}

	/**
	 * The start index sits defaultKlineCount bars left of mEndIndex, clamped at 0. For example,
	 * with wCount 200, mEndIndex 199 and a default of 65, startIndex is 134. With mEndIndex 40 the
	 * raw result is -25, so it becomes 0. With 65 bars or fewer, startIndex is always 0.
	 */
	private void computeStartIndex() {
		if (wCount > defaultKlineCount) {
			startIndex = mEndIndex - defaultKlineCount;
			if (startIndex < 0) {
				startIndex = 0;
			}
		} else {
			startIndex = 0;
		}
	}

	private short currentKltype;
	private short preKltype;
	boolean isStockIndex = false;
	boolean isPersonalStock = false;
	boolean isFutures = false;
	boolean isHGTStocks = false;// 沪港通个股
	boolean isSGTStocks = false; //深港通
	boolean isB2HStocks = false;// B股转H股

	boolean isHKStocks = false;
	boolean isHKIndex = false;
	boolean isGovernmentLoan = false;
	boolean isNewSanBan = false;
	boolean isFUND = false;
	boolean isFXJS = false;
	boolean isTSZL = false;
	boolean isOPTION = false;
	private short stockType;
	/**
	 * Each known type turns on exactly one flag and clears the rest. Types 5 and 6 both set
	 * isGovernmentLoan. Any other value, such as 12, falls to default and leaves the previous
	 * flags unchanged.
	 */
	private void applyStockType() {
		switch (stockType) {
			case 0:
				isPersonalStock = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 1:
				isStockIndex = true;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 2:
				isHKStocks = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isPersonalStock = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = true;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 3:
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = true;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 4:
				isFutures = true;
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 5:
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 6:
				isGovernmentLoan = true;
				isFutures = false;
				isStockIndex = false;
				isPersonalStock = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;

			case 7:
				isStockIndex = false;
				isPersonalStock = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = true;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;


			case 8:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = true;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 9:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = true;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 10:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = true;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 11:
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = true;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 13:
				isHKStocks = true;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isPersonalStock = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = false;
				break;
			case 14: //B股转H股
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = false;
				isB2HStocks = true;
				break;
			case 15: //深港通
				isPersonalStock = false;
				isStockIndex = false;
				isGovernmentLoan = false;
				isFutures = false;
				isHKStocks = false;
				isHKIndex = false;
				isNewSanBan = false;
				isFUND = false;
				isFXJS = false;
				isTSZL = false;
				isOPTION = false;
				isHGTStocks = false;
				isSGTStocks = true;
				isB2HStocks = false;
				break;
			default:
				break;
		}
	}

	public void setOrientation(int newOrientation) {
		mOrientation = newOrientation;
	}

	private int mOrientation = 0;

	/**
	 * 按皮肤设置颜色
	 */
	private void applySkinColors() {
		// Frame and divider colours fall back to the resource frame colour when the skin config
		// has no entry.
		setBackgroundColor(SkinManager.getColor("textPaintColor"));
		setFangkuangColor(ColorConfig.getColor("fenshiFK", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
		setFangKuangDividerColor(ColorConfig.getColor("fenshiDividerColor", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
		setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));

	}

	private int mFenShiBackgroundColor = Color.WHITE;
	private int mFangKuangColor = ResourceUtils.getColor(R.color.fenshi_frame_line_color);
	protected int mFangKuangDividerColor = ResourceUtils.getColor(R.color.fenshi_frame_line_color);
	private int mTextColor = Color.BLACK;

	/**
	 * 覆写该函数，只保存背景颜色
	 */
	@Override
	public void setBackgroundColor(int color) {

		mFenShiBackgroundColor = color;
	}

	public void setFangkuangColor(int color) {
		mFangKuangColor = color;
	}

	public void setFangKuangDividerColor(int color) {
		mFangKuangDividerColor = color;
	}

	public void setTextColor(int color) {
		mTextColor = (int) 0xffa0a0a0;
		KCustomlineUtils.setTextColor(mTextColor);
	}

	boolean isCrossLineVisibility = true;

	/**
	 * 设置K线详细信息显示框
	 *
	 * @param handler
	 */
	public void setInfoHandler(Handler handler) {
		mInfoHandler = handler;
	}

	private Handler mInfoHandler;
	private boolean m_needPaintCursor = false;

	/**
	 * With the cursor on, this sends message 0 with a KLineInfo for the bar at indexCursor. With
	 * the cursor off, it sends message 1 once, and again only after an info message has been sent.
	 * Nothing is sent without a handler.
	 */
	private void sendCursorInfo(Rect rect, int indexCursor, int[] dwDates, int[] dwTimes,
	                            int[] priceOpen, int[] priceHigh, int[] priceLow, int[] priceClose,
	                            int[] dwVolume, int[] dwTurnover, int[] wRiseRatio,
	                            boolean isPanHou, PriceValue priceValue, int[] refPrice,
	                            short wMonitorFlow) {

		if (m_needPaintCursor) {
			if (mInfoHandler != null) {
				KLineInfo klineInfo = new KLineInfo();
				// When dwTimes is null or shorter than indexCursor + 1, the fields are skipped,
				// but the message still goes out with an empty KLineInfo.
				if (dwTimes != null && dwTimes.length > indexCursor) {
					PriceValue pv = new PriceValue();
					klineInfo.date = KCustomlineUtils.formatDate(dwDates[indexCursor], dwTimes[indexCursor], wMonitorFlow);
					klineInfo.dateColor = Color.WHITE;

					klineInfo.zuigaoJg = String.valueOf(pv.format(priceHigh[indexCursor]));
					// The colour rule is the same for every price below: above the reference uses
					// A1, equal uses hqDPZColors[1], and below uses A2.
					if (priceHigh[indexCursor] > refPrice[indexCursor])
						klineInfo.zuigaoJgColor = A1;
					else if (priceHigh[indexCursor] == refPrice[indexCursor])
						klineInfo.zuigaoJgColor = ColorPalette.hqDPZColors[1];
					else
						klineInfo.zuigaoJgColor = A2;

					klineInfo.zuidiJg = String.valueOf(pv.format(priceLow[indexCursor]));
					if (priceLow[indexCursor] > refPrice[indexCursor])
						klineInfo.zuidiJgColor = A1;
					else if (priceLow[indexCursor] == refPrice[indexCursor])
						klineInfo.zuidiJgColor = ColorPalette.hqDPZColors[1];
					else
						klineInfo.zuidiJgColor = A2;

					klineInfo.shoupanJg = String.valueOf(pv.format(priceClose[indexCursor]));
					klineInfo.zhangDiefu = pv.format(wRiseRatio[indexCursor]) + "%";
					// This needs kxProtocol to be set by updateData before the cursor is shown,
					// because the volume unit depends on its market ID.
					klineInfo.chengJiaoLiang = pv.format(dwVolume[indexCursor]) + QuotesFieldUtils.getStockVolumeUnit(kxProtocol.resp_wMarketID);
					klineInfo.chengJiaoLiangColor = mTextColor;

					// No colour is assigned here if neither comparison holds, so the fields keep
					// their KLineInfo defaults.
					if (priceClose[indexCursor] < refPrice[indexCursor]) {// 跌
						klineInfo.shoupanJgColor = A2;
						klineInfo.zhangDiefuColor = A2;
					} else if (priceClose[indexCursor] > refPrice[indexCursor]) {// 涨
						klineInfo.shoupanJgColor = A1;
						klineInfo.zhangDiefuColor = A1;
					} else if (priceClose[indexCursor] == refPrice[indexCursor]) {// 平
						klineInfo.shoupanJgColor = ColorPalette.hqDPZColors[1];
						klineInfo.zhangDiefuColor = ColorPalette.hqDPZColors[1];
					}
					klineInfo.kaipanJg = String.valueOf(pv.format(priceOpen[indexCursor]));
					if (priceOpen[indexCursor] < refPrice[indexCursor])
						klineInfo.kaipanJgColor = A2;
					else if (priceOpen[indexCursor] == refPrice[indexCursor])
						klineInfo.kaipanJgColor = ColorPalette.hqDPZColors[1];
					else
						klineInfo.kaipanJgColor = A1;
				}
				Message msg = Message.obtain();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putParcelable("kLineInfo", klineInfo);
				msg.setData(bundle);
				mInfoHandler.sendMessage(msg);
				isCrossLineVisibility = true;
			}
		} else {
			if (mInfoHandler != null) {
				// This flag keeps the hide message from being repeated on every call while the
				// cursor stays off.
				if (isCrossLineVisibility) {
					Message msg = Message.obtain();
					msg.what = 1;
					mInfoHandler.sendMessage(msg);
					isCrossLineVisibility = false;
				}
			}
		}

	}

	// 复权按钮的文字颜色
	public int fqTypeColor = Color.WHITE;
	// MA均线颜色
	public int MA5Color = Color.WHITE;
	public int MA10Color = Color.WHITE;
	public int MA30Color = Color.WHITE;
	public int MA40Color = Color.WHITE;
	public int MA60Color = Color.WHITE;

	// 设置复权文字颜色
	public void setFQTypeColor(int fqTypeColor) {
		this.fqTypeColor = fqTypeColor;
	}

	public void setMA5Color(int MA5ColorColor) {
		this.MA5Color = MA5ColorColor;
	}

	public void setMA10Color(int MA10ColorColor) {
		this.MA10Color = MA10ColorColor;
	}

	public void setMA30Color(int MA30ColorColor) {
		this.MA30Color = MA30ColorColor;
	}

	public void setMA40Color(int MA40ColorColor) {
		this.MA40Color = MA40ColorColor;
	}

	public void setMA60Color(int MA60ColorColor) {
		this.MA60Color = MA60ColorColor;
	}
}
