/*
 * Computes an installed package's signing fingerprint: an MD5 digest over the first signing
 * certificate's bytes, written as upper-case hex. Any exception, such as an unknown package name,
 * gives an empty string, as does a package with no signatures.
 */
package com.fennovik.commons.verify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The signature of the installed app: MD5 of its first signing certificate, upper-case hex. "" when the package
 * manager gives none.
 */
public class AppVerifier {

	public static String getSignature(Context context) {
		return getSignature(context, context.getPackageName());
	}

	@SuppressWarnings("deprecation")
	public static String getSignature(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] sigs = info.signatures;
			if (sigs == null || sigs.length == 0) return "";
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest(sigs[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking turns the byte into an int from 0 to 255, so byte -1 prints as "FF". Two
				// digits for each of the 16 MD5 bytes make 32 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
