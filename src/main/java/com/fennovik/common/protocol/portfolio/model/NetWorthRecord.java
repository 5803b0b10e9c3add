/*
 * Holds one day's net-worth values for a portfolio as four private strings. This code writes them
 * only through setters and provides no getters. FavorDelProtocol carries a list of these records.
 */
package com.fennovik.common.protocol.portfolio.model;

public class NetWorthRecord {
    //resp_field

    /**每个交易日该组合的净值数字*/
    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setDayNetWorth(String dayNetWorth) {
        this.dayNetWorth = dayNetWorth;
    }

    /**每个交易日日期*/
    public void setHsDate(String hsDate) {
        this.hsDate = hsDate;
    }

    public void setSyDate(String syDate) {
        this.syDate = syDate;
    }

    /**每个交易日该组合的净值数字*/
    private String closePrice;

    private String dayNetWorth;

    /**每个交易日日期*/
    private String hsDate;

    private String syDate;
}
