/*
 * Reply holder for a dividend-plan file; NewsProtocolRequest.requestBonus builds it and replaces
 * the empty subFunUrl with the F10 bonus prefix plus the file name.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 dividend plans as JSON.
 */
public class BonusPlanProtocol extends AProtocol {
	public String resp_news;
	public int resp_count;
	public String[] resp_ywmc;
	public String[] resp_ywsr;
	public String[] resp_fhnd;
	public String[] resp_fhfa;
	public String[] resp_cqrq;

	public BonusPlanProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
