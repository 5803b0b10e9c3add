package com.fennovik.common.protocol.tougu.entity;

import java.util.List;

/**
 * A sector header of a portfolio's holdings breakdown; its proportion is the summed stock positions (%).
 */
public class SectionEntity extends SectorProgressItem {
	private static final long serialVersionUID = 1L;

	public SectionEntity(String bkCode, String bkName, List<? extends StockEntity> stocks) {
		super(bkCode, bkName, stocks);
	}

	public Float getProportion() {
		return getProgress();
	}
}
