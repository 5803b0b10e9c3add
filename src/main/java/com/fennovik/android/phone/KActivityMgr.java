package com.fennovik.android.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.commons.log.Logger2;

/**
 * Starts the app's screens: by class or class name (the names held in string resources), with a bundle, an optional
 * request code (-1: none) and whether the calling activity finishes. Function codes of the server config
 * (KDS_Bind_ZJZH, KDS_SM_YJSG ...) map to the class name in the string resource named like the code; the intent URI
 * built for a code carries hasFunction=false when the app has no such screen. A class name the app does not have starts
 * nothing (logged).
 */
public class KActivityMgr {

	public enum ActivityStatus {
		ON_CREATE, ON_RESUME, ON_PAUSE, ON_DESTROY
	}

	/** State of the main screen, set by it. */
	public static ActivityStatus mainActivityStatus = ActivityStatus.ON_DESTROY;
	/** True while a trading screen is in front. */
	public static boolean isActionJiaoYiMode = false;

	private static Activity activityOf(Object host) {
		if (host instanceof ActivityHost) return ((ActivityHost) host).getHostActivity();
		return (Activity) host;
	}

	/** The screen class of that name; null (logged) when the app has none. */
	private static Class<?> classOf(String className) {
		try {
			return Class.forName(className.trim());
		} catch (ClassNotFoundException | NullPointerException e) {
			Logger2.error("KActivityMgr", "no screen class " + className);
			return null;
		}
	}

	// ---- by class

	public static void switchActivity(ActivityHost host, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
		if (cls == null) return;
		Activity a = activityOf(host);
		Intent intent = new Intent(a, cls);
		if (bundle != null) intent.putExtras(bundle);
		if (requestCode >= 0) {
			a.startActivityForResult(intent, requestCode);
		} else {
			a.startActivity(intent);
		}
		if (finish) a.finish();
	}

	public static void switchActivity(ActivityHost host, Class<?> cls, Bundle bundle, boolean finish) {
		switchActivity(host, cls, bundle, -1, finish);
	}

	public static void switchActivity(ActivityHost host, Class<?> cls, boolean finish) {
		switchActivity(host, cls, null, -1, finish);
	}

	// ---- by class name

	public static void switchActivity(ActivityHost host, String className, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, classOf(className), bundle, requestCode, finish);
	}

	public static void switchActivity(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, classOf(className), bundle, -1, finish);
	}

	public static void switchActivityByName(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, className, bundle, finish);
	}

	public static void switchActivityForResult(ActivityHost host, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, cls, bundle, requestCode, finish);
	}

	public static void switchActivityForResult(ActivityHost host, String className, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, className, bundle, requestCode, finish);
	}

	// ---- other names callers use for the same start

	public static void startActivity(ActivityHost host, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, cls, bundle, requestCode, finish);
	}

	public static void startActivity(ActivityHost host, Class<?> cls, Bundle bundle, boolean finish) {
		switchActivity(host, cls, bundle, -1, finish);
	}

	public static void startActivity(ActivityHost host, String className, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, className, bundle, requestCode, finish);
	}

	public static void startActivity(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, className, bundle, -1, finish);
	}

	public static void switchActivity(ActivityHost host, Class<?> cls) {
		switchActivity(host, cls, null, -1, false);
	}

	public static void startActivity(ActivityHost host, Class<?> cls) {
		switchActivity(host, cls, null, -1, false);
	}

	public static void startActivity(Context context, Intent intent) {
		startActivityByIntent(context, intent);
	}

	public static void open(ActivityHost host, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, cls, bundle, requestCode, finish);
	}

	public static void open(ActivityHost host, Class<?> cls, Bundle bundle, boolean finish) {
		switchActivity(host, cls, bundle, -1, finish);
	}

	public static void open(ActivityHost host, Class<?> cls, boolean finish) {
		switchActivity(host, cls, null, -1, finish);
	}

	public static void open(ActivityHost host, String className, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, className, bundle, requestCode, finish);
	}

	public static void open(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, className, bundle, -1, finish);
	}

	public static void openActivity(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, className, bundle, -1, finish);
	}

	public static void startActivityByName(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, className, bundle, -1, finish);
	}

	public static void switchActivityByClass(ActivityHost host, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, cls, bundle, requestCode, finish);
	}

	public static void switchActivityWithCode(ActivityHost host, String className, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, className, bundle, requestCode, finish);
	}

	public static void startActivityForResult(ActivityHost host, String className, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, className, bundle, requestCode, finish);
	}

	public static void gotoActivityClass(ActivityHost host, Class<?> cls, Bundle bundle, boolean finish) {
		switchActivity(host, cls, bundle, -1, finish);
	}

	public static void gotoActivity(ActivityHost host, Class<?> cls, Bundle bundle, int requestCode, boolean finish) {
		switchActivity(host, cls, bundle, requestCode, finish);
	}

	public static void gotoActivity(ActivityHost host, Class<?> cls, Bundle bundle, boolean finish) {
		switchActivity(host, cls, bundle, -1, finish);
	}

	public static void gotoActivity(ActivityHost host, String className, Bundle bundle, boolean finish) {
		switchActivity(host, className, bundle, -1, finish);
	}

	// ---- intents

	public static void startActivityByIntent(Context context, Intent intent) {
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startIntent(Context context, Intent intent) {
		startActivityByIntent(context, intent);
	}

	public static void gotoIntent(Context context, Intent intent) {
		startActivityByIntent(context, intent);
	}

	/** An H5 page in a WebView screen: title shown or not, login flag, URL; no URL opens no page. */
	public static void startH5Activity(Context context, Class<?> cls, String titleVisibility, String webViewLoginFlag, String url) {
		if (TextUtils.isEmpty(url)) return;
		Intent intent = new Intent(context, cls);
		intent.putExtra("key_h5url", url);
		intent.putExtra("src_TitleVisibility", titleVisibility);
		intent.putExtra("webViewLoginFlag", webViewLoginFlag);
		startActivityByIntent(context, intent);
	}

	/** An H5 page (an advert's link), its title shown or not as the advert's flag says. */
	public static void switchWebActivity(Context context, Class<?> cls, String titleVisibility, String isLoginWeb, String url) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("key_h5url", url);
		intent.putExtra("src_TitleVisibility", titleVisibility);
		intent.putExtra("webViewLoginFlag", isLoginWeb);
		startActivityByIntent(context, intent);
	}

	// ---- function codes

	/** The intent for a function code: the screen named by the string resource of that name, with code and value. */
	public static Intent getIntent(String functionCode, String value, String sourcePage) {
		Context c = AppContextHolder.getContext();
		Intent intent = new Intent();
		intent.putExtra("functionCode", functionCode);
		if (value != null) intent.putExtra("InputContent", value);
		if (sourcePage != null) intent.putExtra("sourcePageName", sourcePage);
		int id = functionCode == null ? 0 : c.getResources().getIdentifier(functionCode, "string", c.getPackageName());
		String className = id != 0 ? c.getString(id) : null;
		if (className != null && className.length() > 0) {
			intent.setComponent(new ComponentName(c.getPackageName(), className));
			intent.putExtra("hasFunction", true);
		} else {
			intent.setAction(c.getPackageName() + ".action.FUNCTION");
			intent.putExtra("hasFunction", false);
		}
		return intent;
	}

	public static String getFunctionUri(String functionCode, String value) {
		return getIntent(functionCode, value, null).toUri(Intent.URI_INTENT_SCHEME);
	}

	public static String getActionUri(String functionCode, String value) {
		return getFunctionUri(functionCode, value);
	}

	public static String getIntentUri(String functionCode, String sourcePage) {
		return getIntent(functionCode, null, sourcePage).toUri(Intent.URI_INTENT_SCHEME);
	}

	/** The trading function of a stock: function code with stock code and market. */
	public static String buildUrl(String functionCode, String stockCode, String marketId) {
		Intent intent = getIntent(functionCode, stockCode, null);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("marketId", marketId);
		// the trade screens read the code as InputContentKey and open the trade page named by "url": the margin
		// page for the margin codes (KDS_RZRQ_PTMR, KDS_RZRQHuanKuan ...), the ordinary trade page for the others
		intent.putExtra("InputContentKey", functionCode);
		boolean margin = functionCode != null && functionCode.startsWith("KDS_RZRQ");
		intent.putExtra("url", AppContextHolder.getContext().getString(margin
				? zhongxinjiantou.fennovik.android.newphone.R.string.mode_rzrq_homepage_loginstatus
				: zhongxinjiantou.fennovik.android.newphone.R.string.mode_jy_homepage_loginstatus));
		return intent.toUri(Intent.URI_INTENT_SCHEME);
	}
}
