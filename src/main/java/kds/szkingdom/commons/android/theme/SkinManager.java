package kds.szkingdom.commons.android.theme;

import android.content.Context;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.commons.util.file.FileUtils;
import com.zentalix.skin.ColorConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's skin: the current skin name (kept by ColorConfig in prefs), its colours by name and the listeners told
 * when it changes. The skins are the folders of assets/themeFolder.
 */
public class SkinManager {

	/** Also a ColorConfig listener: the same callback. */
	public interface OnSkinChangeListener extends ColorConfig.SkinChangeListener {
	}

	private static SkinManager instance;
	private static final List<OnSkinChangeListener> listeners = new ArrayList<OnSkinChangeListener>();
	private String pendingSkin;

	public static synchronized SkinManager getInstance(Context context) {
		if (instance == null) {
			if (context != null) AppContextHolder.setContext(context);
			instance = new SkinManager();
		}
		return instance;
	}

	public static SkinManager getInstance() {
		return getInstance(null);
	}

	public static String getCurSkinType() {
		return ColorConfig.getCurSkinType();
	}

	public static int getColor(String name) {
		return ColorConfig.getColor(name);
	}

	public static int getColor(String name, int def) {
		return ColorConfig.getColor(name, def);
	}

	/** "night" for the dark skins (NIGHT_MODE, BLACK_SKIN), else "day": the skin names of the trading H5 pages. */
	public static String getJiaoYiSkin(Context context) {
		String s = getCurSkinType();
		return "NIGHT_MODE".equalsIgnoreCase(s) || "BLACK_SKIN".equalsIgnoreCase(s) ? "night" : "day";
	}

	/** The skins in assets/themeFolder, each with the SkinName of its config. */
	public static List<ThemeInfo> getThemeList(Context context) {
		List<ThemeInfo> list = new ArrayList<ThemeInfo>();
		try {
			String[] entries = context.getAssets().list(ColorConfig.THEME_FOLDER);
			if (entries == null) return list;
			java.util.Set<String> names = new java.util.LinkedHashSet<String>();
			for (String e : entries) {
				// a folder name (some asset managers give the files below it: "SKIN/config")
				names.add(e.contains("/") ? e.substring(0, e.indexOf('/')) : e);
			}
			for (String key : names) {
				String text = FileUtils.readFile(context, ColorConfig.THEME_FOLDER + "/" + key + "/config");
				if (text == null) continue;
				ThemeInfo t = new ThemeInfo();
				t.SkinKey = key;
				try {
					JSONObject o = new JSONObject(text);
					t.SkinName = o.optString("SkinName", key);
					t.version = o.optString("version", null);
				} catch (Exception e) {
					t.SkinName = key;
				}
				list.add(t);
			}
		} catch (Exception e) {
			// no skins
		}
		return list;
	}

	public void setCurSkinType(String skinType) {
		pendingSkin = skinType;
	}

	/** Makes the skin set by setCurSkinType current and tells the listeners. */
	public void updateCurSkin() {
		if (pendingSkin != null) {
			ColorConfig.setCurSkinType(pendingSkin);
			pendingSkin = null;
		}
		String s = getCurSkinType();
		for (OnSkinChangeListener l : new ArrayList<OnSkinChangeListener>(listeners)) {
			l.onSkinChanged(s);
		}
	}

	public static void setOnSkinChangeListener(OnSkinChangeListener l) {
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public static void removeOnSkinChangeListener(OnSkinChangeListener l) {
		listeners.remove(l);
	}
}
