/*
 * Turns drawables into bitmaps, and recolours a bitmap to one solid colour while keeping each
 * pixel's alpha.
 */
package com.fennovik.android.phone.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Bitmaps from drawables, and recoloured icons. */
public class BitmapUtil {
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable that already holds a bitmap returns that bitmap as it is, without drawing.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so it gets a 1x1 bitmap and createBitmap
		// still succeeds.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap tintBitmap(Bitmap src, int color) {
		return changeBitmapColor(src, color);
	}

	/** The icon in one colour: every drawn pixel takes the RGB colour color, keeping its transparency. */
	public static Bitmap changeBitmapColor(Bitmap src, int color) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// OR-ing 0xFF000000 makes color fully opaque, so 0x00FF0000 still tints red. SRC_IN then
		// draws that colour only where src has alpha.
		paint.setColorFilter(new PorterDuffColorFilter(0xFF000000 | color, PorterDuff.Mode.SRC_IN));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}
}
