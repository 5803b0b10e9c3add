package com.fennovik.common.protocol.hq.zxjt;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud watch list: its version and its groups of stocks.
 */
public class Portfolio implements Serializable {
	private static final long serialVersionUID = 1L;
	public String version;
	public List<PorStockGroup> groupList;
}
