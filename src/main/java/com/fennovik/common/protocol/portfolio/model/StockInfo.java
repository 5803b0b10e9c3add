package com.fennovik.common.protocol.portfolio.model;

import java.io.Serializable;

/**
 * One stock of a portfolio's industry block.
 */
public class StockInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String stockCode;
	public String stockName;
	public String marketId;
	/** Position weight in the portfolio, as the server gives it. */
	public String ratio;
}
