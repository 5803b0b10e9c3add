/*
 * Holds two quote-screen feature flags as static fields, which stay false until loadConfig copies
 * them from boolean resources.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.resources.ResourceUtils;

public class HqConfig {
	//是否使用行情缓存器
	public static boolean hasHQCache = false;
	//是否使用自定义的K线移动平均线
	public static boolean hasCustomKlineMA = false;
	
	/**
	 * Overwrites both flags on each call.
	 */
	public static void loadConfig(){
		hasHQCache = ResourceUtils.getBoolean(R.bool.kconfigs_hasHQCache);
		hasCustomKlineMA = ResourceUtils.getBoolean(R.bool.kconfigs_hasCustomKLineMA);
	}
}
