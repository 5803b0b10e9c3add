/*
 * Replaces the base drawing with a skin background and four lines of horizontally centred text:
 * title, centre title, stock name, then zdStr and zdfStr joined by two spaces. Sizes, colors,
 * strings and both paints come from BaseDataView, and titlePaint is reconfigured before each line.
 * The block's height is summed once and the block is centred vertically, so every baseline is an
 * offset from its top.
 */
package com.fennovik.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.modeTougu.android.phone.R;

import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class ZXJTBaseDataView extends BaseDataView{

	public ZXJTBaseDataView(Context context) {
		super(context);
	}
	@Override
	protected void drawMethod(Canvas canvas) {
		canvas.drawColor(SkinManager.getColor("contentBackgroundColor"));
		// Sum of the four text sizes plus padding, used as the block height; a view height of 300
		// and a sum of 100 put the block's top at 100.
		int singleWidth = titleSize + padding + centerTextSize + stockNameSize  + summayTextSize;
		
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(titleColor);
		titlePaint.setTypeface(Typeface.DEFAULT); 
		float titleX = (getWidth() - titlePaint.measureText(titleStr)) / 2.0f ;
		// The title baseline is titleSize below the block top, raised by digitalSpacing.
		float titleY = ((getHeight() - singleWidth) / 2) + titleSize - digitalSpacing ;
		
		canvas.drawText(titleStr, titleX, titleY, titlePaint);
		
		/********* 画centerTtitleStr的参数start *********/
		linePaint.setColor(0xffdddddd);
		
		titlePaint.setTypeface(Typeface.DEFAULT); 
		titlePaint.setTextSize(centerTextSize);
		titlePaint.setColor(centerTtitleColor);
		linePaint.setColor(centerTtitleColor);
		float indexX = (getWidth() - titlePaint.measureText(centerTtitleStr)) / 2.0f ;
		float indexY = ((getHeight() - singleWidth) / 2 ) + titleSize + 
				centerTextSize;
		canvas.drawText(centerTtitleStr, indexX, indexY, titlePaint);
		
		/********* 画centerTtitleStr的参数end *********/
		
		/********* 画stockNameStr的参数start *********/
		titlePaint.setTypeface(Typeface.DEFAULT); 
		titlePaint.setTextSize(stockNameSize);
		titlePaint.setColor(stockNameColor);	
		float stockNameX = (getWidth() - titlePaint.measureText(stockNameStr)) / 2.0f ;
		// Stacks the stock-name size and padding under the title and centre-title sizes, so
		// padding is the gap above this line.
		float stockNameY = ((getHeight() - singleWidth) / 2 ) + titleSize + 
				+ centerTextSize + stockNameSize + padding;
		canvas.drawText(stockNameStr, stockNameX, stockNameY, titlePaint);
		/********* 画stockNameStr的参数end *********/
		
		/********* 画zdStr和zdfStr的参数start *********/
		titlePaint.setTypeface(Typeface.DEFAULT); 
		titlePaint.setTextSize(summayTextSize);
		// Uses either the base zdColor or a fixed skin text color, chosen by a boolean resource.
		if (ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
		    titlePaint.setColor(zdColor);  
        } else {
            titlePaint.setColor(SkinManager.getColor("hqMode_stockListField_textcolor")); 
        }
		// Measures both parts, including the two spaces, so the joined string is centred as one
		// piece.
		float zdX = (getWidth() - titlePaint.measureText(zdStr) - titlePaint.measureText("  " + zdfStr)) / 2.0f ;
		// The last baseline falls digitalSpacing below the block's bottom.
		float zdY = ((getHeight() - singleWidth) / 2) + singleWidth + digitalSpacing;
		canvas.drawText(zdStr + "  " + zdfStr, zdX, zdY, titlePaint);
		/********* 画zdStr和zdfStr的参数end *********/
	}
}
