/*
 * Groups stocks under a block code and name. bkCode, bkName and totalAmount are public, while the
 * stock list is private and set only by the constructor.
 */
package com.fennovik.common.protocol.portfolio.model;

import java.util.List;

/**
 * description: 股票行业信息
 *
 */
public class StockBlock {
    /**行业代码*/
    public String bkCode;
    /**行业名称*/
    public String bkName;
    /**行业总市值*/
    public String totalAmount;

    private List<StockInfo> mStockInfoEntityList;

    /**
     * Keeps the given list reference without copying it. totalAmount is not set here and stays
     * null until assigned directly.
     */
    public StockBlock(String code, String name, List<StockInfo> stockInfoEntityList) {
        bkCode = code;
        bkName = name;
        mStockInfoEntityList = stockInfoEntityList;

    }

    /**
     * Does the same as assigning the public bkCode field directly.
     */
    public void setBkCode(String bkCode) {
        this.bkCode = bkCode;
    }

    public void setBkName(String bkName) {
        this.bkName = bkName;
    }


}
