package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * A stock of an advisory portfolio as the create/adjust screens hold it: its position (cangWei, % of the
 * assets), quote state, and for an adjustment the position before (tcqbfb) and after (tchbfb), the
 * direction (BSgoto: "1" buy, "0" sell) and the amount. Sent as JSON in create and adjust requests.
 */
public class StockEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String stockCode;
	public String stockName;
	public String marketID;
	public String bkCode;
	public String bkName;
	public String cangWei;
	public String latestPrice;
	public String priceZdf;
	public String stockType;
	public String Suspension;
	public String SuspensionUp;
	public String SuspensionDown;
	public String UsableSellScale;
	public String UsableBuyScale;
	public boolean isCanSellAll;
	public String tcqbfb;
	public String tchbfb;
	public String amount;
	public String BSgoto;

	public StockEntity() {
	}

	public StockEntity(String stockCode, String stockName, String marketID) {
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.marketID = marketID;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getMarketId() {
		return marketID;
	}

	public String getCangWei() {
		return cangWei;
	}

	public void setCangWei(String cangWei) {
		this.cangWei = cangWei;
	}

	public String getLatestPrice() {
		return latestPrice;
	}

	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setBkCode(String bkCode) {
		this.bkCode = bkCode;
	}

	public void setBkName(String bkName) {
		this.bkName = bkName;
	}

	/** Position before the adjustment (%). */
	public String getOriginalPercent() {
		return tcqbfb;
	}

	public void setTcqbfb(String tcqbfb) {
		this.tcqbfb = tcqbfb;
	}

	/** Position after the adjustment (%). */
	public String getNewPercent() {
		return tchbfb;
	}

	public void setTchbfb(String tchbfb) {
		this.tchbfb = tchbfb;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBSgoto(String BSgoto) {
		this.BSgoto = BSgoto;
	}

	@Override
	public String toString() {
		return stockCode + "/" + marketID + " " + stockName + " " + cangWei + "%";
	}
}
