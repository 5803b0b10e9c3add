package com.fennovik.common.protocol.tougu.entity;

/**
 * A position of the portfolio being adjusted (as loaded, before the edits).
 */
public class OriginalHolding extends StockEntity {
	private static final long serialVersionUID = 1L;

	public OriginalHolding(String stockCode, String stockName, String marketID, String cangWei, String latestPrice, String bkCode,
			String bkName) {
		super(stockCode, stockName, marketID);
		this.cangWei = cangWei;
		this.latestPrice = latestPrice;
		this.bkCode = bkCode;
		this.bkName = bkName;
	}
}
