/*
 * Holds F10 financial figures from a JSON reply, each kept as text in its own resp_ field, and
 * declares no request fields.
 */
package com.fennovik.common.protocol.finance;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 financial figures as JSON.
 */
public class FinanceInfoResponse extends AProtocol {
	public String resp_news;
	public String resp_mgsy;
	public String resp_yysr;
	public String resp_zysrzzl;
	public String resp_yylr;
	public String resp_tzsy;
	public String resp_jlr;
	public String resp_mgjzc;
	public String resp_jzcsyl;
	public String resp_zczj;
	public String resp_fzzj;
	public String resp_gdqy;
	public String resp_mgxjl;
	public String resp_jyxjlje;
	public String resp_tzxjlje;
	public String resp_czxjlje;

	public FinanceInfoResponse(String tag) {
		super(tag, false);
		isJson = true;
		// An empty sub-path, unlike the other protocols of this package, which each name one here.
		subFunUrl = "";
	}
}
