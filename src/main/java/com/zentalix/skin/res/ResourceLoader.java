package com.zentalix.skin.res;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.io.InputStream;

/**
 * Skin resources: an item named "name" of the current skin is the asset themeFolder/&lt;SKIN&gt;/name (an SVG as
 * name.svg); a skin without it gives the app resource resId.
 */
public class ResourceLoader {

	private static String skinPath(String file) {
		return ColorConfig.THEME_FOLDER + "/" + ColorConfig.getCurSkinType() + "/" + file;
	}

	private static InputStream openSkinAsset(Context context, String file) {
		try {
			return context.getAssets().open(skinPath(file));
		} catch (Exception e) {
			return null;
		}
	}

	/** The SVG of that name in the current skin, else the SVG resource resId. */
	public static SVGParserRenderer load(Context context, String name, int resId) {
		String file = name.endsWith(".svg") ? name : name + ".svg";
		InputStream in = openSkinAsset(context, file);
		if (in != null) {
			try {
				return new SVGParserRenderer(context, in);
			} finally {
				try {
					in.close();
				} catch (Exception e) {
					// closed
				}
			}
		}
		return new SVGParserRenderer(context, resId);
	}

	public static SVGParserRenderer loadSvg(Context context, String name, int resId) {
		return load(context, name, resId);
	}

	public static SVGParserRenderer loadRaw(Context context, String name, int resId) {
		return load(context, name, resId);
	}

	public static SVGParserRenderer loadRenderContext(Context context, String name, int resId) {
		return load(context, name, resId);
	}

	public static SVGParserRenderer getSvgDrawable(Context context, String name, int resId) {
		return load(context, name, resId);
	}

	public static SVGParserRenderer getSvgIcon(Context context, String name, int resId) {
		return load(context, name, resId);
	}

	/** A picture of the skin (png/jpg/svg file named name), else the drawable resource resId. */
	public static Drawable getDrawable(Context context, String name, int resId) {
		if (name != null && !name.endsWith(".svg") && name.contains(".")) {
			InputStream in = openSkinAsset(context, name);
			if (in != null) {
				Drawable d = new BitmapDrawable(context.getResources(), in);
				try {
					in.close();
				} catch (Exception e) {
					// closed
				}
				return d;
			}
			return context.getResources().getDrawable(resId);
		}
		return load(context, name == null ? "" : name, resId);
	}

	public static Drawable loadDrawable(Context context, String name, int resId) {
		return getDrawable(context, name, resId);
	}
}
