package com.fennovik.android.phone.utils;

import android.content.Context;
import android.util.Base64;

import com.fennovik.common.android.resources.AppContextHolder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding, Base64 text) for the user data passed to the YouWen pages. The key is the one the
 * YouWen service issues, set as the string resource kds_youwen_des_key (24 characters); without it nothing can be
 * encrypted and the methods throw.
 */
public class TripleDesCipher {

	private static javax.crypto.SecretKey key() throws Exception {
		Context c = AppContextHolder.getContext();
		int id = c.getResources().getIdentifier("kds_youwen_des_key", "string", c.getPackageName());
		String k = id != 0 ? c.getString(id) : "";
		if (k.length() < 24) throw new IllegalStateException("no YouWen key set");
		return SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k.getBytes("UTF-8")));
	}

	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key());
		byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key());
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
	}
}
