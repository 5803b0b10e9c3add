/*
 * Lays out and paints the intraday minute chart: a price chart and a lower chart on the left, and
 * a right-hand panel for quotes. initRect splits the view's width between the charts and the
 * panel. It fills the rectangles that drawBS5 and drawFSBottomTime read later, so it has to run
 * before them. Type 1 and type 3 get a single summary rectangle. All other types get a title
 * rectangle and a body rectangle for the five-level quote. mOrientation 0 and any other value
 * select different widths, offsets and gaps.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fennovik.android.phone.view.FsThemeDimens;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.modeTougu.android.phone.R;
import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.android.phone.util.KCommonKlineField;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.StockDetailPainter;

public class ZXJTMinuteView extends MinuteView {
	public ZXJTMinuteView(Context context) {
		super(context);
	}

	@Override
	public void drawBS5(Canvas canvas, int index) {
		// The painter is used through static calls, so its context is set again before every draw.
		StockDetailPainter.setContext(this.getContext());
		// Nothing is drawn in the panel for types 1 and 3. For the other types, the header, the
		// buy and sell levels and the trade detail are drawn first. The branch chain below then
		// repeats those calls and adds the price scale; for HK stock types it also sets the
		// painter's main type first.
		if(this.mainType != 1 && this.mainType != 3) {
			StockDetailPainter.drawBs5HeaderWithLines(canvas, this.rectBS5_t, this.isShowPriceScale, this.getContext());
			StockDetailPainter.drawBuySellLevels(canvas, this.rectBS5_t, this.rectBS5_b, this.kfZrsp, this.kfBjg_s, this.kfBsl_s, this.kfSjg_s, this.kfSsl_s, this.nTime_s, this.stockName, this.stockCode, this.bSuspended, this.mainType, index);
			StockDetailPainter.drawFsCjmx(canvas, this.rectBS5_t, this.rectBS5_b, this.mxData, this.kfZrsp, this.nTime_s, this.mainType, index);
			if(this.mainType == 1) {
				StockDetailPainter.drawStockSummary(canvas, this.rectBS5_zs, this.kfZjcj, this.kfZd, this.kfZdf, this.kfCjje, this.kfZgcj, this.kfZdcj, this.ZSZ, this.LTP, this.JJ, this.JQJJ, this.ZJS, this.PP, this.DJS, this.kfZrsp, this.zsCount, this.nTime_s);
			} else if(this.mainType == 3) {
				StockDetailPainter.drawIndexSummary(canvas, this.rectBS5_hkzs, this.kfZjcj, this.kfZd, this.kfZdf, this.kfCjje, this.kfZgcj, this.kfZdcj, this.kfZrsp, this.nTime_s);
			} else if(this.isHKStockType(this.mainType)) {
				StockDetailPainter.setMainType(this.mainType);
				StockDetailPainter.drawBs5HeaderWithLines(canvas, this.rectBS5_t, this.isShowPriceScale, this.getContext());
				StockDetailPainter.drawBuySellLevels(canvas, this.rectBS5_t, this.rectBS5_b, this.kfZrsp, this.kfBjg_s, this.kfBsl_s, this.kfSjg_s, this.kfSsl_s, this.nTime_s, this.stockName, this.stockCode, this.bSuspended, this.mainType, index);
				StockDetailPainter.drawFsCjmx(canvas, this.rectBS5_t, this.rectBS5_b, this.mxData, this.kfZrsp, this.nTime_s, this.mainType, index);
				this.drawPriceScale(canvas);
			} else {
				StockDetailPainter.drawBs5HeaderWithLines(canvas, this.rectBS5_t, this.isShowPriceScale, this.getContext());
				StockDetailPainter.drawBuySellLevels(canvas, this.rectBS5_t, this.rectBS5_b, this.kfZrsp, this.kfBjg_s, this.kfBsl_s, this.kfSjg_s, this.kfSsl_s, this.nTime_s, this.stockName, this.stockCode, this.bSuspended, this.mainType, index);
				StockDetailPainter.drawFsCjmx(canvas, this.rectBS5_t, this.rectBS5_b, this.mxData, this.kfZrsp, this.nTime_s, this.mainType, index);
				this.drawPriceScale(canvas);
			}

		}
	}

	@Override
	protected void drawFSBottomTime(Canvas canvas, Rect rect) {
		// In orientation 0 the time labels are placed against amRect, the lower chart, instead of
		// the rectangle passed in.
		if(this.mOrientation == 0) {
			super.drawFSBottomTime(canvas, this.amRect);
		} else {
			super.drawFSBottomTime(canvas, rect);
		}

	}

	@Override
	protected void initRect(Canvas canvas) {
		int width = this.getWidth();
		int top = KLineView.KLINE_STOCKINFO_MARGIN_TOP;
		// avRectX is the width of the left price axis, measured from sample text. Types other than
		// 0 that are not HK stocks use the longer sample.
		if(this.mainType != 0 && !this.isHKStockType(this.mainType)) {
			this.avRectX = this.p1.measureText("000000.000");
		} else {
			this.avRectX = this.p1.measureText("000.000");
		}

		if(this.mOrientation != 0) {
			this.avRectX += (float) KLineView.KLINE_FIELD_PADDING;
		}

		this.fsHeight = this.getHeight();
		if(this.mOrientation != 0) {
			this.theme_fs_bs5_title_width = KCommonKlineField.theme_fs_bs5_body_width;
		} else {
			// In orientation 0 the panel takes 95% of the body width; for example, 300 becomes
			// 285.
			this.theme_fs_bs5_title_width = (int) (KCommonKlineField.theme_fs_bs5_body_width * 0.95F);
		}

		// The panel's left edge is the view width minus the panel width, plus a left padding
		// scaled by screen width.
		this.bs5Left = width - this.theme_fs_bs5_title_width + AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_BS5Layout_padding_left));
		// Types 1 and 3 reserve no panel width in orientation 0; the chart loses only the layout
		// padding there.
		if(this.mainType == 1) {
			if(this.mOrientation != 0) {
				this.fsWidth = (int) ((float) width - KCommonKlineField.Minute_RightZdfFixedWidth - KCommonKlineField.Kline_RightZdfPadding);
			} else {
				this.fsWidth = width - ResourceUtils.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding);
			}

			this.rectBS5_zs = new Rect(this.bs5Left, top, width - 5, this.fsHeight);
		} else if(this.mainType == 3) {
			if(this.mOrientation != 0) {
				this.fsWidth = (int) ((float) width - KCommonKlineField.Minute_RightZdfFixedWidth - KCommonKlineField.Kline_RightZdfPadding);
			} else {
				this.fsWidth = width - ResourceUtils.getInteger(R.integer.hq_stockDetail_K_line_graph_layout_padding);
			}

			this.rectBS5_hkzs = new Rect(this.bs5Left, top, width - 5, this.fsHeight);
		} else {
			if(this.mOrientation != 0) {
				// Other types give up the panel width. For example, a width of 1080 with a panel
				// of 285 leaves fsWidth 795 in orientation 0.
				this.fsWidth = (int) ((float) width - this.theme_fs_bs5_title_width - KCommonKlineField.Minute_RightZdfFixedWidth - KCommonKlineField.Kline_RightZdfPadding);
			} else {
				this.fsWidth = width - this.theme_fs_bs5_title_width;
			}

			this.rectBS5_t = new Rect(this.bs5Left, top, width - 5, this.theme_fs_bs5_title_height);
			this.rectBS5_b = new Rect(this.bs5Left, this.rectBS5_t.top, width, this.fsHeight - FsThemeDimens.theme_fs_time_height);
		}

		this.fsHeight = this.getHeight();
		// The upper chart ends at two thirds of the height less 3 px: a height of 900 gives
		// avBottom 600 and a chart bottom of 597. The lower chart runs from below the gap down to
		// the height minus the time row.
		int avBottom = this.fsHeight * 2 / 3;
		if(this.mOrientation == 0) {
			this.avRect = new Rect(0, top, this.fsWidth, avBottom - 3);
			this.amRect = new Rect(this.avRect.left, this.avRect.bottom + FsThemeDimens.theme_fs_regional_gap, this.avRect.right, this.fsHeight - FsThemeDimens.theme_fs_time_height);
		} else {
			avBottom -= 3;
			this.avRect = new Rect((int) this.avRectX, top, this.fsWidth, avBottom);
			// In this orientation both charts start at avRectX, and the gap between them is the
			// height of the time row.
			this.amRect = new Rect((int) this.avRectX, this.avRect.bottom + FsThemeDimens.theme_fs_time_height, this.avRect.right, this.fsHeight - FsThemeDimens.theme_fs_time_height);
		}

		// avTempRect is avRect with Kline_topBlockGapHeight taken off both the top and the bottom.
		this.avTempRect = new Rect(this.avRect.left, (int) ((float) this.avRect.top + KCommonKlineField.Kline_topBlockGapHeight), this.avRect.right, (int) ((float) this.avRect.bottom - KCommonKlineField.Kline_topBlockGapHeight));
		// amTRect is the same Rect object as amRect, not a copy, so a change to one shows in the
		// other.
		this.amTRect = this.amRect;
		// The stroke width and color for the minute line are set here, so drawing that follows
		// this layout step uses them.
		this.paint.setStrokeWidth(ResourceUtils.getDimension(zhongxinjiantou.fennovik.android.newphone.R.dimen.hq_fenshi_indicator_line_thickness));
		this.paint.setColor(this.clr_fs_line);
	}
}
