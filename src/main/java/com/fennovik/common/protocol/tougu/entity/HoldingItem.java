/*
 * Serializable bean, one element of HoldingListResponse's resp_holdings list. Its eight String
 * fields have plain getters and setters with no checks. It carries the sector code but no sector
 * name, unlike HoldingEntity, so a caller needing the name must find it elsewhere.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * A position of an advisory portfolio with the quantities that can be traded.
 */
public class HoldingItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stockCode;
	private String stockName;
	private String marketId;
	private String bkCode;
	/**
	 * Text as received, so callers parse it and must allow for null.
	 */
	private String latestPrice;
	private String holdingQuantity;
	/**
	 * Kept apart from holdingQuantity; this class ties no relation between the two, so callers
	 * compare them themselves.
	 */
	private String tradableQuantity;
	/**
	 * Stored as text like the quantities.
	 */
	private String remainingCash;

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getBkCode() {
		return bkCode;
	}

	public void setBkCode(String bkCode) {
		this.bkCode = bkCode;
	}

	public String getLatestPrice() {
		return latestPrice;
	}

	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public String getHoldingQuantity() {
		return holdingQuantity;
	}

	public void setHoldingQuantity(String holdingQuantity) {
		this.holdingQuantity = holdingQuantity;
	}

	public String getTradableQuantity() {
		return tradableQuantity;
	}

	public void setTradableQuantity(String tradableQuantity) {
		this.tradableQuantity = tradableQuantity;
	}

	public String getRemainingCash() {
		return remainingCash;
	}

	public void setRemainingCash(String remainingCash) {
		this.remainingCash = remainingCash;
	}
}
