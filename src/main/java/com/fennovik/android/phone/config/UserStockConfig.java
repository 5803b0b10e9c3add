package com.fennovik.android.phone.config;

/** Watch-list settings of the start-up reply. */
public class UserStockConfig {
	/** An empty downloaded watch-list is filled with the default stocks when the reply names some. */
	public static boolean isNeedInsertDefault() {
		return AppConfig.defaultStockCode != null && AppConfig.defaultStockCode.length > 0;
	}
}
