/*
 * Reply holder for a company-profile file, filled from the reply into its resp_* fields;
 * NewsProtocolRequest.requestProfile sets its path.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 company profile as JSON.
 */
public class CompanyProfileProtocol extends AProtocol {
	public String resp_gsmc;
	public String resp_ssrq;
	public String resp_fxjg;
	public String resp_fxsl;
	public String resp_ssdq;
	public String resp_sshy;
	public String resp_zyyw;
	public String resp_news;
	public int resp_count;
	public String[] resp_ywmc;
	public String[] resp_ywsr;
	public String[] resp_fhnd;
	public String[] resp_fhfa;
	public String[] resp_cqrq;

	/**
	 * subFunUrl stays empty here because the request builder writes the full path into it.
	 */
	public CompanyProfileProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
