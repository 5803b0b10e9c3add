package com.fennovik.common.protocol.tougu.entity;

/**
 * A stock of the portfolio-detail buffer (TouguStockInfoBuffer3); same as StockInfoEntity.
 */
public class StockInfoEntity3 extends StockInfoEntity {
	private static final long serialVersionUID = 1L;

	public StockInfoEntity3(String stockCode, String marketId, String bkName) {
		super(stockCode, marketId, bkName);
	}

	public StockInfoEntity3(String stockCode, String marketId, String bkCode, String bkName) {
		super(stockCode, marketId, bkCode, bkName);
	}
}
