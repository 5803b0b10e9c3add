package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Minute series, simple form (sent without a path, told apart by its function number).
 */
public class TimeSharingRequest extends AProtocol {
	public short req_wMarketID;
	public String req_sPszCode;
	public int req_dwFSDate;
	public short req_wFSFreq;
	public int req_dwFSTime;
	public int resp_wFSDataCount;

	public TimeSharingRequest(String tag, int version) {
		super(tag, (short) 1, (short) 10, version, false, false);
		isJson = true;
		subFunUrl = "/api/quote/timeSharing";
	}
}
