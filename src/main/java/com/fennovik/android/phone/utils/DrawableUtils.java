/*
 * Builds rounded-rectangle ShapeDrawables filled with one colour. Every public factory goes
 * through roundRect, and the change-rate variants first map their argument through zdfColor.
 * roundRect is the only place a shape is made, so a change to corner handling there reaches all of
 * them.
 */
package com.fennovik.android.phone.utils;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Rounded backgrounds of quote cells: a plain colour, or the rise/flat/fall colour of a change rate. The rate's colour
 * is given as its index 0 (fall), 1 (flat), 2 (rise) or as one of the quote colours (dpzColors); the background takes
 * the list shade (listColors) of that index.
 */
public class DrawableUtils {

	public static ShapeDrawable roundRect(int color, float radius) {
		// RoundRectShape takes eight radii, an x and y pair for each of the four corners starting
		// top-left; repeating one value gives equal circular corners, and the null inset and inner
		// radii make a filled shape with no hole.
		float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(radii, null, null));
		d.getPaint().setColor(color);
		return d;
	}

	/**
	 * Values 0 to 2 are taken as the index itself, so a real colour in that range is never looked
	 * up; any other value is searched in dpzColors, and the last matching position wins. E.g.
	 * colorOrIndex equal to dpzColors[2] gives listColors[2].
	 */
	static int zdfColor(int colorOrIndex, int[] dpzColors, int[] listColors) {
		int idx = -1;
		if (colorOrIndex >= 0 && colorOrIndex <= 2) {
			idx = colorOrIndex;
		} else if (dpzColors != null) {
			for (int i = 0; i < dpzColors.length; i++) {
				if (dpzColors[i] == colorOrIndex) idx = i;
			}
		}
		// With no index found, or no list shade at that index, the argument comes back unchanged
		// and is used as a plain colour.
		if (idx < 0 || listColors == null || idx >= listColors.length) return colorOrIndex;
		return listColors[idx];
	}

	public static ShapeDrawable createRoundRectDrawable(int color, int radius) {
		return roundRect(color, radius);
	}

	public static ShapeDrawable createRoundedDrawable(int color, int radius) {
		return roundRect(color, radius);
	}

	public static ShapeDrawable createRoundedBackground(int color, int radius) {
		return roundRect(color, radius);
	}

	public static ShapeDrawable createRoundRect(int color, int radius) {
		return roundRect(color, radius);
	}

	public static ShapeDrawable roundedRect(int color, int radius) {
		return roundRect(color, radius);
	}

	public static ShapeDrawable createZdfDrawable(int colorOrIndex, int[] dpzColors, int[] listColors, int radius) {
		return roundRect(zdfColor(colorOrIndex, dpzColors, listColors), radius);
	}

	public static ShapeDrawable createTrendBackground(int colorOrIndex, int[] dpzColors, int[] listColors, int radius) {
		return roundRect(zdfColor(colorOrIndex, dpzColors, listColors), radius);
	}

	public static ShapeDrawable getZdfBgDrawable(int colorOrIndex, int[] dpzColors, int[] listColors, int radius) {
		return roundRect(zdfColor(colorOrIndex, dpzColors, listColors), radius);
	}

	public static ShapeDrawable createZdfBgDrawable(int colorOrIndex, int[] dpzColors, int[] listColors, int radius) {
		return roundRect(zdfColor(colorOrIndex, dpzColors, listColors), radius);
	}

	public static ShapeDrawable createGradientDrawable(int colorOrIndex, int[] dpzColors, int[] listColors, int radius) {
		return roundRect(zdfColor(colorOrIndex, dpzColors, listColors), radius);
	}
}
