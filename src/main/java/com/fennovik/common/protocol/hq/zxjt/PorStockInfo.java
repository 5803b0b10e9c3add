package com.fennovik.common.protocol.hq.zxjt;

import java.io.Serializable;

/**
 * One stock of a cloud watch list group.
 */
public class PorStockInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String stockCode;
	public String marketCode;
	public String stockNote;
}
