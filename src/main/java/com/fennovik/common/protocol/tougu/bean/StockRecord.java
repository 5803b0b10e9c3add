/*
 * Serializable bean of one adjustment record whose nine fields are all Strings with plain getters
 * and setters, so time, price and the before and after percentages stay unparsed text that callers
 * must convert and check for null themselves.
 */
package com.fennovik.common.protocol.tougu.bean;

import java.io.Serializable;

/**
 * One position adjustment of an advisory portfolio.
 */
public class StockRecord implements Serializable {
	/**
	 * Set explicitly, so Java serialization does not derive an id from the class shape; keep it
	 * when fields change unless older serialized records must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String adjustTime;
	private String marketId;
	private String stockCode;
	private String stockName;
	private String type;
	private String price;
	private String priceFlag;
	/**
	 * Kept as given; no % sign is added or stripped here.
	 */
	private String beforePercent;
	private String afterPercent;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getAdjustTime() {
		return adjustTime;
	}

	public void setAdjustTime(String adjustTime) {
		this.adjustTime = adjustTime;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * No check is made; null or non-numeric text is stored as is.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceFlag() {
		return priceFlag;
	}

	public void setPriceFlag(String priceFlag) {
		this.priceFlag = priceFlag;
	}

	public String getBeforePercent() {
		return beforePercent;
	}

	public void setBeforePercent(String beforePercent) {
		this.beforePercent = beforePercent;
	}

	public String getAfterPercent() {
		return afterPercent;
	}

	public void setAfterPercent(String afterPercent) {
		this.afterPercent = afterPercent;
	}
}
