/*
 * Holds one trade as fourteen private strings with no explicit constructor, so every field is null
 * until set. marketID, stockCode, stockName, beforePercent, afterPercent, createTime, isTraded,
 * tradePrice and isBuyOrSell have getter and setter pairs. id, batchid, price, tradeTime and
 * tradeVolume have setters only in this class.
 */
package com.fennovik.common.protocol.portfolio.model;

public class TradeRecord {
    private String id;
    private String batchid;
    private String marketID;
    private String stockCode;
    private String stockName;
    /**
     * price and tradePrice are separate fields: setPrice leaves getTradePrice unchanged, and only
     * setTradePrice feeds it.
     */
    private String price;
    private String beforePercent;
    private String afterPercent;
    private String createTime;
    private String tradePrice;
    private String tradeVolume;
    /**
     * isTraded and isBuyOrSell are Strings rather than booleans, and their getters return the
     * stored text without interpreting it.
     */
    private String isTraded;
    private String tradeTime;
    private String isBuyOrSell;

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * Returns the raw value given to setIsBuyOrSell, or null if it was never set.
     */
    public String getIsBuyOrSell() {
        return isBuyOrSell;
    }

    public void setIsBuyOrSell(String isBuyOrSell) {
        this.isBuyOrSell = isBuyOrSell;
    }

    public String getIsTraded() {
        return isTraded;
    }

    public void setIsTraded(String isTraded) {
        this.isTraded = isTraded;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    /**
     * tradeTime is separate from createTime; this setter does not touch the value returned by
     * getCreateTime.
     */
    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeVolume(String tradeVolume) {
        this.tradeVolume = tradeVolume;
    }
}
