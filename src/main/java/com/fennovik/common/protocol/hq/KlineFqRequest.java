/*
 * Holds one stock's adjusted K-line request and its reply. KlineFqCoder sends the req_ fields as
 * JSON and copies the reply into the matching resp_ fields. The reply pairs a quote header of
 * single resp_ values with per-bar columns in the _s arrays. getResponseCode says whether the
 * reply succeeded, and getDataCount gives the bar count.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Adjusted (fu quan) K-line series of one stock.
 */
public class KlineFqRequest extends AProtocol {
	/**
	 * This and req_sPszCode are both req_ fields, so each is sent under its own key, and filling
	 * one leaves the other unset.
	 */
	public String req_pszCode;
	public int req_nDate;
	public short req_wkxType;
	/**
	 * This is a short, so counts above 32767 cannot be asked for.
	 */
	public short req_wCount;
	public short req_wMarketID;
	public int req_nTime;
	public int req_wFQType;
	public int req_cmdVersion;
	/**
	 * This is not the bar count, because getDataCount reads resp_wKXDataCount instead.
	 */
	public int resp_wFSDataCount;
	public int[] resp_dwDate_s;
	public String req_sPszCode;
	public String resp_pszName;
	public String resp_pszCode;
	public int resp_nJrkp;
	public int resp_nZrsp;
	public int resp_nZgcj;
	public int resp_nZdcj;
	public int resp_nZjcj;
	public int resp_nLimUp;
	public int resp_nLimDown;
	public short resp_wType;
	public int resp_wKXDataCount;
	/**
	 * Each _s array is its own reply column, and nothing here ties its length to
	 * resp_wKXDataCount, so check the length before indexing.
	 */
	public int[] resp_nMA4_s;
	public int[] resp_nMA5_s;
	public int[] resp_dwTime_s;
	public int[] resp_nOpen_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nClose_s;
	public int[] resp_nYClose_s;
	public int[] resp_nZdf_s;
	public int[] resp_nCjje_s;
	public int[] resp_nMA1_s;
	public int[] resp_nMA2_s;
	public int[] resp_nMA3_s;
	public int[] resp_nCjss_s;
	public int[] resp_nTech1_s;
	public int[] resp_nTech2_s;
	public int[] resp_nTech3_s;
	public short resp_wMarketID;
	public int resp_gqzr_type;
	public int resp_gzfc_type;
	public int resp_lwts_type;
	public byte resp_bSuspended;
	public int resp_nZd;
	public int resp_nZdf;
	public int resp_iHSL;
	public int resp_nZf;
	public int resp_nCjss;
	public int resp_nCjje;
	public int resp_iZSZ;
	public int resp_iSYL;
	public int resp_iLTP;
	public int resp_nBuyp;
	public int resp_nSelp;
	public int resp_wZjs;
	public int resp_iPP;
	public int resp_wDjs;
	public String resp_sBKCode;
	public String resp_wsBKName;
	public int resp_nBKZF;
	/**
	 * From here on, many quote values arrive as text, so they need parsing before any arithmetic.
	 */
	public String resp_buy_1_price;
	public String resp_sell_1_price;
	public String resp_exercise_price;
	public String resp_buy_1_volume;
	public String resp_sell_1_volume;
	public String resp_total_long_position;
	public String resp_cang_ca;
	public String resp_contract_multiplier_unit;
	public String resp_surplus_days;
	public String resp_startTime;
	public String resp_endTime;
	public String resp_vcm_refPrice;
	public String resp_vcm_lowPrice;
	public String resp_vcm_upPrice;
	public String resp_cas_refPrice;
	public String resp_cas_lowPrice;
	public String resp_cas_upPrice;
	public String resp_direction;
	public String resp_qty;
	public String resp_sHSL;
	public String resp_sZSZ;
	public String resp_sSYL;
	public String resp_sLTP;
	public int resp_wPjs;
	public String resp_high_price;
	public String resp_low_price;
	public int resp_nSY;
	public int resp_dwDate;
	public int resp_sbRZBD;
	public int resp_sbRQBD;
	public String resp_pszMark;
	public int resp_wStockStatus;
	public byte resp_bRZBD;
	public byte resp_bRQBD;
	public int resp_dwDateTime;
	public int resp_dwLastTime;

	public KlineFqRequest(String tag, int version) {
		super(tag, (short) 1, (short) 5, version, false, false);
		// These are assigned after super(...), so JSON mode and this path hold once construction
		// ends, whatever the base constructor set.
		isJson = true;
		subFunUrl = "/api/quote/klineFq";
	}

	/** The server's code for this reply (0 when it succeeded). */
	public int getResponseCode() {
		// Only 0 marks success, so check this before reading the resp_ fields.
		return serverErrCode;
	}

	/** Number of K-line bars received. */
	public int getDataCount() {
		return resp_wKXDataCount;
	}
}
