/*
 * Holds chart text sizes and widths for the minute and K-line views, scaled from design values
 * through AutoUtils when the class loads. It also reads a resource flag that decides whether the
 * change field is coloured. Later fields and the static block depend on earlier ones, so the order
 * of the initialisers matters.
 */
package kds.szkingdom.android.phone.util;

import android.graphics.Paint;

import com.fennovik.common.android.resources.ResourceUtils;
import com.zhy.autolayout.utils.AutoUtils;

import custom.szkingdom2014.android.phone.R;

public class KCommonKlineField {

	/**
	 * Read once, when the class loads.
	 */
	public static boolean isChartFieldChangeColor = ResourceUtils.getBoolean(R.bool.hq_stockDetail_klineChart_zdField_isChangeColor);

	//分时左边   价格字体大小 
	public static float Minute_leftPriceTextSize = AutoUtils.getPercentWidthSize(24);
	//分时右边   涨幅字体大小
	public static float Minute_RightZdfTextSize = AutoUtils.getPercentWidthSize(24);
	
	/**
	 * Copies the right-side size at class load; later changes to Minute_RightZdfTextSize affect
	 * neither this value nor the measured width.
	 */
	public static final float Minute_RightZdfFixTextSize = Minute_RightZdfTextSize;
	
	
	//分时右边   涨幅字体固定宽度
	public static final float Minute_RightZdfFixedWidth ;
	//分时数据   数据字体大小(竖屏)
	public static float Minute_dataTextSize_portrait = AutoUtils.getPercentWidthSize(20);
	//分时数据   数据字体偏移参数(竖屏)
	public static float Minute_dataText_Offset_Bits = AutoUtils.getPercentHeightSizeBigger(3);
	//分时五档   价格字体大小
	public static float Minute_wudangPriceTextSize = AutoUtils.getPercentWidthSizeBigger(24);
	//分时五档   数量字体大小
	public static float Minute_wudangCountTextSize = AutoUtils.getPercentWidthSizeBigger(22);
	
	
	
	//K线左边   价格字体大小
	public static float Kline_leftPriceTextSize = AutoUtils.getPercentWidthSize(24);
	//K线右边   涨幅字体 内左 边距 像素
	public static float Kline_RightZdfPadding = AutoUtils.getPercentWidthSize(4);
	//K线顶部   矩形的高度
	public static float Kline_topBlockGapHeight;
	
	//分时快照右边宽度
	public static final int theme_fs_bs5_body_width = AutoUtils.getPercentWidthSize(228);
	//分时 分时快照缩进值调整 
	public static final float theme_fs_bs5_vertical_screen_zoom_scale = 0.95f;
	//分时 分时快照字体缩进值调整 
	public static final float theme_fs_bs5_text_reduceFontSize = AutoUtils.getPercentWidthSizeBigger(1) * 1.4f;

	
	
	static{
		// Measures "+99.99%" at the fixed size, so every change-rate label gets one width wide
		// enough for that string. This runs after the field initialisers above, so the size is
		// already set.
		Paint p = new Paint();
		p.setTextSize(Minute_RightZdfFixTextSize);
		Minute_RightZdfFixedWidth = p.measureText("+99.99%"); 
	}
}
