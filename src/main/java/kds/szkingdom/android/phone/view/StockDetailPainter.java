/*
 * Paints the parts of a stock detail screen onto an Android Canvas with static helpers: the
 * side-panel tab header, the three- or five-level order book, the tick-by-tick trade list, the
 * intraday price and average lines with volume bars, the crosshair, the axis labels and two
 * summary text panels. All shared state is static: colors, text sizes, the selected tab
 * (bs5_index), a cached Context and a few cached strings, so callers set these through the setters
 * before drawing. The tab index decides what gets painted: drawBuySellLevels paints only when
 * bs5_index is 0 and drawFsCjmx only when it is 1. Most price colors come from DecimalMath.compare
 * against a reference price, which returns 1, 0 or -1 and selects one of several per-call Paint
 * objects.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;

import com.fennovik.android.phone.config.PermissionChecker;
import com.fennovik.android.phone.utils.TimeUtils;
import com.fennovik.android.phone.view.ThemeValues;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.skin.ColorConfig;
import com.zhy.autolayout.utils.AutoUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.util.Arrays;

import com.kdslibs.utils.DensityUtil;
import kds.szkingdom.android.phone.util.KCommonKlineField;
import kds.szkingdom.android.phone.util.KCustomlineUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Lint's NewApi check is suppressed for the whole class, so API-level problems in any drawing
 * method are not reported.
 */
@SuppressLint("NewApi")
public class StockDetailPainter {
	/**
	 * Context returned by getContext and set by setContext; drawBs5HeaderWithLines reads it for a
	 * px-to-dip conversion, so setContext must run before that header is drawn.
	 */
	private static Context context;
	/**
	 * Selected panel tab: 0 is the order book, 1 the trade detail list and 2 the price-scale tab.
	 * The headers highlight this tab, drawBuySellLevels draws only for 0 and drawFsCjmx only for
	 * 1. Any other value makes the headers paint just the background.
	 */
	private static int bs5_index;
	private static int mainType;
	private static int clr_fs_yellow = ThemeValues.clr_fs_yellow;
	/**
	 * Skin color for rising values, looked up by key with the ThemeValues red as fallback;
	 * order-book prices above the reference price, buy ticks and rising summary values use it.
	 */
	public static int clr_fs_red =  ColorConfig.getColor("Hq_StockDetail_ZdTextZColor", ThemeValues.clr_fs_red); // 皮肤定制
	/**
	 * Skin color for falling values, looked up the same way with the ThemeValues green as
	 * fallback.
	 */
	public static int clr_fs_green =  ColorConfig.getColor("Hq_StockDetail_ZdTextDColor", ThemeValues.clr_fs_green); // 皮肤定制
	private static int clr_fs_blue = ThemeValues.clr_fs_blue;
	/**
	 * Base panel text size, 70% of the theme body size and truncated to int; for example a body
	 * size of 30 gives 21.
	 */
	public static int theme_fs_bs5_textsize =(int)( ThemeValues.theme_fs_bs5_body_textsize * 0.7);
	public static int theme_fs_mx_textsize = (int)(ThemeValues.theme_fs_mx_textsize * 0.7);
	/**
	 * Points taken off the text size for each extra character when a long price or volume is
	 * shrunk to fit. drawFiveLevels and drawFsCjmx overwrite this static in individuation layouts
	 * (divided by 0.95 when wudangType is 0), and the new value stays in effect for later calls.
	 */
	public static float theme_fs_bs5_text_reduceFontSize = KCommonKlineField.theme_fs_bs5_text_reduceFontSize;
	private static int theme_fs_bs5_sjl_textsize = ThemeValues.theme_fs_bs5_sjl_textsize;
	private static int clr_fs_line = ThemeValues.clr_fs_line;
	private static int theme_fs_line_width = ThemeValues.theme_fs_line_width;
	
	/**
	 * Public colors that callers can overwrite, for example when the skin changes; they are read
	 * on every draw, so a change takes effect at the next repaint.
	 */
	public static int mTextColor = Color.WHITE;
	public static int areaBackgroundColor = Color.WHITE;
	/**
	 * Fill color for the area under the intraday price line in drawTrendLines.
	 */
	public static int banTouMingColor = 0x9F172331;
	/**
	 * Stroke color of the intraday price line; fsJunXianColor below is the stroke color of the
	 * average line.
	 */
	public static int cjLineColor = Color.WHITE ;
	public static int fsJunXianColor = Color.WHITE;
	public static int color_blue = 0xFF0EFFF7;
	public static int color_red = 0xFFCF272E;
	
	private static int bs5_index_hk = 1;
	
	public static void setTextColor(int mTextColor) {
		StockDetailPainter.mTextColor = mTextColor;
	}
	
	public static void setBs5_index(int index){
		bs5_index  = index;
	}
	
	public static void setBs5_index_hk(int bs5_index){
		bs5_index_hk = bs5_index;
	}
	
	private static int qh_change = 0;
	/**
	 * Fills the header strip with areaBackgroundColor, then draws the count label, the detail
	 * label and, when is5 is true, the price-scale label, coloring the tab at bs5_index with the
	 * skin's selected color and the others with mTextColor. The context parameter is not read.
	 */
	public static void drawBs5Header(Canvas canvas ,Rect rect, boolean is5, Context context){
		Paint pa = new Paint();
		pa.setFlags(Paint.ANTI_ALIAS_FLAG);
		pa.setTextSize(theme_fs_bs5_textsize+3);
		pa.setAntiAlias(true);
		pa.setFilterBitmap(true);
		// The strip is split into equal columns, three when is5 is true and two otherwise; integer
		// division drops any remainder.
		int width = rect.width()/(is5?3:2);
		int padding = width;
		
		float cx0,cx1,cx2,cy;
		String countstr = getCountLabel();
		float w = pa.measureText(countstr);
		// Only the count label is centered in its column; the other labels start at the same
		// offset shifted by whole columns. Example: rect.left 0, width 300, is5 true and a 40 px
		// count label give width 100, cx0 30, cx1 130, cx2 230.
		cx0 = rect.left + (padding-w)/2.0f;
		cx1 = width + cx0;
		cx2 = width + cx1;
		// Baseline set half a text size below the vertical center, minus 2, so the glyphs sit
		// roughly centered in the strip.
		cy = rect.centerY()+ (theme_fs_bs5_textsize/2)-2;
		
		Paint paint = new Paint();
		paint.setColor(areaBackgroundColor);
		// The background rectangle reaches 5 px past rect.right so that no seam shows at the right
		// edge.
		canvas.drawRect(new Rect(rect.left, rect.top, rect.right+5, rect.bottom),paint);
		// Each case paints the text at bs5_index in the selected color; the save/restore pairs
		// leave the canvas state unchanged because the paint, not the canvas, carries the colors.
		switch (bs5_index) {
		case 0:
			canvas.save();
			pa.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
			//五档界面
			canvas.drawText(countstr, cx0, cy, pa);
			pa.setColor(mTextColor);
			canvas.drawText(getDetailStr(), cx1, cy, pa);
			if(is5){
				canvas.drawText(getPriceScaleStr(), cx2, cy, pa);
			}
			canvas.restore();
			break;
		case 1:
			canvas.save();
			pa.setColor(mTextColor);
			canvas.drawText(countstr, cx0, cy, pa);
			pa.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
			canvas.drawText(getDetailStr(), cx1, cy, pa);
			if(is5){
				pa.setColor(mTextColor);
				canvas.drawText(getPriceScaleStr(), cx2, cy, pa);
			}
			//分笔界面
			canvas.restore();
			break;
		case 2:
			canvas.save();
			pa.setColor(mTextColor);
			canvas.drawText(countstr, cx0, cy, pa);
			canvas.drawText(getDetailStr(), cx1, cy, pa);
			if(is5){
				pa.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
				canvas.drawText(getPriceScaleStr(), cx2, cy, pa);
			}
			//分析代表界面
			canvas.restore();
			break;
		}
	}
	
	//绘制带下划线的切换栏
	public static void drawBs5HeaderWithLines(Canvas canvas ,Rect rect, boolean is5, Context context){
		Paint pa = new Paint();
		pa.setFlags(Paint.ANTI_ALIAS_FLAG);
		pa.setTextSize(theme_fs_bs5_textsize+3);
		pa.setAntiAlias(true);
		pa.setFilterBitmap(true);
		int width = rect.width()/(is5?3:2);
		int padding = width;
		float cx0,cx1,cx2,cy;
		String countstr = getCountLabel();
		float w = pa.measureText(countstr);
		cx0 = rect.left + (padding-w)/2.0f;
		cx1 = cx0 + width;
		cx2 = cx1 + width;
		// The baseline is the vertical center minus 2, plus 4 px converted to dip through the
		// static context.
		cy  = rect.centerY() -2 + DensityUtil.px2dip(getContext(), 4.0f);

		Logger2.debug("TAG", "-----width="+width+",cx0="+cx0+",cx1="+cx1+",cx2="+cx2+",cy="+cy);
		Logger2.debug("TAG", "-----rect.left="+rect.left+",rect.top="+rect.top+",rect.right="+rect.right+",rect.bottom="+rect.bottom);
		// Distances in dip are converted to px with the passed context; the underline fills the
		// band from cy+offsetY to cy+thickness, so with these values it is 1.5 dp tall.
		float offsetY = DensityUtil.dip2px(context, 6.5f); //下划线 距离文字 6.5dp
		// Computed but not read by the drawing below; the underline width comes from the column
		// width minus padding_line on both sides.
		float lineWidth = AutoUtils.getPercentWidthSize(30);//下划线 的宽度
		float thickness = DensityUtil.dip2px(context, 8f); //下划线 的厚度
		float padding_line = DensityUtil.dip2px(context, 10f); //下划线 与 边框左右边 的间距
		float y1 = DensityUtil.dip2px(context, 0.3f); //分水线 与 下划线之间的距离为 0.3dp

		Paint paint = new Paint();
		paint.setColor(areaBackgroundColor);
		canvas.drawRect(new Rect(rect.left, rect.top, rect.right+5, rect.bottom),paint);
		// The stroke width is saved so that each divider's own width can be reset before the
		// following draws use the same paint.
		float oldThickness = pa.getStrokeWidth();
		switch (bs5_index) {
		case 0:
			canvas.save();
			pa.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
			//五档界面
			canvas.drawText(countstr, cx0, cy, pa);
			// Underline under the first column: from rect.left + padding_line to rect.left + width
			// - padding_line, drawn in the selected color that pa still holds.
			canvas.drawRect(rect.left + padding_line, cy+offsetY, rect.left + width - padding_line, cy+thickness, pa);
			pa.setColor(mTextColor);
			canvas.drawText(getDetailStr(), cx1, cy, pa);
			// The divider uses pa's current color, mTextColor, and sits y1 below the underline
			// band across the whole rect.
			pa.setStrokeWidth(DensityUtil.px2dip(getContext(), 1.0f));
			canvas.drawLine(rect.left, cy+thickness+y1, rect.right, cy+thickness+y1, pa);
			pa.setStrokeWidth(oldThickness);
			if(is5){
				canvas.drawText(getPriceScaleStr(), cx2, cy, pa);
			}
			canvas.restore();
			break;
		case 1:
			canvas.save();
			pa.setColor(mTextColor);
			canvas.drawText(countstr, cx0, cy, pa);
            // In this tab the divider uses a fixed 1 px stroke instead of the converted width used
            // in tab 0.
            pa.setStrokeWidth(1);
            canvas.drawLine(rect.left, cy+thickness+y1, rect.right, cy+thickness+y1, pa);
            pa.setStrokeWidth(oldThickness);
			pa.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
			canvas.drawText(getDetailStr(), cx1, cy, pa);
			// Underline under the second column, inset by padding_line on both sides like tab 0.
			canvas.drawRect(rect.left + width + padding_line, cy+offsetY, rect.left + width+ width - padding_line, cy+thickness, pa);

			if(is5){
				pa.setColor(mTextColor);
				canvas.drawText(getPriceScaleStr(), cx2, cy, pa);
			}
			//分笔界面
			canvas.restore();
			break;
		case 2:
			canvas.save();
			pa.setColor(mTextColor);
			canvas.drawText(countstr, cx0, cy, pa);
			canvas.drawText(getDetailStr(), cx1, cy, pa);
			if(is5){
				pa.setColor(SkinManager.getColor("wudangSwitchTab_selected_color"));
				canvas.drawText(getPriceScaleStr(), cx2, cy, pa);
			}
			//分析代表界面
			canvas.restore();
			break;
		}
	}
	
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void drawThreeLevels(Canvas cavas,Rect paint21Rect,Rect paintRect, PriceValue mpv, PriceValue[] ppv, PriceValue[] ppv1, PriceValue[] ppv2, PriceValue[] ppv3, int[] values,String amountStr,String volumeStr,byte flag){
		
		Paint[] mPaint = {new Paint(),new Paint(),new Paint(),new Paint()};
		PriceValue[] ppv2_text = null, ppv3_text = null;
		// When the upper arrays have 5 or 4 entries only their last three are kept (indices 2–4 or
		// 1–3); any other length is used as is, and ppv3 is expected to have the same length as
		// ppv2.
		if(ppv2.length == 5){
			ppv2_text = Arrays.copyOfRange(ppv2, 2, 5);
			ppv3_text = Arrays.copyOfRange(ppv3, 2, 5);
		}else if(ppv2.length == 4){
			ppv2_text = Arrays.copyOfRange(ppv2, 1, 4);
			ppv3_text = Arrays.copyOfRange(ppv3, 1, 4);
		}else{
			ppv2_text = ppv2;
			ppv3_text = ppv3;
		}
		/*-----------添加国际化字符串-----------*/
		String[] str_array_buy_three = ResourceUtils.getStringArray(R.array.hq_stock_detail_sale_three_speed);
		String[] str_array_sale_three = ResourceUtils.getStringArray(R.array.hq_stock_detail_buy_three_speed);
		/// 宽度，高度
		int heigth = (paintRect.bottom - paint21Rect.bottom)/6;
		int half_height = (heigth + theme_fs_bs5_textsize)/2;
		
		// 坐标偏移，偏移数过大会出现绘制文字位置偏移
		int offsetX = 0;
		int offsetY = 0;
		int x0 = paintRect.left + offsetX + 5;
		int y0 = paint21Rect.bottom + offsetY + half_height;
		int y1 = y0 + heigth;
		int y2 = y1 + heigth;
		int y3 = y2 + heigth;
		int y4 = y3 + heigth;
		int y5 = y4 + heigth;
		
		// Text is 1.2 times the panel size, truncated; all four paints share it.
		int textSize = (int)(theme_fs_bs5_textsize*1.2); 
		mPaint[0].setTextSize(textSize);
		mPaint[1].setTextSize(textSize);
		mPaint[2].setTextSize(textSize);
		mPaint[3].setTextSize(textSize);

		mPaint[0].setColor(mTextColor);
		mPaint[0].setAntiAlias(true);
		mPaint[0].setFilterBitmap(true);
		mPaint[0].setTextAlign(Align.LEFT);
		
		//卖3到买3
		cavas.save();
		// Label rows are drawn top-down from index 0 of the first array, then the second array
		// reversed so its element 0 ends at the bottom row.
		cavas.drawText(str_array_buy_three[0], x0,y0, mPaint[0]);
		cavas.drawText(str_array_buy_three[1], x0,y1, mPaint[0]);
		cavas.drawText(str_array_buy_three[2], x0,y2, mPaint[0]);

		cavas.drawText(str_array_sale_three[2], x0,y3, mPaint[0]);
		cavas.drawText(str_array_sale_three[1], x0,y4, mPaint[0]);
		cavas.drawText(str_array_sale_three[0], x0, y5, mPaint[0]);
		cavas.restore();
		
		// x where a price starts so that a string as wide as the first label would be centered in
		// paintRect, shifted 2 px left; the price paints stay left aligned.
		float priceCenterX = (paintRect.width()-(int)mPaint[1].measureText(str_array_buy_three[0]))/2+paintRect.left - 2;
		mPaint[1].setColor(clr_fs_red);//红色
		mPaint[1].setAntiAlias(true);
		mPaint[1].setFilterBitmap(true);
		mPaint[2].setColor(clr_fs_green);//绿色
		mPaint[2].setAntiAlias(true);
		mPaint[2].setFilterBitmap(true);
		mPaint[3].setColor(mTextColor);//白色
		mPaint[3].setAntiAlias(true);
		mPaint[3].setFilterBitmap(true);
		
		// 绘制中间的价钱
		int[] ppvTextYAxis1 = new int[]{y0, y1, y2};//第一部分的文字y轴坐标
		int[] ppvTextYAxis2 = new int[]{y3, y4, y5};//第二部分的文字y轴坐标
		if(flag == 1){ // 没有卖买3报价的价钱显示--
			for(int i=0;i<3;i++){
				cavas.drawText("--", priceCenterX, ppvTextYAxis1[i], mPaint[3]);
				cavas.drawText("--", priceCenterX, ppvTextYAxis2[i], mPaint[3]);
			}
		}else{
			int compareResult = 0;
			for(int i=0;i<3;i++){
				cavas.save();
				if(i>=ppv2_text.length) {
					cavas.drawText("--", priceCenterX, ppvTextYAxis1[i], mPaint[3]);
				}else{
					// Paint choice by comparison with mpv: higher uses mPaint[1] (clr_fs_red),
					// equal mPaint[3] (mTextColor), lower mPaint[2] (clr_fs_green). Any other
					// result keeps the previous row's index, which starts at 0.
					switch(DecimalMath.compare(ppv2_text[i], mpv)){
					case 1:
						compareResult = 1;			
						break;
					case 0:
						compareResult = 3;
						break;
					case -1:
						compareResult = 2;
						break;
					}
					// A price whose text is "0.00" counts as an empty level and is shown as "--"
					// in the neutral paint.
					String sss = ppv2_text[i]
										.toString().equals("0.00")? "--" :ppv2_text[i]
				        								.toString();
					cavas.drawText(sss, priceCenterX, ppvTextYAxis1[i], ppv2_text[i].toString().equals("0.00")?mPaint[3]:mPaint[compareResult]);
				}
				cavas.restore();
			}
			for(int i=0;i<3;i++){
				cavas.save();
				// The bound is checked against ppv2_text but ppv is indexed, so ppv must have at
				// least as many entries as the trimmed upper array.
				if(i>=ppv2_text.length) {
					cavas.drawText("--", priceCenterX, ppvTextYAxis2[i], mPaint[3]);
				}else{
					switch(DecimalMath.compare(ppv[i], mpv)){
					case 1:
						compareResult = 1;			
						break;
					case 0:
						compareResult = 3;
						break;
					case -1:
						compareResult = 2;
						break;
					}
					String sss = ppv[i]
										.toString().equals("0.00")? "--" :ppv[i]
				        								.toString();
					cavas.drawText(sss, priceCenterX, ppvTextYAxis2[i], ppv[i].toString().equals("0.00")?mPaint[3]:mPaint[compareResult]);
				}
				cavas.restore();
			}
		}
		// From here mPaint[2] draws volumes: right aligned and recolored to mTextColor, so volumes
		// are not shown in clr_fs_green.
		mPaint[2].setTextAlign(Align.RIGHT);
		mPaint[2].setColor(mTextColor);
		
		float numX =paintRect.right - 5;
		if(flag == 1){ // 没有卖买3报价的价钱显示--
			// mPaint[3] is still left aligned here, so the dash starts one dash width plus 5 px
			// left of the right edge and ends at the same margin as the volumes.
			float align_cx = paintRect.right-mPaint[3].measureText("--")-5;
			cavas.save();
			cavas.drawText("--".toString(), align_cx, y0, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y1, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y2, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y3, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y4, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y5, mPaint[3]);
			cavas.restore();
		}else{
			cavas.save();
			int[] ppvTextYAxi1 = new int[]{y0, y1, y2};
			int[] ppvTextYAxi2 = new int[]{y3, y4, y5};
			// Right alignment lets every volume and placeholder end at numX whatever its width.
			mPaint[3].setTextAlign(Align.RIGHT);
			for(int i=0;i<3;i++){
				if(i>=ppv2_text.length) {
					cavas.drawText("--", numX, ppvTextYAxi1[i], mPaint[3]);
				}else{
					// Upper volumes come from the trimmed ppv3_text, lower volumes from ppv1
					// indices 0–2 as they are.
					String sss = ppv3_text[i].toString().equals("0.00")? "--" :ppv3_text[i].toString();
					String bss = ppv1[i].toString().equals("0.00")? "--" :ppv1[i].toString();
					cavas.drawText(sss, numX, ppvTextYAxi1[i], (ppv3_text[i].toString().equals("0.00")?mPaint[3]:mPaint[2]));
					cavas.drawText(bss, numX, ppvTextYAxi2[i], (ppv1[i].toString().equals("0.00")?mPaint[3]:mPaint[2]));
				}
			}
			cavas.restore();
		}
		
	}
	
	

	/**
	 * Draws the order book only while the order-book tab (bs5_index 0) is selected.
	 * PermissionChecker permission 2 chooses the three-level view, otherwise the five-level one;
	 * getCountLabel uses the same check, so the header label matches the view.
	 */
	public static void drawBuySellLevels(Canvas cavas,Rect paint21Rect,Rect paintRect, PriceValue mpv, PriceValue[] ppv, PriceValue[] ppv1, PriceValue[] ppv2, PriceValue[] ppv3, int[] values,String amountStr,String volumeStr,byte flag,int dataType,int wudangType){
		if(bs5_index ==0)
			if(PermissionChecker.hasPermission(2))
				drawThreeLevels(cavas, paint21Rect, paintRect, mpv, ppv, ppv1, ppv2, ppv3, values, amountStr, volumeStr, flag);
			else 
				drawFiveLevels(cavas, paint21Rect, paintRect, mpv, ppv, ppv1, ppv2, ppv3, values, amountStr, volumeStr, flag,dataType,wudangType);
	}
	@SuppressLint("ResourceAsColor")
	public static void drawFiveLevels(Canvas cavas,Rect paint21Rect,Rect paintRect, PriceValue mpv, PriceValue[] ppv, PriceValue[] ppv1, PriceValue[] ppv2, PriceValue[] ppv3, int[] values,String amountStr,String volumeStr,byte flag,int dataType,int wudangType){
		Paint[] mPaint = {new Paint(),new Paint(),new Paint(),new Paint()};
		/*-----------添加国际化字符串-----------*/
		String[] str_array_buy_five = ResourceUtils.getStringArray(R.array.hq_stock_detail_sale_five_speed);//ppv2
		String[] str_array_sale_five = ResourceUtils.getStringArray(R.array.hq_stock_detail_buy_five_speed);//ppv
		/// 宽度，高度
		int heigth = (paintRect.bottom - paint21Rect.bottom)/(str_array_buy_five.length+str_array_sale_five.length);
		int half_height = (heigth + theme_fs_bs5_textsize)/2;
		int offsetX = 0;
		int offsetY = 0;
		int x0 = paintRect.left + offsetX + 5;
		// With the individuation flag, the left margin comes from a resource integer scaled by
		// AutoUtils instead of the fixed 5 px.
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			x0 = paintRect.left + AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_left));
		}
		// Upper rows are raised and lower rows lowered by a fifth of a row, leaving a wider gap
		// between the two blocks. Example: heigth 30 and text size 20 give half_height 25, y0 =
		// bottom+19, y4 = bottom+139, y5 = bottom+181, so the gap is 42 px instead of 30.
		int y0 = paint21Rect.bottom + offsetY + heigth * 0 + half_height - (1 * heigth/5);
		int y1 = paint21Rect.bottom + offsetY + heigth * 1 + half_height - (1 * heigth/5);
		int y2 = paint21Rect.bottom + offsetY + heigth * 2 + half_height - (1 * heigth/5);
		int y3 = paint21Rect.bottom + offsetY + heigth * 3 + half_height - (1 * heigth/5);
		int y4 = paint21Rect.bottom + offsetY + heigth * 4 + half_height - (1 * heigth/5);
		int y5 = paint21Rect.bottom + offsetY + heigth * 5 + half_height + (1 * heigth/5);
		int y6 = paint21Rect.bottom + offsetY + heigth * 6 + half_height + (1 * heigth/5);
		int y7 = paint21Rect.bottom + offsetY + heigth * 7 + half_height + (1 * heigth/5);
		int y8 = paint21Rect.bottom + offsetY + heigth * 8 + half_height + (1 * heigth/5);
		int y9 = paint21Rect.bottom + offsetY + heigth * 9 + half_height + (1 * heigth/5);
		
		mPaint[0].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
		mPaint[1].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
		mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
		mPaint[3].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
	
		
		mPaint[0].setColor(SkinManager.getColor("wudangSwitchTab_content_leftright_textColor"));
		mPaint[0].setAntiAlias(true);
		mPaint[0].setFilterBitmap(true);
		mPaint[0].setTextAlign(Align.LEFT);
		
		//卖5到买5
		cavas.save();
		cavas.drawText(str_array_buy_five[0], x0,y0, mPaint[0]);
		cavas.drawText(str_array_buy_five[1], x0,y1, mPaint[0]);
		cavas.drawText(str_array_buy_five[2], x0,y2, mPaint[0]);
		cavas.drawText(str_array_buy_five[3], x0,y3, mPaint[0]);
		cavas.drawText(str_array_buy_five[4], x0, y4, mPaint[0]);
		
		cavas.drawText(str_array_sale_five[4], x0,y5, mPaint[0]);
		cavas.drawText(str_array_sale_five[3], x0,y6, mPaint[0]);
		cavas.drawText(str_array_sale_five[2], x0,y7, mPaint[0]);
		cavas.drawText(str_array_sale_five[1], x0,y8, mPaint[0]);
		cavas.drawText(str_array_sale_five[0], x0, y9, mPaint[0]);
		cavas.restore();
		
		// By default prices start at the x that would center a label-wide string. With the
		// individuation flag they become right aligned at a right padding minus seven scaled units
		// (11 when wudangType is non-zero, 10 otherwise), and the shrink step is adjusted to
		// match.
		float priceCenterX = (paintRect.width()-(int)mPaint[1].measureText(str_array_buy_five[0]))/2+paintRect.left ;
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			int priceWidth;
			if(wudangType != 0){
				priceWidth = AutoUtils.getPercentWidthSize(11) * 7;
				theme_fs_bs5_text_reduceFontSize = KCommonKlineField.theme_fs_bs5_text_reduceFontSize;
			}else{
				priceWidth = AutoUtils.getPercentWidthSize(10) * 7;
				// Dividing by 0.95 makes each shrink step about 5% larger for wudangType 0.
				theme_fs_bs5_text_reduceFontSize = KCommonKlineField.theme_fs_bs5_text_reduceFontSize/0.95f;
			}
			priceCenterX = paintRect.right - AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right))
					- priceWidth;
			mPaint[1].setTextAlign(Align.RIGHT);
			mPaint[2].setTextAlign(Align.RIGHT);
			mPaint[3].setTextAlign(Align.RIGHT);
		}
		
		
		mPaint[1].setColor(clr_fs_red);//红色
		mPaint[1].setAntiAlias(true);
		mPaint[1].setFilterBitmap(true);
		mPaint[2].setColor(clr_fs_green);//绿色
		mPaint[2].setAntiAlias(true);
		mPaint[2].setFilterBitmap(true);
		mPaint[3].setColor(mTextColor);//白色
		mPaint[3].setAntiAlias(true);
		mPaint[3].setFilterBitmap(true);
		
		// 绘制中间的价钱
		int[] ppvTextYAxis1 = new int[]{y0, y1, y2, y3, y4};//第一部分的文字y轴坐标
		int[] ppvTextYAxis2 = new int[]{y5, y6, y7, y8, y9};//第二部分的文字y轴坐标
		
		if(flag == 1){ // 没有报价的价钱显示--
			for(int i=0;i<5;i++){
				cavas.drawText("--", priceCenterX, ppvTextYAxis1[i], mPaint[3]);
				cavas.drawText("--", priceCenterX, ppvTextYAxis2[i], mPaint[3]);
			}
		}else{
			Logger2.debug("TAG", "theme_fs_bs5_textsize  :    "+theme_fs_bs5_textsize);
			int compareResult = 0;
			for(int i=0;i<5;i++){
				cavas.save();
				if(i>=ppv2.length) {
					cavas.drawText("--", priceCenterX, ppvTextYAxis1[i], mPaint[3]);
				}else{
					switch(DecimalMath.compare(ppv2[i], mpv)){
					case 1:
						compareResult = 1;			
						break;
					case 0:
						compareResult = 3;
						break;
					case -1:
						compareResult = 2;
						break;
					}
					// The size is reset at the start of each row because an earlier long price may
					// have shrunk this paint.
					mPaint[compareResult].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
					 DecimalFormat df = new DecimalFormat("##0.0000");// 格式化小数
						
					// For dataType 8 the price text is parsed, divided by 10 and formatted with
					// four decimals; if the text parses as 12.34 this gives "1.2340". "0.0000" is
					// drawn as an empty string in the neutral paint.
					String sesse = df.format((StringUtils.parseNumber(ppv2[i].toString()))/10f);
					if(dataType == 8){
						cavas.drawText(sesse.equals("0.0000") ? "" : sesse, priceCenterX, ppvTextYAxis1[i], sesse.equals("0.0000")?mPaint[3]:mPaint[compareResult]);
					}else{
					// Prices longer than 5 characters shrink by reduceFontSize for each character
					// beyond 4. Example: "123.45" (6 characters) with a step of 2 takes 4 points
					// off the base size.
					if(ppv2[i].toString().length() > 5 ){
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize-(theme_fs_bs5_text_reduceFontSize*(ppv2[i].toString().length()-4)));
						mPaint[compareResult].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize-(theme_fs_bs5_text_reduceFontSize*(ppv2[i].toString().length()-4)));
					}
						cavas.drawText(ppv2[i].toString().equals("0.00")? "--" :ppv2[i].toString(), priceCenterX, ppvTextYAxis1[i], ppv2[i].toString().equals("0.00")?mPaint[3]:mPaint[compareResult]);
					}
						
				}
				cavas.restore();
			}
			for(int i=0;i<5;i++){
				cavas.save();
				// As in the three-level view, the bound comes from ppv2 while ppv is indexed, so
				// ppv must be at least as long.
				if(i>=ppv2.length) {
					cavas.drawText("--", priceCenterX, ppvTextYAxis2[i], mPaint[3]);
				}else{
					switch(DecimalMath.compare(ppv[i], mpv)){
					case 1:
						compareResult = 1;			
						break;
					case 0:
						compareResult = 3;
						break;
					case -1:
						compareResult = 2;
						break;
					}
					mPaint[compareResult].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
					 DecimalFormat df = new DecimalFormat("##0.0000");// 格式化小数
					String sesse = df.format((StringUtils.parseNumber(ppv[i].toString()))/10f);
					if(dataType == 8){
						cavas.drawText(sesse.equals("0.0000") ? "" : sesse, priceCenterX, ppvTextYAxis2[i], sesse.equals("0.0000")?mPaint[3]:mPaint[compareResult]);
					}else{
						if(ppv[i].toString().length() > 5){
							mPaint[3].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize-(theme_fs_bs5_text_reduceFontSize*(ppv[i].toString().length()-4)));
							mPaint[compareResult].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize-(theme_fs_bs5_text_reduceFontSize*(ppv[i].toString().length()-4)));
						}
						cavas.drawText(ppv[i].toString().equals("0.00") ? "--" :ppv[i].toString(), priceCenterX, ppvTextYAxis2[i], ppv[i].toString().equals("0.00")?mPaint[3]:mPaint[compareResult]);
					}
					
				}
				cavas.restore();
			}
		}
		// mPaint[2] turns into the volume paint: right aligned and in mTextColor.
		mPaint[2].setTextAlign(Align.RIGHT);
		mPaint[2].setColor(mTextColor);
		
		float numX =paintRect.right - 5;
		// With the individuation flag, volumes end at the scaled right padding instead of 5 px
		// from the edge.
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			numX = paintRect.right - AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right));			
		}
		
		if(flag == 1){ // 没有报价的数量显示--
			float align_cx = paintRect.right - mPaint[3].measureText("--") - 5;
			cavas.save();
			cavas.drawText("--".toString(), align_cx, y0, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y1, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y2, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y3, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y4, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y5, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y6, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y7, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y8, mPaint[3]);
			cavas.drawText("--".toString(), align_cx, y9, mPaint[3]);
			cavas.restore();
		}else{
			cavas.save();
			int[] ppvTextYAxi1 = new int[]{y0, y1, y2, y3, y4};
			int[] ppvTextYAxi2 = new int[]{y5, y6, y7, y8, y9};
			mPaint[3].setTextAlign(Align.RIGHT);
			for(int i=0;i<5;i++){
				if(i>=ppv2.length) {
					cavas.drawText("--", numX, ppvTextYAxi1[i], mPaint[3]);
				}else{
					// For dataType 8 zero volumes are left blank instead of "--", and no shrinking
					// is applied.
					if(dataType == 8){
						String sss =  ppv3[i].toString().equals("0.00")? "" :ppv3[i].toString();
						String bss =  ppv1[i].toString().equals("0.00")? "" :ppv1[i].toString();
						cavas.drawText(sss, numX, ppvTextYAxi1[i], (ppv3[i].toString().equals("0.00")?mPaint[3]:mPaint[2]));
						cavas.drawText(bss, numX, ppvTextYAxi2[i], (ppv1[i].toString().equals("0.00")?mPaint[3]:mPaint[2]));
					}else{
					
					// Volume shrinking: text that MarketIdParser.isNumeric rejects and that is
					// longer than 2 loses one step per character beyond 2; numeric text longer
					// than 4 loses one step per character beyond 3; otherwise the base count size
					// is restored. Example: numeric "12345" loses two steps.
					if(!MarketIdParser.isNumeric(ppv3[i].toString()) && ppv3[i].toString().length()>2){
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv3[i].toString().length()-2));
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv3[i].toString().length()-2));
					}else if(ppv3[i].toString().length() > 4 ){
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv3[i].toString().length()-3));
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv3[i].toString().length()-3));
					}else{
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangCountTextSize);
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize);
					}
					
					String sss = ppv3[i].toString().equals("0.00")? "--" :ppv3[i].toString();
					cavas.drawText(sss, numX, ppvTextYAxi1[i], (ppv3[i].toString().equals("0.00")?mPaint[3]:mPaint[2]));
					
					// The lower volume is sized separately because the upper volume in the same
					// row may have left mPaint[2] and mPaint[3] shrunk.
					if(!MarketIdParser.isNumeric(ppv1[i].toString()) && ppv1[i].toString().length()>2){
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv1[i].toString().length()-2));
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv1[i].toString().length()-2));
					}else if(ppv1[i].toString().length()>4){
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv1[i].toString().length()-3));
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-theme_fs_bs5_text_reduceFontSize*(ppv1[i].toString().length()-3));
					}else{
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangCountTextSize);
						mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize);
					}
					
					String bss =  ppv1[i].toString().equals("0.00")? "--" :ppv1[i].toString();
					cavas.drawText(bss, numX, ppvTextYAxi2[i], (ppv1[i].toString().equals("0.00") ? mPaint[3] : mPaint[2]));
					}
				}
			}
			cavas.restore();
		}
	}
	
	
	
	//绘制分笔成交明细
	public static void drawFsCjmx(Canvas cavas,Rect ref_paint21Rect,Rect ref_paintRect, int[][] mSingleTransactionData, PriceValue prevClose,
			int[] values,int dataType,int wudangType){
		if(bs5_index==1 && mSingleTransactionData != null && mSingleTransactionData[0] != null){
		Paint[] mPaint = {new Paint(),new Paint(),new Paint(),new Paint()};
		int x1 = ref_paintRect.left + 5;
		int x2 = ref_paintRect.right - 5;
		// Column anchors: time left aligned at x1, header "价格" centered at x3, header "成交量" right
		// aligned at x2.
		int x3 = ref_paintRect.centerX();
		
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			x1 = ref_paintRect.left + AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_left));			
			x3 = ref_paintRect.centerX();
			x2 = ref_paintRect.right - AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right));
		}
		mPaint[0].setTextSize(theme_fs_bs5_textsize);
		// Baseline of the column header row, one text size below the header strip.
		int y0 = ref_paint21Rect.bottom + theme_fs_bs5_textsize;
		mPaint[0].setColor(mTextColor);
		//表头：时间、价格、成交量
		cavas.save();
		mPaint[0].setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint[0].setAntiAlias(true);
		mPaint[0].setFilterBitmap(true);
		mPaint[0].setTextAlign(Align.LEFT);
		cavas.drawText("时间", x1, y0, mPaint[0]);
		mPaint[0].setTextAlign(Align.CENTER);
		cavas.drawText("价格", x3, y0, mPaint[0]);
		mPaint[0].setTextAlign(Align.RIGHT);
		cavas.drawText("成交量", x2, y0, mPaint[0]);
		cavas.restore();
		mPaint[1].setTextSize(theme_fs_bs5_textsize - 2);
		mPaint[1].setColor(mTextColor);
		mPaint[1].setAntiAlias(true);
		mPaint[1].setFilterBitmap(true);
		
		int length = mSingleTransactionData[0].length ;
		int y;
		
		int num;
		// Row pitch and top gap in px; the individuation layout uses AutoUtils-scaled values with
		// no top gap.
		int typeHeight = 17;//每一笔的高度
		int paddingTop = 15;//绘制时，第1笔的计算之间的上边框的距离
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			typeHeight = AutoUtils.getPercentHeightSize(36);
			paddingTop = AutoUtils.getPercentHeightSize(0);
		}
		// Number of trade rows that fit below the header. Example: a 400 px area, text size 20,
		// padding 15 and pitch 17 give (400-20-15)/17 = 21 rows.
		num = (ref_paintRect.bottom - ref_paint21Rect.bottom-theme_fs_bs5_textsize-paddingTop) / typeHeight;
		
		int x1_align = ref_paintRect.left + 5;   	//时间靠左了，即x轴的便宜量固定在 5左右
		int x2_align = ref_paintRect.right - 5;		//成交量右边界
		
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			x1_align = ref_paintRect.left + AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_left));
			x2_align = ref_paintRect.right - AutoUtils.getPercentWidthSize(ResourceUtils.getInteger(R.integer.hq_stockDetail_five_orders_data_padding_right));
			if(wudangType!=0){
				theme_fs_bs5_text_reduceFontSize = KCommonKlineField.theme_fs_bs5_text_reduceFontSize;
			}else{
				theme_fs_bs5_text_reduceFontSize = KCommonKlineField.theme_fs_bs5_text_reduceFontSize/0.95f;
			}
		}
		mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
		mPaint[2].setColor(clr_fs_red);//红色
		mPaint[2].setAntiAlias(true);
		mPaint[2].setFilterBitmap(true);
		// x where prices start, centering a "00:00"-wide string; with the individuation flag it
		// becomes the rect center with centered text.
		float top = ref_paintRect.left +	(ref_paintRect.width() - mPaint[2].measureText("00:00"))/2.0f ;
		if (ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)) {
			top = ref_paintRect.centerX();
			mPaint[2].setTextAlign(Align.CENTER);
		}
		mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize);
		mPaint[3].setAntiAlias(true);
		mPaint[3].setFilterBitmap(true);
		mPaint[3].setTextAlign(Align.RIGHT);
		
		// When every trade fits, the empty, single and several-trade cases are laid out
		// separately; otherwise only the newest num trades are drawn.
		if(length <= num ){
			// With no trades, a divider in the skin's no-data color is drawn 10 px under the
			// header, followed by a message below it.
			if(length==0){//无分笔数据
				mPaint[0].setColor( SkinManager.getColor("gegudetail_wudang_mx_nodata_dividerColor"));
				mPaint[0].setStrokeWidth(ResourceUtils.getInteger(R.integer.hq_fenshi_no_data_divider_thickness));
				cavas.drawLine(ref_paint21Rect.left, y0+10, ref_paint21Rect.right, y0+10, mPaint[0]);
				mPaint[0].setColor( SkinManager.getColor("gegudetail_wudang_mx_nodata_textColor"));
				String noDataStr = "无分笔数据";
				cavas.drawText(noDataStr, ref_paint21Rect.left  + (ref_paint21Rect.width()+(mPaint[0].measureText(noDataStr)))/2.0f, y0+15+mPaint[0].getTextSize(), mPaint[0]);
			}
			else if(length==1){//仅包含一笔分笔
				// A single trade sits one row pitch plus 10 px below the header baseline.
				y =	y0+typeHeight*1+10; 
				cavas.drawText(TimeUtils.formatTime(mSingleTransactionData[0][0]), x1_align, y, mPaint[1]);
				
				PriceValue subPrice = new PriceValue(mSingleTransactionData[2][0]);
				switch(DecimalMath.compare(subPrice, prevClose)){
				case 1:
					mPaint[2].setColor(clr_fs_red);
					break;
				case 0:
					mPaint[2].setColor(mTextColor);
					break;
				case -1:
					mPaint[2].setColor(clr_fs_green);
					break;
				}
				DecimalFormat df = new DecimalFormat("##0.0000");// 格式化小数
				String sesse = df.format((StringUtils.parseNumber(subPrice.toString()))/10f);
				if(dataType == 8){
					cavas.drawText(sesse, top, y, mPaint[2]);
				}else{
					String subPriStr = subPrice.toString();
					if(subPriStr.length() > 5){
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize-(theme_fs_bs5_text_reduceFontSize*(subPriStr.length()-4)));
					}
					cavas.drawText(subPrice.toString(), top, y, mPaint[2]);
				}
				
				// The flag value is turned into a one-character string; only "B" selects
				// clr_fs_red.
				String bs = String.valueOf((char) mSingleTransactionData[1][0]);
				int valume = mSingleTransactionData[3][0];
				PriceValue quoteVolume = new PriceValue(valume);
				mPaint[3].setColor(bs.equals("B") ? clr_fs_red : clr_fs_green);
				if(quoteVolume.toString().length() > 4){
					mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-(theme_fs_bs5_text_reduceFontSize*(quoteVolume.toString().length()-3)));
				}

				cavas.drawText(quoteVolume.toString(), x2_align, y, mPaint[3]);
			}
			else{
				// When several trades fit, they are spread over the whole rect height instead of
				// using the fixed pitch, newest first. Example: height 400, text 20 and 4 trades
				// give jg 95, so rows sit at y0+95, +190, +285 and +380; rows that land below the
				// rect are skipped.
				int jg = (ref_paintRect.height()-theme_fs_bs5_textsize)/length;
				
				for(int i = (length - 1);i>=0;i--){
					y =	y0+jg*(length-i); 
					if(y> ref_paintRect.bottom){
						continue;
					}
					cavas.drawText(TimeUtils.formatTime(mSingleTransactionData[0][i]), x1_align, y, mPaint[1]);
					
					PriceValue subPrice = new PriceValue(mSingleTransactionData[2][i]);
					switch(DecimalMath.compare(subPrice, prevClose)){
					case 1:
						mPaint[2].setColor(clr_fs_red);
						break;
					case 0:
						mPaint[2].setColor(mTextColor);
						break;
					case -1:
						mPaint[2].setColor(clr_fs_green);
						break;
					}
					DecimalFormat df = new DecimalFormat("##0.0000");// 格式化小数
					String sesse = df.format((StringUtils.parseNumber(subPrice.toString()))/10f);
					if(dataType == 8){
						if(y<=ref_paintRect.bottom)
							cavas.drawText(sesse, top, y, mPaint[2]);
					}else{
						if(y<=ref_paintRect.bottom)
						{
							// The price size is reset for each row so that one long price does not
							// shrink the rows after it.
							mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
							if(subPrice.toString().length() > 5){
								mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize-(theme_fs_bs5_text_reduceFontSize*(subPrice.toString().length()-4)));
							}
							cavas.drawText(subPrice.toString(), top, y, mPaint[2]);
						}
							
					}
					
					String bs = String.valueOf((char) mSingleTransactionData[1][i]);
					int valume = mSingleTransactionData[3][i];
					PriceValue quoteVolume = new PriceValue(valume);
					mPaint[3].setColor(bs.equals("B") ? clr_fs_red : clr_fs_green);
					if(y<=ref_paintRect.bottom)
					{
						if(!MarketIdParser.isNumeric(quoteVolume.toString()) && quoteVolume.toString().length()>2){
							// Non-numeric volumes longer than 2 shrink one step per character
							// beyond 1, numeric ones longer than 4 one step per character beyond
							// 3.
							mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-(theme_fs_bs5_text_reduceFontSize*(quoteVolume.toString().length()-1)));
						}else if(quoteVolume.toString().length() > 4){
							mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-(theme_fs_bs5_text_reduceFontSize*(quoteVolume.toString().length()-3)));
						}
						cavas.drawText(quoteVolume.toString(), x2_align, y, mPaint[3]);
					}
				}
			}
		}
		else{
			//只绘制最新的 num 笔，最新一笔在最上面
			length = length - num ;
			int lastPosition = mSingleTransactionData[0].length - 1;
			for(int i = lastPosition; i>=length;i--){
				y =	y0+typeHeight*(lastPosition-i+1); 
				cavas.drawText(TimeUtils.formatTime(mSingleTransactionData[0][i]), x1_align, y, mPaint[1]);
				
				PriceValue subPrice = new PriceValue(mSingleTransactionData[2][i]);
				switch(DecimalMath.compare(subPrice, prevClose)){
				case 1:
					mPaint[2].setColor(clr_fs_red);
					break;
				case 0:
					mPaint[2].setColor(mTextColor);
					break;
				case -1:
					mPaint[2].setColor(clr_fs_green);
					break;
				}
				DecimalFormat df = new DecimalFormat("##0.0000");// 格式化小数
				String sesse = df.format((StringUtils.parseNumber(subPrice.toString()))/10f);
				if(dataType == 8){
					cavas.drawText(sesse, top, y, mPaint[2]);
				}else{
					mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize);
					if(subPrice.toString().length() > 5){
						// In this branch long prices shrink by a fixed 2 points plus 1.5 per
						// character beyond 4, not by reduceFontSize; "1234.567" (8 characters)
						// loses 8 points.
						mPaint[2].setTextSize(KCommonKlineField.Minute_wudangPriceTextSize - 2-(1.5f*(subPrice.toString().length()-4)));
					}
					cavas.drawText(subPrice.toString(), top, y, mPaint[2]);
				}
				
				
				String bs = String.valueOf((char) mSingleTransactionData[1][i]);
				int valume = mSingleTransactionData[3][i];
				PriceValue quoteVolume = new PriceValue(valume);
				mPaint[3].setColor(bs.equals("B") ? clr_fs_red : clr_fs_green);
				if(!MarketIdParser.isNumeric(quoteVolume.toString()) && quoteVolume.toString().length()>2){
					mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-(theme_fs_bs5_text_reduceFontSize*(quoteVolume.toString().length()-1)));
				}else if(quoteVolume.toString().length() > 4){
					mPaint[3].setTextSize(KCommonKlineField.Minute_wudangCountTextSize-(theme_fs_bs5_text_reduceFontSize*(quoteVolume.toString().length()-3)));
				}
				cavas.drawText(quoteVolume.toString(), x2_align, y, mPaint[3]);
			}
		}
		}
	}
	
	//分时走势曲线绘制
    public synchronized static void drawTrendLines(Canvas cavas, Path pathYellow,//黄色 即分时 价格线路
			Path pathWhite, Path pathMinImage,//均线
    		Rect paintRect) {
        if (pathYellow != null) { 
        	
        	// The fill outline starts on the bottom edge at TimeUtils.fenshiFirstPositionX, adds
        	// the price path, runs to the bottom at fenshiLastPositionX and back, and closes, so
        	// the shaded region lies between the line and the bottom edge.
        	Path pathPure = new Path();
			pathPure.moveTo(TimeUtils.fenshiFirstPositionX, paintRect.bottom );
			pathPure.addPath(pathYellow);
			pathPure.lineTo(TimeUtils.fenshiLastPositionX, paintRect.bottom);
			pathPure.lineTo(TimeUtils.fenshiFirstPositionX, paintRect.bottom);
			pathPure.close();
			
			Paint banTouMing = new Paint();
			banTouMing.setAntiAlias(true);
			banTouMing.setFilterBitmap(true);
			banTouMing.setColor(banTouMingColor);// 半透明填充色
			banTouMing.setStyle(Style.FILL);
			cavas.drawPath(pathPure, banTouMing); 

	        // Line width is AutoUtils-scaled from the value 2, so it follows the screen width.
	        int NEXT_LINE_STORKE_WIDTH = AutoUtils.getPercentWidthSize(2);
	        
	        // A 10 px corner radius rounds the joins between the minute-to-minute segments.
	        CornerPathEffect effects =  new CornerPathEffect(10f);
	        
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        paint.setFilterBitmap(true);
	        paint.setStyle(Style.STROKE);
	        paint.setStrokeWidth(NEXT_LINE_STORKE_WIDTH);// 交易线的宽度
	        paint.setPathEffect(effects);
	        
	        cavas.save();
	        paint.setColor(cjLineColor);// 交易曲线的颜色
	        cavas.drawPath(pathYellow, paint);
			if(pathWhite!=null){
		        paint.setColor(0xFF800080);
				cavas.drawPath(pathWhite, paint);
			}
    		paint.setColor(fsJunXianColor);// 均线
	        cavas.drawPath(pathMinImage, paint);// 均线绘制   	
	        cavas.restore();  

        }
    }
    
    /**
     * Paints one filled path per minute of volume bars, coloring each by getPaint before drawing.
     * A null or empty array draws nothing; null entries are skipped, but the color is still
     * computed for them. prices must have at least as many entries as pathRedGreen.
     */
    public static void drawTrendBars(Canvas cavas,Rect rect, Path[] pathRedGreen, int[] prices,PriceValue mp){
    	Paint blackPaint = new Paint();
		if (pathRedGreen == null || pathRedGreen.length == 0)
			return;
		blackPaint.setAntiAlias(true);
		blackPaint.setFilterBitmap(true);
		blackPaint.setStyle(Style.FILL_AND_STROKE);
		cavas.save();
		// FILL_AND_STROKE with width 2 widens each bar by about one px on each side, so thin bars
		// stay visible.
		blackPaint.setStrokeWidth(2);
		int pathRLength = pathRedGreen.length;
		for (int i = 0; i < pathRLength; i++) {
			getPaint(blackPaint, i,prices,mp);
			if (pathRedGreen[i] != null)
				cavas.drawPath(pathRedGreen[i], blackPaint);
		}
		cavas.restore();
    }
    
    /**
     * Sets p's color and returns p. Bar 0 compares prices[0] with mp: higher or equal get the
     * first color, lower the second. Every later bar compares its price with the previous one the
     * same way. Example: prices [100, 102, 102, 99] with mp 101 give second, first, first, second.
     * With null prices the color is left unchanged.
     */
    private static Paint getPaint(Paint p,int index,int[] prices,PriceValue mp) {
    	PriceValue pv;
    	int yyyy;
    	if(prices!=null){
		if (index == 0) {
			pv = new PriceValue(prices[0]);
			switch(DecimalMath.compare(pv, mp)){
			  case 1:
				  p.setColor(0xAAEB2227);
				 break;
			  case 0:
				  p.setColor(0xAAEB2227);
				 break;
			  case -1:
				  p.setColor(0xAA00A651);
				  break;
			}
		} else {
			yyyy = prices[index];
			if (yyyy > prices[index - 1]) {
				p.setColor(0xAAEB2227);
			} else if (yyyy == prices[index - 1]) {
				p.setColor(0xAAEB2227);
			} else {
				p.setColor(0xAA00A651);
			}
			}
		}
    	return p;
    }
    
    /**
     * Draws the crosshair only when isLeft and isF5 are both true. A copy of linePaint gets the
     * skin crosshair color, the shared stroke width and a text size. When vY lies in the price
     * area, the y value is clamped to paintRate and turned into a price, then a horizontal line, a
     * focus circle and the left price and right percent labels are drawn. The vertical line always
     * runs from the price area top to the volume area bottom.
     */
    public static void drawCrossLine(Canvas cavas,float vY,  PriceValue mpv, PriceValue fv, int[] zuixiaoyuxian, int[] zuoxiaoyuxian1, int zuixiaoyuxian_index, Rect paintOldRect_rateF, Rect paintRate, Rect paintOldRect_Cjl, boolean isLeft, boolean isF5, float vX, float vXFinal, Paint  linePaint){
		
		if( isLeft && isF5){
	    	cavas.save();
	    	PriceValue selectedValue = new PriceValue();
	    	Paint paint = new Paint();
	    	
	    	paint.set(linePaint);
	    	paint.setColor(SkinManager.getColor("ClrFsCrossline"));
	    	paint.setStrokeWidth(KCustomlineUtils.CROSS_LINE_STORKE_WIDTH);
	    	paint.setTextSize(KCommonKlineField.Minute_leftPriceTextSize-2);
	    	//绘制左边文字
	    	if((vY>=paintOldRect_rateF.top && vY<=paintOldRect_rateF.bottom)){		
	    		if(vY<paintRate.top){
	    			vY = paintRate.top;
	    		}else if(vY>paintRate.bottom){
	    			vY = paintRate.bottom;
	    		}
	    		//把纵坐标映射到价格
	    		float selectedPrice = mpv.toFloat() - (mpv.toFloat() - fv.toFloat()) * (vY - paintRate.top) / paintRate.height();
	    		
	    		cavas.drawLine(paintOldRect_rateF.left+1, vY, paintOldRect_rateF.right, vY, paint);// 绘制水平的线
				cavas.drawCircle(vX,vY , AutoUtils.getPercentWidthSize(3), paint);// 绘制焦点

				// The price label uses two decimals whatever the precision of mpv.
				TimeUtils.drawLeftLabel(String.format("%.2f", Float.valueOf(selectedPrice)), cavas, 1.0f*vY, 1.0f*paintOldRect_rateF.left, paint);
	    	    // The right label uses the size drawAxisLabels last fitted into
	    	    // Minute_RightZdfTextSize; the percent comes from zuoxiaoyuxian1 at
	    	    // zuixiaoyuxian_index, and a "--" text becomes "0.00%".
	    	    paint.setTextSize(KCommonKlineField.Minute_RightZdfTextSize );
	    	    selectedValue.setValue(zuoxiaoyuxian1[zuixiaoyuxian_index]);
				TimeUtils.drawRightLabel(selectedValue.toString().compareTo("--") == 0? "0.00%" : selectedValue.format("%"), cavas, 1.0f*vY, 1.0f*paintOldRect_rateF.right, paint);
	    	}
	    	//绘制竖线
	    	cavas.drawLine(vX, paintOldRect_rateF.top+1, vX, paintOldRect_Cjl.bottom, paint);
	    	
	    	cavas.restore();
		}
	}

    public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		StockDetailPainter.context = context;
	}

	/**
	 * Draws the chart axis labels: prices on the left (max at the top, the midpoint of max and the
	 * previous close, the previous close, the midpoint of min and the previous close, min at the
	 * bottom), percent labels on the right when isF5 is true, and volume labels unless the type is
	 * special. Portrait and landscape use different positions; xinbiaoge prints prices divided by
	 * 10 with four decimals. The fitted sizes go into KCommonKlineField, where drawCrossLine reads
	 * them.
	 */
	public static synchronized void drawAxisLabels(Canvas cavas, Rect paint21Rect,
			Rect paintRect, Rect paint25Rect, PriceValue maxValue,
			PriceValue minValue, Paint vaP, PriceValue zuoSJ,
			PriceValue zuoVal, int type, boolean isF5, boolean isPortrait, short wudangType, boolean xinbiaoge) {

		PriceValue quarterValueLow;
		PriceValue quarterValueHigh;
		// Cached formatted extremes, the parsed price divided by 10 with four decimals; they are
		// refreshed on every call and used when xinbiaoge is true.
		max_Price = new DecimalFormat("##0.0000").format((StringUtils.parseNumber(maxValue.toString()))/10f);
		min_Price = new DecimalFormat("##0.0000").format((StringUtils.parseNumber(minValue.toString()))/10f);
		Paint paint = new Paint();
		paint.set(vaP);
		paint.setColor(KCommonKlineField.isChartFieldChangeColor ? clr_fs_red : mTextColor);
		// Baseline nudge of a quarter text size (integer division: 21 becomes 5) so that labels
		// sit roughly centered on their grid lines.
		float xodp = theme_fs_bs5_textsize/4;
		
		// When prices are drawn outside the chart in landscape, the size is fitted to the space
		// left of the chart: it grows by 1 point while the text is narrower, up to 1.5 times the
		// start size, then shrinks until the text fits. wudangType 1 measures the previous close,
		// otherwise the max. The result is stored for the crosshair's left label.
		if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)){
		    if(!isPortrait){
		    	if(wudangType == 1){
		    		String newStr = zuoSJ.toString();
				    float newWidth = paint.measureText(newStr);
					float sizeNormal = paint.getTextSize();
					float sizeMax = 1.5f * sizeNormal;
					float textWidth = (Math.abs(paint21Rect.left)
							- KLineView.KLINE_FIELD_PADDING);
					while (newWidth < textWidth && sizeNormal <= sizeMax) {
						sizeNormal = sizeNormal + 1;
						paint.setTextSize(sizeNormal);
						newWidth = paint.measureText(newStr);
					}
					while (newWidth > textWidth) {
						sizeNormal = sizeNormal - 1;
						paint.setTextSize(sizeNormal);
						newWidth = paint.measureText(newStr);
					}
					KCommonKlineField.Minute_leftPriceTextSize = sizeNormal;
		    	}else{
		    		String newStr = maxValue.toString();
				    float newWidth = paint.measureText(newStr);
					float sizeNormal = paint.getTextSize();
					float sizeMax = 1.5f * sizeNormal;
					float textWidth = (Math.abs(paint21Rect.left)
							- KLineView.KLINE_FIELD_PADDING);
					while (newWidth < textWidth && sizeNormal <= sizeMax) {
						sizeNormal = sizeNormal + 1;
						paint.setTextSize(sizeNormal);
						newWidth = paint.measureText(newStr);
					}
					while (newWidth > textWidth) {
						sizeNormal = sizeNormal - 1;
						paint.setTextSize(sizeNormal);
						newWidth = paint.measureText(newStr);
					}
					KCommonKlineField.Minute_leftPriceTextSize = sizeNormal;
		    	}	    	
		    }
		}

		// In landscape, labels are right aligned so that they end KLINE_FIELD_PADDING left of the
		// chart.
		float x = 0 ;
		if(!isPortrait){
			paint.setTextAlign(Paint.Align.RIGHT);
			x = paint21Rect.left - KLineView.KLINE_FIELD_PADDING;
		}
		// wudangType 1 places every row in paint21Rect; the other branch places the middle three
		// rows in paintRect.
		if(wudangType == 1){
			cavas.save();
			//表头第一行
			if(isPortrait){
				if(xinbiaoge)
					cavas.drawText(max_Price,
							paint21Rect.left, paint21Rect.top + paint.getTextSize() - 3, paint);
				else
					cavas.drawText(maxValue.toString(), paint21Rect.left, paint21Rect.top + paint.getTextSize() - 3, paint);
			}else{
				if(xinbiaoge)
					cavas.drawText(max_Price,  
						x, paint21Rect.top + paint.getTextSize() - 3, paint);
				else
					cavas.drawText(maxValue.toString(),  
							x, paint21Rect.top + paint.getTextSize() - 3, paint);
			}
			cavas.restore();
			
			// Midpoint of the previous close and the max, keeping digits and unit; nValue is
			// halved with integer division. Example: 10.00 and 11.00 give 10.50.
			PriceValue v = new PriceValue();
			DecimalMath.sum(v, zuoSJ, maxValue);
			quarterValueHigh = new PriceValue(v.nValue / 2, v.nDigit, v.nUnit);
			
			//第二行
			cavas.save();
			if(!isPortrait){
				if(xinbiaoge){
					new DecimalFormat("##0.0000").format((StringUtils.parseNumber(quarterValueHigh.toString()))/10f);
					cavas.drawText("", x, paint21Rect.top + paint21Rect.height() / 4 +  xodp, paint);
				}else{
					quarterValueHigh.toString();
					cavas.drawText("", x, paint21Rect.top + paint21Rect.height() / 4 +  xodp, paint);
				}
			}
			cavas.restore();
			paint.setColor(mTextColor);

			//第三行
			cavas.save();
			// The previous-close row is drawn in portrait only when prices are not drawn outside
			// the chart, and always in landscape.
			if(!ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)&&isPortrait){
				if(xinbiaoge)
					cavas.drawText(new DecimalFormat("##0.0000").format((StringUtils.parseNumber(zuoSJ.toString()))/10f),
							paint21Rect.left, paint21Rect.top + paint21Rect.height() / 2 + xodp, paint);
				else
					cavas.drawText(zuoSJ.toString(), 
							paint21Rect.left, paint21Rect.top + paint21Rect.height() / 2 +  xodp, paint);
			}else if(!isPortrait){
				if(xinbiaoge)
					cavas.drawText(new DecimalFormat("##0.0000").format((StringUtils.parseNumber(zuoSJ.toString()))/10f),
							x, paint21Rect.top + paint21Rect.height() / 2 +   xodp, paint);
				else
					 cavas.drawText(zuoSJ.toString(), x, paint21Rect.top + paint21Rect.height() / 2 +  xodp, paint);
			}
			cavas.restore();
			// When chart field colors are on, the lower labels use clr_fs_green and the upper ones
			// clr_fs_red; otherwise all use mTextColor.
			paint.setColor( KCommonKlineField.isChartFieldChangeColor ? clr_fs_green : mTextColor);
			//第四行
			paint.setColor( KCommonKlineField.isChartFieldChangeColor ? clr_fs_green : mTextColor);
			PriceValue v4 = new PriceValue();
			DecimalMath.sum(v4, zuoSJ, minValue);
			quarterValueLow = new PriceValue(v4.nValue / 2, v4.nDigit, v4.nUnit);
			
			//第四行第一列
			cavas.save();
			if(!isPortrait ){
				 if(xinbiaoge){
					 new DecimalFormat("##0.0000").format((StringUtils.parseNumber(quarterValueLow.toString()))/10f);
					 cavas.drawText("",  
							 x, paint21Rect.top + paint21Rect.height() / 4 * 3 + xodp, paint);
				 }else{
					 quarterValueLow.toString();
					 cavas.drawText( "", x, paint21Rect.top + paint21Rect.height() / 4 * 3 +   xodp, paint);
				 }
			}
			
			//第四行第二列
			if(isPortrait){
				if(xinbiaoge)
					cavas.drawText(min_Price,
							paint21Rect.left, paint21Rect.bottom, paint);
				else
					cavas.drawText(minValue.toString(),
							paint21Rect.left, paint21Rect.bottom, paint);
			}else{
				if(xinbiaoge)
					cavas.drawText(min_Price,  
							x, paint21Rect.bottom, paint);
				else 
					cavas.drawText(minValue.toString(),  x, paint21Rect.bottom, paint);
			}
			cavas.restore();
		}else{
			// Apart from wudangType 1, the portrait labels are inset by the theme text padding and
			// the landscape top and bottom rows are moved by Minute_dataText_Offset_Bits.
			cavas.save();
			//表头第一行
			if(isPortrait){
				if(xinbiaoge)
					cavas.drawText(max_Price, paint21Rect.left, paint21Rect.top + paint.getTextSize() + ThemeValues.theme_fs_bs5_text_padding, paint);
				else
					cavas.drawText(maxValue.toString(), paint21Rect.left + ThemeValues.theme_fs_bs5_text_padding, paint21Rect.top + paint.getTextSize() + ThemeValues.theme_fs_bs5_text_padding, paint);
			}else{
				if(xinbiaoge)
					cavas.drawText(max_Price, x, paint21Rect.top + paint.getTextSize() - KCommonKlineField.Minute_dataText_Offset_Bits, paint);
				else
					cavas.drawText(maxValue.toString(), x, paint21Rect.top + paint.getTextSize() - KCommonKlineField.Minute_dataText_Offset_Bits, paint);
			}
			cavas.restore();
			
			PriceValue v = new PriceValue();
			DecimalMath.sum(v, zuoSJ, maxValue);
			quarterValueHigh = new PriceValue(v.nValue / 2, v.nDigit, v.nUnit);
			
			//第二行
			cavas.save();
			if(!isPortrait){
				if(xinbiaoge)
					cavas.drawText(new DecimalFormat("##0.0000").format((StringUtils.parseNumber(quarterValueHigh.toString()))/10f),
							 x, paintRect.top + paintRect.height() / 4 + xodp, paint);
				else
					cavas.drawText(quarterValueHigh.toString(), x, paintRect.top + paintRect.height() / 4 + xodp, paint);
			}
			cavas.restore();
			paint.setColor(mTextColor);

			//第三行
			cavas.save();
			if(!ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)&&isPortrait){
				if(xinbiaoge)
					cavas.drawText(new DecimalFormat("##0.0000").format((StringUtils.parseNumber(zuoSJ.toString()))/10f),
							paint21Rect.left, paintRect.top + paintRect.height() / 2 + xodp, paint);
				else
					cavas.drawText(zuoSJ.toString(), paint21Rect.left + 6,paintRect.top + paintRect.height() / 2 + xodp, paint);
			}else if(!isPortrait){
				if(xinbiaoge)
					cavas.drawText(new DecimalFormat("##0.0000").format((StringUtils.parseNumber(zuoSJ.toString()))/10f),
							 x, paintRect.top + paintRect.height() / 2 +  xodp, paint);
				else
					cavas.drawText(zuoSJ.toString(), x, paintRect.top + paintRect.height() / 2 + xodp, paint);
			}
			cavas.restore();
			paint.setColor( KCommonKlineField.isChartFieldChangeColor ? clr_fs_green : mTextColor);
			//第四行
			PriceValue v4 = new PriceValue();
			DecimalMath.sum(v4, zuoSJ, minValue);
			
			quarterValueLow = new PriceValue(v4.nValue / 2, v4.nDigit, v4.nUnit);
			//第四行第一列
			cavas.save();
			if(!isPortrait ){
				if(xinbiaoge)
					cavas.drawText(new DecimalFormat("##0.0000").format((StringUtils.parseNumber(quarterValueLow.toString()))/10f),
							 x, paintRect.top + paintRect.height() / 4 * 3 +xodp, paint);
				else
					cavas.drawText(quarterValueLow.toString(),x, paintRect.top + paintRect.height() / 4 * 3 + xodp, paint);

			}
			
			//第四行第二列
			if( isPortrait ){
				if(xinbiaoge)
					cavas.drawText(min_Price,
							paint21Rect.left , paint21Rect.bottom - ThemeValues.theme_fs_bs5_text_padding, paint);
				else
					cavas.drawText(minValue.toString(),
							paint21Rect.left + ThemeValues.theme_fs_bs5_text_padding, paint21Rect.bottom - ThemeValues.theme_fs_bs5_text_padding, paint);
			}else{
				if(xinbiaoge)
					cavas.drawText(min_Price, x, paint21Rect.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, paint);
				else
					cavas.drawText(minValue.toString(),  x, paint21Rect.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, paint);
			}
			cavas.restore();
		}
			
		//文字
		paint.set(vaP);	
		if(isPortrait)
			paint.setTextSize(KCommonKlineField.Minute_dataTextSize_portrait);
		else{
			try {
				String num = TimeUtils.formatPercent(zuoSJ, maxValue);
				float newWidth = paint.measureText(num);

				float sizeNormal = paint.getTextSize();
				float sizeMax = KCommonKlineField.Minute_RightZdfFixTextSize;
				while (newWidth < KCommonKlineField.Minute_RightZdfFixedWidth && sizeNormal <= sizeMax) {
					sizeNormal = sizeNormal + 1;
					paint.setTextSize(sizeNormal);
					newWidth = paint.measureText(num);
				}
				while (newWidth > KCommonKlineField.Minute_RightZdfFixedWidth) {
					sizeNormal = sizeNormal - 1;
					paint.setTextSize(sizeNormal);
					newWidth = paint.measureText(num);
				}
				KCommonKlineField.Minute_RightZdfTextSize = sizeNormal;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		// With wudangType 1 the percent labels are fixed at +10.00% and -10.00% with blanks
		// between them; otherwise each price row is converted to a percent of the previous close,
		// the middle being 0.00%. Any exception turns all five into "--".
		if(isF5){
			String[] f5DataStrings = new String[5];
			try {
				if(wudangType == 1){
					f5DataStrings[0] = "+10.00%";
					f5DataStrings[1] = "";
					f5DataStrings[2] = "0.00%";
					f5DataStrings[3] = "";
					f5DataStrings[4] = "-10.00%";
				}else{
					f5DataStrings[0] = TimeUtils.formatPercent(zuoSJ, maxValue);
					f5DataStrings[1] = TimeUtils.formatPercent(zuoSJ, quarterValueHigh);
					f5DataStrings[2] = "0.00%";
					f5DataStrings[3] = TimeUtils.formatPercent(zuoSJ, quarterValueLow);
					f5DataStrings[4] = TimeUtils.formatPercent(zuoSJ, minValue);
				}
			} catch (Exception e) {
				f5DataStrings[0] = "--";
				f5DataStrings[1] = "--";
				f5DataStrings[2] = "--";
				f5DataStrings[3] = "--";
				f5DataStrings[4] = "--";
			}
			
			paint.setColor(KCommonKlineField.isChartFieldChangeColor ? clr_fs_red : mTextColor);
			// Portrait draws only the top, middle and bottom percents inside the chart's right
			// edge; landscape draws all five just right of the chart.
			if(isPortrait){
				if(ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)){//个性化布局时右侧留出间距
					cavas.drawText(f5DataStrings[0], paint21Rect.right - paint.measureText(f5DataStrings[0])  -  ThemeValues.theme_fs_bs5_text_padding, 
							paint21Rect.top + paint.getTextSize() - 3+ ThemeValues.theme_fs_bs5_text_padding, paint);
				}else{
					cavas.drawText(f5DataStrings[0], paint21Rect.right - paint.measureText(f5DataStrings[0])  - KCommonKlineField.Minute_dataText_Offset_Bits, 
							paint21Rect.top + paint.getTextSize() - 3, paint);
				}
			}
			else{
				cavas.drawText(f5DataStrings[0], paint21Rect.right +  KCommonKlineField.Kline_RightZdfPadding, 
					paint21Rect.top + paint.getTextSize() - KCommonKlineField.Minute_dataText_Offset_Bits, paint);
				cavas.drawText(f5DataStrings[1], paint21Rect.right +  KCommonKlineField.Kline_RightZdfPadding,
									 paint21Rect.top + paint21Rect.height() / 4 +  xodp, paint);
			}
			
			paint.setColor(mTextColor);
			if((!ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out))&&isPortrait)
				cavas.drawText(f5DataStrings[2], 
						paint21Rect.right - paint.measureText(f5DataStrings[2]) - ThemeValues.theme_fs_bs5_text_padding, 
						paint21Rect.top + paint21Rect.height() / 2 +  xodp, paint);
			else if(!isPortrait)
				cavas.drawText(f5DataStrings[2], paint21Rect.right +  KCommonKlineField.Kline_RightZdfPadding,
						paint21Rect.top + paint21Rect.height() / 2 +  xodp, paint);
			
			paint.setColor( KCommonKlineField.isChartFieldChangeColor ? clr_fs_green : mTextColor);
			if(  isPortrait  ){
				if(ResourceUtils.getBoolean(R.bool.hq_wudang_individuation)){//个性化布局时右侧留出间距
					cavas.drawText(f5DataStrings[4], paint21Rect.right - paint.measureText(f5DataStrings[4])  - ThemeValues.theme_fs_bs5_text_padding, 
							paint21Rect.bottom  -  ThemeValues.theme_fs_bs5_text_padding, paint);
				}
				 else {
					 	cavas.drawText(f5DataStrings[4], paint21Rect.right - paint.measureText(f5DataStrings[4]) - KCommonKlineField.Minute_dataText_Offset_Bits, 
							 paint21Rect.bottom, paint);
				}
			}else{
					cavas.drawText(f5DataStrings[3], paint21Rect.right +  KCommonKlineField.Kline_RightZdfPadding,
							paint21Rect.top + paint21Rect.height() / 4 * 3 +  xodp, paint);
					cavas.drawText(f5DataStrings[4], paint21Rect.right +  KCommonKlineField.Kline_RightZdfPadding,
							paint21Rect.bottom - KCommonKlineField.Minute_dataText_Offset_Bits, paint);
			}
				
		}

		// The volume axis starts again from vaP; types that HQTitle.isSpecialType accepts get no
		// volume labels.
		paint.set(vaP);
		
		//量
		if( !HQTitle.isSpecialType(type) ){
			// Same grow-then-shrink fitting as for prices, measured on the top volume value; here
			// the result is not stored.
			if(ResourceUtils.getBoolean(R.bool.kds_hq_kline_price_is_out)&& !isPortrait){
				String newStr = zuoVal.toString();
				
			    float newWidth = paint.measureText(newStr);
				float sizeNormal = paint.getTextSize();
				float sizeMax = 1.5f * sizeNormal;
				float textWidth = (Math.abs(paint21Rect.left - KLineView.KLINE_FIELD_PADDING));
				while (newWidth < textWidth && sizeNormal <= sizeMax) {
					sizeNormal = sizeNormal + 1;
					paint.setTextSize(sizeNormal);
					newWidth = paint.measureText(newStr);
				}
				while (newWidth > textWidth) {
					sizeNormal = sizeNormal - 1;
					paint.setTextSize(sizeNormal);
					newWidth = paint.measureText(newStr);
				}
			}
			
			if(!isPortrait){
				paint.setTextAlign(Paint.Align.RIGHT);
				x = paint25Rect.left - KLineView.KLINE_FIELD_PADDING;
			}
			paint.setColor(mTextColor);
			cavas.save();
			if(isPortrait){
				cavas.drawText(zuoVal.toString(), 
						paint25Rect.left + ThemeValues.theme_fs_bs5_text_padding, 
						paint25Rect.top + paint.getTextSize() - 3 + ThemeValues.theme_fs_bs5_text_padding, paint);
			}
			else 
				cavas.drawText(zuoVal.toString(), x, paint25Rect.top + paint.getTextSize() - 3, paint);
				
			cavas.restore();
			
			// Middle volume label at half the top value by integer halving; for example 5000 gives
			// 2500, and "0" marks the bottom.
			PriceValue quarterValue = new PriceValue(zuoVal.nValue / 2, zuoVal.nDigit, zuoVal.nUnit);	
			
			cavas.save();
			float yyyyy = paint25Rect.top + paint25Rect.height() / 2 +  xodp;
			/*
			 * 底部绘制
			 */
			if(!isPortrait){
				cavas.drawText(quarterValue.toString(), x, yyyyy, paint);
				cavas.drawText("0", x,  paint25Rect.bottom, paint);
			}else{
				// In portrait the middle and zero labels end 4 px left of paint25Rect.left.
				cavas.drawText(quarterValue.toString(), paint25Rect.left - paint.measureText(quarterValue.toString()) -4, yyyyy, paint);
				cavas.drawText("0", paint25Rect.left - paint.measureText("0") - 4, paint25Rect.bottom, paint);
			}
			cavas.restore();
			
		}
	}
    

    /**
     * Draws a six-row summary panel with left labels for current price, change, change rate,
     * turnover, high and low, values right aligned, and divider lines under rows 2, 4 and 6.
     * Values are drawn only when zuoShou and zuoSJ are non-null, and d, dr, zong, zuiG and zuiD
     * must then be non-null too. values is not read.
     */
    public static void drawIndexSummary(Canvas cavas, Rect pb21R,PriceValue zuoSJ, PriceValue d,PriceValue dr,PriceValue zong,PriceValue zuiG,PriceValue zuiD,
			PriceValue zuoShou, int[] values){
		
		Paint[] mPaint = {new Paint(),new Paint(),new Paint(),new Paint()};
		mPaint[0].setAntiAlias(true);
		mPaint[0].setFilterBitmap(true);
		mPaint[0].setTextSize(theme_fs_bs5_textsize);
		mPaint[1].setTextSize(theme_fs_bs5_textsize);
		mPaint[2].setTextSize(theme_fs_bs5_textsize);
		mPaint[3].setTextSize(theme_fs_bs5_textsize);
		//宽度
		int heigth = pb21R.height()/10 - 5;
		int x0 = pb21R.left + 5;
		int y0 = pb21R.top + heigth * 1;
		int y01 = heigth * 2 + pb21R.top;
		int y02 = heigth * 3 + pb21R.top;
		int y03 = heigth * 4 + pb21R.top;
		int y04 = heigth * 5 + pb21R.top;
		int y05 = heigth * 6 + pb21R.top;
		int[] ppvTextYAxis = new int[]{y0, y01, y02, y03, y04, y05};//第一部分的文字y轴坐标
		
		String[] str_buy = new String[] {"现价:", "涨跌:", "涨幅:", "成交额:", "最高:", "最低:"};
		mPaint[0].setColor(mTextColor);
		mPaint[0].setTextSize(theme_fs_bs5_textsize);
		for(int i=0;i<6;i++){
			cavas.drawText(str_buy[i],x0, ppvTextYAxis[i], mPaint[0]);
		}
		mPaint[0].setStrokeWidth(theme_fs_bs5_textsize);
		mPaint[0].setColor(ResourceUtils.getColor(R.color.fenshi_frame_line_color));
		cavas.drawLines(TimeUtils.buildGridLines(pb21R.left, y01+5, pb21R, true), mPaint[0]);
		cavas.drawLines(TimeUtils.buildGridLines(pb21R.left, y03+5, pb21R, true), mPaint[0]);
		cavas.drawLines(TimeUtils.buildGridLines(pb21R.left, y05+5, pb21R, true), mPaint[0]);
		cavas.save();
		cavas.restore();
		
		int numX =  pb21R.right - 5;
		mPaint[1].setColor(clr_fs_green);//绿色
		mPaint[2].setColor(clr_fs_red);//红色
		mPaint[3].setColor(mTextColor);//白色
		for(int i=1;i<4;i++){
			mPaint[i].setTextAlign(Align.RIGHT);
			mPaint[i].setAntiAlias(true);
			mPaint[i].setFilterBitmap(true);
		}
		
		if(zuoShou != null && zuoSJ != null){
			int indexTuShi = 0;
			// Unlike the order book, here lower selects mPaint[1] (clr_fs_green), equal mPaint[3]
			// and higher mPaint[2] (clr_fs_red). Change and change rate reuse the current price's
			// color.
			switch(DecimalMath.compare(zuoSJ, zuoShou)){
			  case -1:
				  indexTuShi = 1;
				  break;
			  case 0:
				  indexTuShi = 3;
				  break;
			  case 1:
				  indexTuShi = 2;
				  break;
			}

			cavas.drawText(zuoSJ.toString(), numX, ppvTextYAxis[0], mPaint[indexTuShi]);
			cavas.drawText(d.toString(), numX, ppvTextYAxis[1], mPaint[indexTuShi]);
			System.out.println("zdf" + dr);
			cavas.drawText(dr.format("%"), numX, ppvTextYAxis[2], mPaint[indexTuShi]);
			// Turnover always uses mPaint[1], which holds clr_fs_green.
			cavas.drawText(zong.toString(), numX, ppvTextYAxis[3], mPaint[1]);
			switch(DecimalMath.compare(zuiG, zuoShou)){
			  case -1:
				  indexTuShi = 1;
				  break;
			  case 0:
				  indexTuShi = 3;
				  break;
			  case 1:
				  indexTuShi = 2;
				  break;
			}
			cavas.drawText(zuiG.toString(), numX, ppvTextYAxis[4], mPaint[indexTuShi]);
			switch(DecimalMath.compare(zuiD, zuoShou)){
			  case -1:
				  indexTuShi = 1;
				  break;
			  case 0:
				  indexTuShi = 3;
				  break;
			  case 1:
				  indexTuShi = 2;
				  break;
			}
			cavas.drawText(zuiD.toString(), numX, ppvTextYAxis[5], mPaint[indexTuShi]);
		}
    }

    /**
     * Draws a thirteen-row summary: price fields, market value, float, average and weighted
     * average price and up/flat/down counts, with dividers under rows 6 and 10. When values is
     * null every row shows "---"; otherwise rows from the change rate on are drawn only when dr is
     * non-null. decimal is not used for formatting.
     */
    public static void drawStockSummary(Canvas cavas, Rect pb21R, PriceValue zuoSJ, PriceValue d, PriceValue dr, PriceValue zong,
			PriceValue zuiG, PriceValue zuiD, String totalValue, String circulation, String avgPrice, String weightedAvgPrice,
			int upCount, String flatCount, int downCount, PriceValue zuoShou, short decimal, int[] values){
		Paint[] mPaint = {new Paint(),new Paint(),new Paint(),new Paint(),new Paint()};
		mPaint[0].setAntiAlias(true);
		mPaint[0].setFilterBitmap(true);
		mPaint[1].setAntiAlias(true);
		mPaint[1].setFilterBitmap(true);
		mPaint[2].setAntiAlias(true);
		mPaint[2].setFilterBitmap(true);
		mPaint[3].setAntiAlias(true);
		mPaint[3].setFilterBitmap(true);
		mPaint[4].setAntiAlias(true);
		mPaint[4].setFilterBitmap(true);
		//每行高度
		int heigth = pb21R.height()/13;
		int y0 = pb21R.top + heigth - 5;
		int y1 = pb21R.top + heigth * 2 - 5;
		int y2 = pb21R.top + heigth * 3 - 5;
		int y3 = pb21R.top + heigth * 4 - 5;
		int y4 = pb21R.top + heigth * 5 - 5;
		int y5 = pb21R.top + heigth * 6 - 5;
		int y6 = pb21R.top + heigth * 7 - 5;
		int y7 = pb21R.top + heigth * 8 - 5;
		int y8 = pb21R.top + heigth * 9 - 5;
		int y9 = pb21R.top + heigth * 10 - 5;
		int y10 = pb21R.top + heigth * 11 - 5;
		int y11 = pb21R.top + heigth * 12 - 5;
		int y12 = heigth * 13 + pb21R.top - 5;
		mPaint[0].setTextSize(theme_fs_bs5_textsize);
		mPaint[0].setColor(ResourceUtils.getColor(R.color.fenshi_frame_line_color));
		float[] floats = TimeUtils.buildGridLines(pb21R.left, y5+5, pb21R, true);
		float[] floats2 = TimeUtils.buildGridLines(pb21R.left, y9+5, pb21R, true);
		cavas.save();
		cavas.drawLines(floats, mPaint[0]);
		cavas.drawLines(floats2, mPaint[0]);
		cavas.restore();
		int x0 = pb21R.left + 5;
		mPaint[0].setTextSize(theme_fs_bs5_textsize);
		mPaint[0].setTextAlign(Align.LEFT);
		mPaint[0].setColor(mTextColor);
		cavas.save();
		cavas.drawText("现价:", x0, y0, mPaint[0]);
		cavas.drawText("涨跌:", x0, y1, mPaint[0]);
		cavas.drawText("涨幅:", x0, y2, mPaint[0]);
		cavas.drawText("成交额:", x0, y3, mPaint[0]);
		cavas.drawText("最高:", x0, y4, mPaint[0]);
		cavas.drawText("最低:", x0, y5, mPaint[0]);
		cavas.drawText("总市值:", x0, y6, mPaint[0]);
		cavas.drawText("流通盘:", x0, y7, mPaint[0]);
		cavas.drawText("均价:", x0, y8, mPaint[0]);
		cavas.drawText("加权均价:", x0, y9, mPaint[0]);
		cavas.drawText("上涨:", x0, y10, mPaint[0]);
		cavas.drawText("平盘:", x0, y11, mPaint[0]);
		cavas.drawText("下跌:", x0, y12, mPaint[0]);
		cavas.restore();
		mPaint[0].setColor(clr_fs_blue);
		mPaint[1].setColor(clr_fs_green);
		mPaint[2].setColor(clr_fs_red);
		mPaint[3].setColor(mTextColor);
		mPaint[4].setColor(clr_fs_yellow);
		mPaint[0].setTextAlign(Align.RIGHT);
		mPaint[1].setTextAlign(Align.RIGHT);
		mPaint[2].setTextAlign(Align.RIGHT);
		mPaint[3].setTextAlign(Align.RIGHT);
		mPaint[4].setTextAlign(Align.RIGHT);
		mPaint[1].setTextSize(theme_fs_bs5_textsize);
		mPaint[2].setTextSize(theme_fs_bs5_textsize);
		mPaint[3].setTextSize(theme_fs_bs5_textsize);
		mPaint[4].setTextSize(theme_fs_bs5_textsize);
		int numX = pb21R.right - 5;
		int indexTuShi = 0;
		if(values == null){
			cavas.save();
			cavas.drawText("---", numX, y0, mPaint[3]);
			cavas.drawText("---", numX, y1, mPaint[3]);
			cavas.drawText("---", numX, y2, mPaint[3]);
			cavas.drawText("---", numX, y3, mPaint[3]);
			cavas.drawText("---", numX, y4, mPaint[3]);
			cavas.drawText("---", numX, y5, mPaint[3]);
			cavas.drawText("---", numX, y6, mPaint[3]);
			cavas.drawText("---", numX, y7, mPaint[3]);
			cavas.drawText("---", numX, y8, mPaint[3]);
			cavas.drawText("---", numX, y9, mPaint[3]);
			cavas.drawText("---", numX, y10, mPaint[3]);
			cavas.drawText("---", numX, y11, mPaint[3]);
			cavas.drawText("---", numX, y12, mPaint[3]);
			cavas.restore();
		}else{
			cavas.save();
			// Current, high and low prices are colored against zuoShou: lower uses clr_fs_green,
			// equal mTextColor, higher clr_fs_red.
			switch(DecimalMath.compare(zuoSJ, zuoShou)){
			  case -1:
				  indexTuShi = 1;
				  break;
			  case 0:
				  indexTuShi = 3;
				  break;
			  case 1:
				  indexTuShi = 2;
				  break;
			  default:
				  break;
			}
			cavas.drawText(zuoSJ.toString(), numX, y0, mPaint[indexTuShi]);
			// Change and change rate pick their color by comparing their text with "0" instead of
			// a numeric comparison.
			switch(d.toString().compareTo("0")){
			  case -1:
				  indexTuShi = 1;
				  break;
			  case 0:
				  indexTuShi = 3;
				  break;
			  case 1:
				  indexTuShi = 2;
				  break;
			  default:
				  break;
			}
			cavas.drawText(d.toString(), numX, y1, mPaint[indexTuShi]);
			int decimalIndex = decimal - 1;
			new PriceValue();
			if(dr != null){
				switch(dr.toString().compareTo("0")){
				  case -1:
					  indexTuShi = 1;
					  break;
				  case 0:
					  indexTuShi = 3;
					  break;
				  case 1:
					  indexTuShi = 2;
					  break;
				  default:
					  break;
				}
				cavas.drawText(dr.format("%"), numX, y2, mPaint[indexTuShi]);
				cavas.drawText(zong.toString(), numX, y3, mPaint[4]);
				switch(DecimalMath.compare(zuiG, zuoShou)){
				  case -1:
					  indexTuShi = 1;
					  break;
				  case 0:
					  indexTuShi = 3;
					  break;
				  case 1:
					  indexTuShi = 2;
					  break;
				  default:
					  break;
				}
				cavas.drawText(zuiG.toString(), numX, y4, mPaint[indexTuShi]);
				switch(DecimalMath.compare(zuiD, zuoShou)){
				  case -1:
					  indexTuShi = 1;
					  break;
				  case 0:
					  indexTuShi = 3;
					  break;
				  case 1:
					  indexTuShi = 2;
					  break;
				  default:
					  break;
				}
				cavas.drawText(zuiD.toString(), numX, y5, mPaint[indexTuShi]);
				// Market value, float and turnover use clr_fs_yellow, the averages and the up
				// count clr_fs_red, the flat count mTextColor and the down count clr_fs_green.
				cavas.drawText(totalValue, numX, y6, mPaint[4]);
				cavas.drawText(circulation, numX, y7, mPaint[4]);
				cavas.drawText(avgPrice, numX, y8, mPaint[2]);
				cavas.drawText(weightedAvgPrice, numX, y9, mPaint[2]);
				cavas.drawText(String.valueOf(upCount), numX, y10, mPaint[2]);
				cavas.drawText(flatCount, numX, y11, mPaint[3]);
				cavas.drawText(String.valueOf(downCount), numX, y12, mPaint[1]);
			}
		}
    }
    
	/**
	 * Cached header label for the count tab. The first call picks the three-level or five-level
	 * string by PermissionChecker permission 2 and keeps it, so later permission changes do not
	 * change the label.
	 */
	private static String countStr = null;
	private static String getCountLabel() {
		String label = "";
		if (countStr != null)
			label = countStr;
		else {
			if (PermissionChecker.hasPermission(2)) {
				label = ResourceUtils.getString(R.string.kds_hq_trade_count_three);
				countStr = label;
			} else {
				label = ResourceUtils.getString(R.string.kds_hq_trade_count_five);
				countStr = label;
			}
		}
		return label;
	}
	/**
	 * Resource strings loaded on first use and kept for the life of the process, so a locale
	 * change after that is not picked up.
	 */
	private static String detailStr;
	private static String getDetailStr() {
		if(detailStr == null)
			detailStr = ResourceUtils.getString(R.string.kds_hq_trade_detail);
		return detailStr;
	}
	private static String priceScaleStr;
	private static String getPriceScaleStr() {
		if(priceScaleStr == null)
			priceScaleStr = ResourceUtils.getString(R.string.kds_hq_trade_price_scale);
		return priceScaleStr;
	}
	/**
	 * Formatted max and min written by each drawAxisLabels call and read only inside that call.
	 */
	private static String max_Price;
	private static String min_Price;
	private static String hqStr;
	public static void setMainType(int type) {
		mainType = type;
		
	}
}
