/*
 * Integer codes carried by keys and reported through OnClickKeyboardListener. Small negative
 * values are control actions. The 519xxx values select another keyboard, one of the position keys,
 * or a label key. KEYCODE_LABEL_NULL is the code Kds_KeyBoard gives to any Key without a codes
 * attribute.
 */
package com.fennovik.stocksearch.keyboard;

import android.support.annotation.Keep;

@Keep
public class KeyCodes {
    /*常量 */ 
    public static final int KEYCODE_SHIFT = -1;
    public static final int KEYCODE_MODE_CHANGE = -2;
    public static final int KEYCODE_CANCEL = -3;
    public static final int KEYCODE_DONE = -4;
    public static final int KEYCODE_DELETE = -5;
    public static final int KEYCODE_ALT = -6;
  
    /*keyboard 切换*/
    public static final int KEYCODE_SWITCH_ABC = 519007;
    public static final int KEYCODE_SWITCH_NUMBER = 519008;
    public static final int KEYCODE_SWITCH_SYMBOLS = 519009;
    public static final int KEYCODE_SWITCH_TO_SYSKEY = 519002;

    /*全仓、1/2-1/4仓*/
    public static final int KEYCODE_TREAD_ALL_CANG = 519003;
    public static final int KEYCODE_TREAD_1_2_CANG = 519004;
    public static final int KEYCODE_TREAD_1_3_CANG = 519005;
    public static final int KEYCODE_TREAD_1_4_CANG = 519006;

    /*标签键*/
    public static final int KEYCODE_LABEL_NULL = -519;
    public static final int KEYCODE_LABEL_00 = 51900;
    public static final int KEYCODE_LABEL_000 = 519000;
    public static final int KEYCODE_LABEL_600 = 519010;
    public static final int KEYCODE_LABEL_601 = 519011;
    public static final int KEYCODE_LABEL_002 = 519012;
    public static final int KEYCODE_LABEL_300 = 519013;
}
