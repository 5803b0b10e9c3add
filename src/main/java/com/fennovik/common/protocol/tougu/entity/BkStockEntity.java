package com.fennovik.common.protocol.tougu.entity;

import java.util.List;

/**
 * A sector with the stocks picked in it (TouguStockInfoBuffer).
 */
public class BkStockEntity extends SectorProgressItem {
	private static final long serialVersionUID = 1L;

	public BkStockEntity(String bkCode, String bkName, List<StockInfoEntity> stocks) {
		super(bkCode, bkName, stocks);
	}
}
