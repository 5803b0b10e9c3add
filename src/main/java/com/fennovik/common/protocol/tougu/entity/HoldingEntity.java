/*
 * Serializable bean of one position tagged with its sector's code and name. All eight fields are
 * Strings with plain getters and setters and no checks, so quantity and cash balance arrive and
 * leave as unparsed text.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * A position of an advisory portfolio by sector.
 */
public class HoldingEntity implements Serializable {
	/**
	 * Set explicitly, so serialized entities stay readable while the id is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String stockCode;
	private String stockName;
	private String marketId;
	private String bkCode;
	private String bkName;
	/**
	 * Text, not a number: callers parse it and must handle null or empty when it was never set.
	 */
	private String holdQuantity;
	/**
	 * Stored as text with the same parsing duty as holdQuantity.
	 */
	private String cashBalance;
	private String remark;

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

	public String getBkName() {
		return bkName;
	}

	public void setBkName(String bkName) {
		this.bkName = bkName;
	}

	public String getHoldQuantity() {
		return holdQuantity;
	}

	public void setHoldQuantity(String holdQuantity) {
		this.holdQuantity = holdQuantity;
	}

	public String getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(String cashBalance) {
		this.cashBalance = cashBalance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
