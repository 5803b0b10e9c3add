package kds.szkingdom.commons.android.theme.svg;

import android.content.Context;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.res.ResourceLoader;

/**
 * SVG icons of the current skin by name, else from the app's resources.
 */
public class SVGManager {

	public static SVGParserRenderer getSVGParserRenderer(Context context, String name, int resId) {
		return ResourceLoader.load(context, name, resId);
	}

	/** The icon of that name: the skin's, else the raw or drawable resource of that name. */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		if (id == 0) id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return ResourceLoader.load(context, name, id);
	}
}
