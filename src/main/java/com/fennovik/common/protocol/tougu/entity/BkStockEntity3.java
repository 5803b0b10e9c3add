/*
 * Passes code, name and StockInfoEntity3 list to SectionEntity; the base class turns a null list
 * into an empty one.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.util.List;

/**
 * A sector with its stocks (TouguStockInfoBuffer3).
 */
public class BkStockEntity3 extends SectionEntity {
	private static final long serialVersionUID = 1L;

	public BkStockEntity3(String bkCode, String bkName, List<StockInfoEntity3> stocks) {
		super(bkCode, bkName, stocks);
	}
}
