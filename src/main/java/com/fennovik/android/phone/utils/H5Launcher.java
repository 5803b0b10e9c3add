package com.fennovik.android.phone.utils;

import android.app.Activity;
import android.content.Context;

import com.fennovik.commons.verify.AppVerifier;

/**
 * Opens the YouWen (Q&A) H5 pages through YouWenUtils, and small helpers of the H5 entries.
 */
public class H5Launcher {

	/** Opens the YouWen page for that entry (operid) with the page info, as the user's trade account allows. */
	public static void openPage(Activity activity, String operid, String[] pageInfo) {
		YouWenUtils.callYouWenPage(activity, operid, pageInfo);
	}

	public static void launch(Activity activity, String operid, String[] pageInfo) {
		openPage(activity, operid, pageInfo);
	}

	/** The YouWen page URL for that entry, with the encrypted user data. */
	public static String buildUrl(Activity activity, String operid, String[] pageInfo) {
		return YouWenUtils.getFragmentArgument(activity, operid, pageInfo);
	}

	/** The signature of an installed package (see AppVerifier). */
	public static String getSignature(Context context, String packageName) {
		return AppVerifier.getSignature(context, packageName);
	}

	/** An account shown with its middle hidden: 13812345678 as 138****5678. */
	public static String formatAccount(String account) {
		if (account == null) return "";
		if (account.length() < 7) return account;
		return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
	}

	public static String maskAccount(String account) {
		return formatAccount(account);
	}
}
