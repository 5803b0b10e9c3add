/*
 * Stores the chosen Chinese variant in shared prefs, applies it to the app resources'
 * configuration, then calls every registered listener. The listener list and the instance are
 * static, so all LanguageUtils objects share them. The constructor only records a non-null context
 * in AppContextHolder, which setLanguage needs to update resources.
 */
package com.fennovik.android.phone.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: simplified or traditional Chinese, kept in prefs (user_data, key_language). Setting it updates
 * the resources' locale and tells the listeners, which redraw their texts.
 */
public class LanguageUtils {

	public interface LanguageChangeListener {
		void onLanguageChange();
	}

	/** Other names callers use for the same listener. */
	public interface OnLanguageChangeListener extends LanguageChangeListener {
	}

	public interface KsLanguageChangeListener extends LanguageChangeListener {
	}

	private static final String PREFS = "user_data";
	private static final String KEY = "key_language";
	private static LanguageUtils instance;
	private static final List<LanguageChangeListener> listeners = new ArrayList<LanguageChangeListener>();

	public LanguageUtils(Context context) {
		if (context != null) AppContextHolder.setContext(context);
	}

	public static synchronized LanguageUtils getInstance() {
		if (instance == null) instance = new LanguageUtils(null);
		return instance;
	}

	/** Locale.TRADITIONAL_CHINESE when chosen, else Locale.SIMPLIFIED_CHINESE. */
	public static Locale getCurrentLocale() {
		// Any stored value other than exactly zh_TW reads as simplified, including a missing
		// entry, which defaults to zh_CN.
		String v = SharedPrefs.get(PREFS, KEY, "zh_CN");
		return "zh_TW".equals(v) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
	}

	public static Locale getLocale() {
		return getCurrentLocale();
	}

	public static Locale curLanguageSet() {
		return getCurrentLocale();
	}

	public static Locale getCurrentLanguage() {
		return getCurrentLocale();
	}

	@SuppressWarnings("deprecation")
	public void setLanguage(Locale locale) {
		// Only TRADITIONAL_CHINESE selects traditional; any other locale, including null, stores
		// and applies simplified.
		boolean traditional = Locale.TRADITIONAL_CHINESE.equals(locale);
		SharedPrefs.put(PREFS, KEY, traditional ? "zh_TW" : "zh_CN");
		Context c = AppContextHolder.getContext();
		// Without a context the choice is still saved and listeners still run, but the resources
		// keep their current locale.
		if (c != null) {
			Resources res = c.getResources();
			Configuration conf = res.getConfiguration();
			conf.locale = traditional ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
			res.updateConfiguration(conf, res.getDisplayMetrics());
		}
		// Iterating over a copy lets a listener add or remove listeners during its callback
		// without a ConcurrentModificationException.
		for (LanguageChangeListener l : new ArrayList<LanguageChangeListener>(listeners)) {
			l.onLanguageChange();
		}
	}

	public void addLanguageChangeListener(LanguageChangeListener l) {
		// Duplicates are ignored, so each listener is called once per change.
		if (l != null && !listeners.contains(l)) listeners.add(l);
	}

	public void removeLanguageChangeListener(LanguageChangeListener l) {
		listeners.remove(l);
	}
}
