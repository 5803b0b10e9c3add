package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Code dictionary of a market for the keyboard elf, with its version uuid.
 */
public class UuidRequest extends AProtocol {
	public int req_nDate;
	public short req_wMarketID;
	public String req_sUuid;

	public UuidRequest(String tag, int version) {
		super(tag, (short) 1, (short) 8, version, false, false);
		isJson = true;
		subFunUrl = "/api/quote/uuid";
	}
}
