package com.elbenix.tpsvg.paint;

import android.graphics.Paint;

/**
 * Builds a Paint and reduces the font size, starting from the given size in steps of 0.5,
 * until the text fits within a given width.
 */
public class TextFitter {
	
	/**
	 * Shrinks from maxHeight in 0.5 steps: starting at 20, three steps end at 18.5.
	 */
	public static float fitTextSize(float width, float maxHeight, String text) {
		Paint textPaint = new Paint();
		float textSize = maxHeight;
		textPaint.setTextSize(textSize);
		
		while(textPaint.measureText(text) > width) {
			textSize -= 0.5F;
			textPaint.setTextSize(textSize);
		}
		
		return textSize;
		
	}
}
