package com.fennovik.common.protocol.hq.zxjt;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a cloud watch list.
 */
public class PorStockGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	public String groupName;
	public String shortName;
	public List<PorStockInfo> stockList;
}
