package com.fennovik.common.protocol.tougu.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A sector header of a portfolio's stock list: its stocks and their summed position (% of the assets).
 */
public class SectorProgressItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public String bkCode;
	public String bkName;
	public List<? extends StockEntity> stocks;

	public SectorProgressItem(String bkCode, String bkName, List<? extends StockEntity> stocks) {
		this.bkCode = bkCode;
		this.bkName = bkName;
		this.stocks = stocks == null ? new ArrayList<StockEntity>() : stocks;
	}

	/** Sum of the sector's stock positions (%). */
	public Float getProgress() {
		float sum = 0;
		for (StockEntity s : stocks) {
			sum += Float.parseFloat(s.cangWei == null || s.cangWei.isEmpty() ? "0" : s.cangWei.replace("%", ""));
		}
		return sum;
	}
}
