/*
 * Passes code, name and StockInfoEntity2 list to SectionEntity; the base class turns a null list
 * into an empty one.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.util.List;

/**
 * A sector with its stocks (TouguStockInfoBuffer2).
 */
public class BkStockEntity2 extends SectionEntity {
	private static final long serialVersionUID = 1L;

	public BkStockEntity2(String bkCode, String bkName, List<StockInfoEntity2> stocks) {
		super(bkCode, bkName, stocks);
	}
}
