package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.callback.ProtocolCallback;

/** The news of the user's stocks (funType S4): the codes are the user's stock list. */
public class NewsUserStockProtocol extends NewsListBaseProtocol {

	public NewsUserStockProtocol(String tag) {
		super(tag);
	}

	public void loadList(String funType, String reserve, String sinceId, String userStocks, int count, int direction,
			boolean isReqCache, ProtocolCallback callback) {
		load(funType, reserve, sinceId, userStocks, "", count, direction, isReqCache, callback);
	}
}
