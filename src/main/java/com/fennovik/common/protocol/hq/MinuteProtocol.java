/*
 * Carries one stock's minute-series request as JSON through MinuteCoder. The req_ fields go out,
 * and the reply fills a quote header of single resp_ values plus per-point and order-book columns
 * in the _s arrays. Most header fields repeat KlineFqRequest's by name, but the two classes share
 * nothing beyond AProtocol, so a change to the header must be made in both.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Minute (time-sharing) series of one stock with its quote.
 */
public class MinuteProtocol extends AProtocol {
	public short req_wMarketID;
	public String req_sPszCode;
	public int req_dwFSDate;
	public short req_wFSFreq;
	public int req_dwFSTime;
	/**
	 * Two counts arrive, this one and resp_wKXDataCount. Nothing here links either of them to the
	 * length of the _s arrays, so check each array's own length before indexing.
	 */
	public int resp_wFSDataCount;
	public int[] resp_dwDate_s;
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
	public short resp_wMarketID;
	public byte resp_bSuspended;
	public int[] resp_dwTime_s;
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
	public int resp_gqzr_type;
	public int resp_gzfc_type;
	public int resp_lwts_type;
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
	public int[] resp_nClose_s;
	public int resp_dwLastTime;
	/** Per point of the day (MinuteView): average price, volume (packed). */
	public int[] resp_nJj_s;
	public int[] resp_nCjss_s;
	/** Order book, best level first (packed): bid prices/volumes, ask prices/volumes. */
	public int[] resp_nBjg_s;
	public int[] resp_nBsl_s;
	public int[] resp_nSjg_s;
	public int[] resp_nSsl_s;

	public MinuteProtocol(String tag, int version) {
		// The second short (4) differs from the other quote requests here (5, 11, 13), so copying
		// this constructor means changing that value too.
		super(tag, (short) 1, (short) 4, version, false, false);
		// These are assigned after super(...), so JSON mode and this path hold once construction
		// ends, whatever the base constructor set.
		isJson = true;
		subFunUrl = "/api/quote/minute";
	}
}
