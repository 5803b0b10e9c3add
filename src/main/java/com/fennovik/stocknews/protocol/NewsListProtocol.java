/*
 * Public entry points for a funType's news list, each passing its arguments straight to
 * NewsListBaseProtocol.load. The first two are interchangeable and send an empty dataType; the
 * third passes the caller's dataType.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.callback.ProtocolCallback;

/** The news list of one funType (optionally of stock codes "code+market" and a data type). */
public class NewsListProtocol extends NewsListBaseProtocol {

	public NewsListProtocol(String tag) {
		super(tag);
	}

	public void requestNewsList(String funType, String reserve, String sinceId, String code, int count, int direction,
			boolean isReqCache, ProtocolCallback callback) {
		load(funType, reserve, sinceId, code, "", count, direction, isReqCache, callback);
	}

	public void loadList(String funType, String reserve, String sinceId, String code, int count, int direction,
			boolean isReqCache, ProtocolCallback callback) {
		load(funType, reserve, sinceId, code, "", count, direction, isReqCache, callback);
	}

	/**
	 * count and direction follow load: direction 0 replaces the list with the newest page, and 1
	 * appends the page after sinceId.
	 */
	public void loadList(String funType, String reserve, String sinceId, String code, String dataType, int count,
			int direction, boolean isReqCache, ProtocolCallback callback) {
		load(funType, reserve, sinceId, code, dataType, count, direction, isReqCache, callback);
	}
}
