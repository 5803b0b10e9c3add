/*
 * Reads and writes small user and session values as strings, plus one boolean flag, in a single
 * private SharedPreferences file named "108". Each value has a fixed key constant and a getter and
 * setter pair. Getters return null, or false for the install flag, until the matching setter has
 * run. Every setter calls commit, so the write is on disk before it returns and blocks the calling
 * thread until then. getUserSavePwdState and setUserSavePwdState take their key from the caller,
 * so those entries share the file with the fixed keys.
 */
package com.example.zxjt108.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
	/**
	 * These constants are the stored key names. Changing one orphans any value already saved under
	 * the old name.
	 */
	private static final String departcity ="departcity";//市
	/**
	 * The constant name has a third s, but the key it stores under is id_address.
	 */
	private static final String id_addresss ="id_address";//地址
	private static final String user_city ="user_city";
    private static final String install_flag = "install_flag";
    private static final String user_orderId = "user_orderid";
    private static final String user_bird = "user_bird";
    private static final String user_idtypekey = "user_idtypekey";
    private static final String user_idtypevalue = "user_idtypevalue";
    private static final String user_idno = "user_idno";
    private static final String user_phone = "user_phone";
    private static final String user_name = "user_name";
    private static final String departname = "departname";
    /**
     * Stores the cookie text under the key cookie. Nothing here checks or expires it; it stays
     * until overwritten.
     */
    private static final String cookie="cookie";
    public static String getDepartcity(Context context) {
        return getSharedPreferences(context).getString(departcity, null);
    }

    public static void SetDepartcity(Context context, String id) {
        getSharedPreferences(context).edit().putString(departcity, id).commit();
    }
    public static String getIDAddress(Context context) {
        return getSharedPreferences(context).getString(id_addresss, null);
    }

    public static void SetIDAddress(Context context, String id) {
        getSharedPreferences(context).edit().putString(id_addresss, id).commit();
    }
    public static String getUserCity(Context context) {
        return getSharedPreferences(context).getString(user_city, null);
    }

    public static void setUserCity(Context context, String userName) {
        getSharedPreferences(context).edit().putString(user_city, userName).commit();
    }
    /**
     * Reads whatever key the caller passes. If iden equals a fixed key such as cookie, this
     * returns that entry instead.
     */
    public static String getUserSavePwdState(Context context,String iden) {
        return getSharedPreferences(context).getString(iden, null);
    }

    /**
     * Writes pwdNum under the caller's key iden; a key equal to a fixed one overwrites that value.
     */
    public static void setUserSavePwdState(Context context, String pwdNum,String iden) {
        getSharedPreferences(context).edit().putString(iden, pwdNum).commit();
    }
    /**
     * Defaults to false, so a fresh install reads false until setInstallFlag runs.
     */
    public static boolean getInstallFlag(Context context) {
        return getSharedPreferences(context).getBoolean(install_flag, false);
    }

    /**
     * Only ever writes true; nothing here sets the flag back to false.
     */
    public static void setInstallFlag(Context context) {
        getSharedPreferences(context).edit().putBoolean(install_flag, true).commit();
    }
    public static String getUserOrderId(Context context) {
        return getSharedPreferences(context).getString(user_orderId, null);
    }

    public static void setUserOrderId(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_orderId, pwdNum).commit();
    }
    public static String getUserBird(Context context) {
        return getSharedPreferences(context).getString(user_bird, null);
    }

    public static void setUserBird(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_bird, pwdNum).commit();
    }
    public static String getUserIdTypeKey(Context context) {
        return getSharedPreferences(context).getString(user_idtypekey, null);
    }

    public static void setUserIdTypeKey(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_idtypekey, pwdNum).commit();
    }
    public static String getUserIdTypeValue(Context context) {
        return getSharedPreferences(context).getString(user_idtypevalue, null);
    }

    public static void setUserIdTypeValue(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_idtypevalue, pwdNum).commit();
    }
    public static String getUserIdNo(Context context) {
        return getSharedPreferences(context).getString(user_idno, null);
    }

    public static void setUserIdNo(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_idno, pwdNum).commit();
    }
    public static String getUserPhone(Context context) {
        return getSharedPreferences(context).getString(user_phone, null);
    }

    public static void setUserPhone(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_phone, pwdNum).commit();
    }
    public static String getUserName(Context context) {
        return getSharedPreferences(context).getString(user_name, null);
    }
    public static void setUserName(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(user_name, pwdNum).commit();
    }
    public static String getDepartname(Context context) {
        return getSharedPreferences(context).getString(departname, null);
    }

    public static void setDepartname(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(departname, pwdNum).commit();
    }
    public static String getCookie(Context context) {
        return getSharedPreferences(context).getString(cookie, null);
    }

    /**
     * commit returns whether the write succeeded, but that result is dropped, so a failed write
     * goes unnoticed here.
     */
    public static void setCookie(Context context, String pwdNum) {
        getSharedPreferences(context).edit().putString(cookie, pwdNum).commit();
    }
    /**
     * Every getter and setter goes through this method, so all keys live in the one private file
     * "108". Android caches the SharedPreferences object per file name, so calling it again does
     * not reload the file each time.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("108", Context.MODE_PRIVATE);
    }
}
