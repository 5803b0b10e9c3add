package com.fennovik.android.phone.stock;

/** The columns a stock row of a quote list can show. */
public enum StockColumn {
	STOCK_NAME, STOCK_CODE, STOCK_PSZMARK_S, STOCK_XIANJIA, STOCK_ZDF, STOCK_ZD, STOCK_ZSJ, STOCK_ZL, STOCK_CJJE,
	STOCK_JKJ, STOCK_ZGJ, STOCK_ZDJ, STOCK_SYL, STOCK_HSL
}
