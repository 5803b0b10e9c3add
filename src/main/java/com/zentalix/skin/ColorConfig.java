package com.zentalix.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.zentalix.skin.res.ResourceLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The colours of the current skin. A skin is the folder assets/themeFolder/&lt;SKIN&gt;/ whose file "config" is JSON:
 * {"SkinKey": ..., "SkinName": ..., "colors": {"name": "#AARRGGBB", ...}}. A name the skin does not give is looked up
 * as a colour resource of that name, else the caller's default is used. The current skin is kept in the prefs file
 * SkinConfig (key CUR_SKIN_TYPE), default R.string.kconfigs_defaultSkin.
 */
public class ColorConfig {
	public static final String PREFS = "SkinConfig";
	public static final String KEY_SKIN = "CUR_SKIN_TYPE";
	public static final String THEME_FOLDER = "themeFolder";

	public interface SkinChangeListener {
		void onSkinChanged(String skinName);
	}

	private static final List<SkinChangeListener> listeners = new ArrayList<SkinChangeListener>();
	private static final Map<String, String> colors = new HashMap<String, String>();
	private static String loadedSkin;
	private static String skinName;

	private static Context ctx() {
		return AppContextHolder.getContext();
	}

	public static String getDefaultSkin() {
		Context c = ctx();
		int id = c.getResources().getIdentifier("kconfigs_defaultSkin", "string", c.getPackageName());
		return id != 0 ? c.getString(id) : "RED_SKIN";
	}

	public static String getCurSkinType() {
		return SharedPrefs.get(PREFS, KEY_SKIN, getDefaultSkin());
	}

	public static String getCurrentSkin() {
		return getCurSkinType();
	}

	public static String getSkinType() {
		return getCurSkinType();
	}

	public static String getThemeMode() {
		return getCurSkinType();
	}

	public static String getThemeName() {
		return getCurSkinType();
	}

	public static void setCurSkinType(String skinType) {
		if (skinType != null) {
			SharedPrefs.put(PREFS, KEY_SKIN, skinType);
		}
	}

	/** The shown name of the current skin (its config's SkinName). */
	public static String getSkinName() {
		ensureLoaded();
		return skinName != null ? skinName : getCurSkinType();
	}

	private static synchronized void ensureLoaded() {
		String skin = getCurSkinType();
		if (skin.equals(loadedSkin)) return;
		colors.clear();
		skinName = null;
		loadedSkin = skin;
		String text = com.fennovik.commons.util.file.FileUtils.readFile(ctx(), THEME_FOLDER + "/" + skin + "/config");
		if (text == null) return;
		try {
			JSONObject o = new JSONObject(text);
			skinName = o.optString("SkinName", null);
			JSONObject c = o.optJSONObject("colors");
			if (c != null) {
				Iterator<String> keys = c.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					colors.put(k, c.optString(k));
				}
			}
		} catch (Exception e) {
			// a broken skin file gives the resource colours
		}
	}

	/** Reads the current skin again and tells the listeners. */
	public static void reload(Context context) {
		synchronized (ColorConfig.class) {
			loadedSkin = null;
		}
		ensureLoaded();
		String skin = getCurSkinType();
		for (SkinChangeListener l : new ArrayList<SkinChangeListener>(listeners)) {
			l.onSkinChanged(skin);
		}
	}

	public static void applySkin(Context context) {
		reload(context);
	}

	/** The colour text ("#RRGGBB" ...) of a name in the current skin, else the resource colour's, else def. */
	public static String getColorValue(String name, String def) {
		ensureLoaded();
		String v = colors.get(name);
		if (v != null && v.length() > 0) return v;
		Context c = ctx();
		int id = c.getResources().getIdentifier(name, "color", c.getPackageName());
		if (id != 0) {
			return String.format("#%08X", c.getResources().getColor(id));
		}
		return def;
	}

	public static String getString(String name, String def) {
		return getColorValue(name, def);
	}

	public static int getColor(String name, int def) {
		String v = getColorValue(name, null);
		if (v == null) return def;
		try {
			return Color.parseColor(v.trim());
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	/** The colour text of a name (e.g. an icon fill colour), else def. */
	public static String getColor(String name, String def) {
		return getColorValue(name, def);
	}

	public static int getColor(String name) {
		return getColor(name, Color.BLACK);
	}

	public static int getColorOrDefault(String name, int def) {
		return getColor(name, def);
	}

	public static int get(String name, int def) {
		return getColor(name, def);
	}

	public static int getSkinColor(String name, int def) {
		return getColor(name, def);
	}

	/** The skin's image of that name (assets/themeFolder/SKIN/name), else the resource. */
	public static Drawable getDrawable(Context context, String name, int resId) {
		return ResourceLoader.getDrawable(context, name, resId);
	}

	public static void loadImage(Context context, ImageView view, String name, int resId) {
		if (view != null) view.setImageDrawable(getDrawable(context, name, resId));
	}

	public static void loadSkinImage(Context context, ImageView view, String name, int resId) {
		if (view != null) view.setImageDrawable(getDrawable(context, name, resId));
	}

	public static void setOnSkinChangeListener(SkinChangeListener l) {
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public static void removeOnSkinChangeListener(SkinChangeListener l) {
		listeners.remove(l);
	}
}
