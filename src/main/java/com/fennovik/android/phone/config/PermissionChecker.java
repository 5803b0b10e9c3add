package com.fennovik.android.phone.config;

import android.content.Context;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * The product (brand variant) the quote screens are laid out for: integer resource kconfigs_custom_style_mode. 0 is
 * the standard layout of this build; 2 selects the guoyuan variant's layout (three-level order book, gradient top
 * bar, fixed index colours).
 */
public class PermissionChecker {

	public static int getMode() {
		Context c = AppContextHolder.getContext();
		int id = c.getResources().getIdentifier("kconfigs_custom_style_mode", "integer", c.getPackageName());
		return id != 0 ? c.getResources().getInteger(id) : 0;
	}

	public static boolean isProduct(int product) {
		return getMode() == product;
	}

	public static boolean isMode(int mode) {
		return getMode() == mode;
	}

	public static boolean hasPermission(int mode) {
		return isMode(mode);
	}

	/** The stock detail serves its own action bar (自选/刷新/搜索): the variant's, or any build that shows that bar. */
	public static boolean isAllowed(int mode) {
		return isMode(mode) || ResourceUtils.getBoolean(R.bool.hq_stockinfo_action_bar_is_show_add);
	}

	/** Any layout other than the standard one shows the tab indicators. */
	public static boolean hasPermission() {
		return getMode() != 0;
	}

	public static boolean isIndicatorAllowed() {
		return hasPermission();
	}

	public static boolean isCustomStyle() {
		return isMode(2);
	}

	public static boolean useGradientTopBar() {
		return isMode(2);
	}
}
