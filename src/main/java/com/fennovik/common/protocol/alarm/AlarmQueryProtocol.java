/*
 * Holds the request fields and the reply columns of the price-warning query, which is sent as JSON
 * to the sub-path set in the constructor.
 */
package com.fennovik.common.protocol.alarm;

import com.fennovik.common.protocol.AProtocol;

/**
 * Price warnings set by the user, with their stocks.
 */
public class AlarmQueryProtocol extends AProtocol {
	public String req_type;
	public String req_fundId;
	public int req_from;
	public String[] resp_stockCode;
	public String[] resp_marketId;
	public String[] resp_orderId;
	public String[] resp_serviceId;
	public String[] resp_price;
	public String[] resp_up;
	public String[] resp_productType;
	public int resp_count;

	public AlarmQueryProtocol(String tag) {
		super(tag, false);
		isJson = true;
		// WarningQueryProtocol uses this same path and differs only in its request and reply
		// fields.
		subFunUrl = "/api/alarm/query/";
	}
}
