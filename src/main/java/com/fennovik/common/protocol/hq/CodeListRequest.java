/*
 * Describes the quote request for a list of codes and its reply. The req_ fields carry the codes,
 * a sort choice, a starting row and a field bitmap. The reply comes back as resp_*_s arrays, one
 * column per field.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Quotes of a list of codes (watch list, indices, warnings).
 */
public class CodeListRequest extends AProtocol {
	public short req_wCount;
	public String req_pszCodes;
	public byte req_bSort;
	public byte req_bDirect;
	public short req_wFrom;
	/**
	 * A field bitmap in the form that ProtocolFieldMask builds, where bit i asks for field i.
	 */
	public long req_bitmap;
	public String req_marketList;
	public int resp_wCount;
	public String[] resp_pszCode_s;
	public byte[] resp_bSuspended_s;
	public int[] resp_nLimUp_s;
	public int[] resp_nLimDown_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nZdf_s;
	public String[] resp_pszBKName_s;
	public String[] resp_pszBKCode_s;
	public int[] resp_nZrsp_s;
	public String[] resp_pszName_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nJrkp_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nHsl_s;
	public int[] resp_nSyl_s;
	public int[] resp_wMarketID_s;
	public int[] resp_wType_s;
	public String[] resp_pszMark_s;
	public int resp_wFrom;
	public String resp_errCode;
	public String resp_errMsg;
	public String resp_initAmount;
	public String resp_GroupID;

	public CodeListRequest(String tag, int version) {
		super(tag, (short) 1, (short) 1, version, false, false);
		// The fields look binary, but the request travels as JSON, and CodeListCoder is a plain
		// JSON coder.
		isJson = true;
		subFunUrl = "/api/quote/codeList";
	}
}
