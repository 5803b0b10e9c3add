package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Code dictionary of a market for the keyboard elf, with its version uuid.
 */
public class UuidRequest extends AProtocol {
	public int req_nDate;
	public short req_wMarketID;
	public String req_sUuid;
	/** Reply: the dictionary's version, then its rows column by column (none when req_sUuid is current). */
	public String resp_sUuid;
	public int resp_wCount;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public String[] resp_pszPY_s;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;

	public UuidRequest(String tag, int version) {
		super(tag, (short) 1, (short) 8, version, false, false);
		isJson = true;
		subFunUrl = "/api/quote/uuid";
	}
}
