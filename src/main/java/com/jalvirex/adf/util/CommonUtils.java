/*
 * Static helpers for the current year, text and emptiness checks, left padding and resource id
 * lookup by name.
 */
package com.jalvirex.adf.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

public class CommonUtils {
	 private static final String mark = "abcdefghijklmnopqrstuvwxyz1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	 private static final short mod = 7;
	 
	/**
	 * get current year
	 */
	public static int getCurrentYear(){
		return Calendar.getInstance().get(Calendar.YEAR);	
	}
  /**
   * 判断字符串是否为空
   */
    public static boolean isNotBlankNot(String str){
	    // True for null, "null" in any case, or input that is empty after trimming.
	    return !hasText(str);
    }
    
    public static boolean hasText(String str){
    	// Null and the literal "null" count as empty; otherwise trimming runs first, and matches
    	// requires the whole string to be one or more non-line-terminator characters.
    	if(str==null)  str="";
    	else if(str.equalsIgnoreCase("null"))  str="";	
    	else str = str.trim();
    	String reg = ".{1,}";
    	return str.matches(reg);
    }

	
	/**
	 * Null, an empty Collection and an empty Map give false; any other object, even an empty
	 * string, gives true.
	 */
	public static boolean isNotEmpty(Object obj){
		boolean notEmpty = false;
		if(obj != null){
			notEmpty = true;
			if(obj instanceof Collection){
				notEmpty=!((Collection)obj).isEmpty();
			}else if(obj instanceof Map){
				notEmpty=!((Map)obj).isEmpty();
			}else{
				notEmpty = true;
			}
		}
		return notEmpty;
	}
	
	/**
	 * 字符串向左填充
	 */
	public static String padLeft(String srcString, int length, char ch) {
		String paddedString;
		// The padding is the shortfall from length, or none: "7" with length 2 and '0' becomes
		// "07", while "123" stays "123".
		char [] paddingArray = new char[srcString.length() < length ? length - srcString.length() : 0];
		for (int i = 0; i < paddingArray.length; i++) {
			paddingArray[i] = ch;
		}
		paddedString = new String(paddingArray);
		return paddedString + srcString;
	}
	
	public static int getResourceId(Context mContext,String resType,String name){
		// Looks the resource up by name and type in the app's own package; Android returns 0 when
		// nothing matches.
		return mContext.getResources().getIdentifier(name,resType,mContext.getPackageName());
	}

}
