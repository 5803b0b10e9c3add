package com.fennovik.common.protocol.tougu.entity;

/**
 * A stock picked for an advisory portfolio (code, market, sector; position 0.00 % until set); equal when code and market match.
 */
public class StockInfoEntity extends StockEntity {
	private static final long serialVersionUID = 1L;

	public StockInfoEntity(String stockCode, String marketId, String bkName) {
		this(stockCode, marketId, null, bkName);
	}

	public StockInfoEntity(String stockCode, String marketId, String bkCode, String bkName) {
		this.stockCode = stockCode;
		this.marketID = marketId == null ? "" : marketId;
		this.bkCode = bkCode;
		this.bkName = bkName;
		this.cangWei = "0.00"; // a picked stock starts without a position
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StockInfoEntity)) {
			return false;
		}
		StockInfoEntity s = (StockInfoEntity) o;
		return String.valueOf(stockCode).equalsIgnoreCase(String.valueOf(s.stockCode))
				&& String.valueOf(marketID).equalsIgnoreCase(String.valueOf(s.marketID));
	}

	@Override
	public int hashCode() {
		return String.valueOf(stockCode).toLowerCase().hashCode() * 31 + String.valueOf(marketID).toLowerCase().hashCode();
	}
}
