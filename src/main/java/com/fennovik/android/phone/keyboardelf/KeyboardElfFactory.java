package com.fennovik.android.phone.keyboardelf;

import android.content.Context;

import java.util.List;

/**
 * Market ids of stocks as the keyboard-elf database lists them, for the trading pages a stock is opened in: the
 * given market id when the database lists the stock there, else the only market the database lists for the code,
 * else the given id (or the default when none is given).
 */
public class KeyboardElfFactory {
	private static KeyboardElfFactory instance;
	private final Context context;

	private KeyboardElfFactory(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized KeyboardElfFactory getInstance(Context context) {
		if (instance == null) instance = new KeyboardElfFactory(context);
		return instance;
	}

	public String getMarketId(String stockCode, String marketId, String def) {
		List<String> ids;
		try {
			ids = new StockSearchDbUtil(context).getMarketIds(stockCode);
		} catch (RuntimeException e) {
			ids = null;
		}
		if (ids != null && ids.contains(marketId)) return marketId;
		if (ids != null && ids.size() == 1) return ids.get(0);
		return marketId == null || marketId.length() == 0 ? def : marketId;
	}

	public String convertMarketId(String stockCode, String marketId, String def) {
		return getMarketId(stockCode, marketId, def);
	}

	public String getKdsSlaveId(String stockCode, String marketId, String def) {
		return getMarketId(stockCode, marketId, def);
	}
}
