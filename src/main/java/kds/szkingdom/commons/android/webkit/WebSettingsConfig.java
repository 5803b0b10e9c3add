package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

/**
 * The settings all the app's H5 pages share: JavaScript, DOM storage and file access on, UTF-8 text, pages fitted
 * to the screen, no zoom buttons.
 */
public class WebSettingsConfig {
	private static final WebSettingsConfig INSTANCE = new WebSettingsConfig();

	public static WebSettingsConfig getInstance() {
		return INSTANCE;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void apply(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
	}
}
