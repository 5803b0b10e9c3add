/*
 * Carries stock search fields and a requested record count, and its constructor sets the JSON flag
 * after passing the URL to the base class.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class StockSearchProtocol extends AProtocol {

	public String stock_mark;// 搜索模式
	public String stock_pinyin; // 拼音代码
	public String stock_code; // 股票代码
	public String stock_name; // 中文名称
	public String stock_type; // 类型
	public String stock_market; // 市场代码
	public int req_wCount; // 数量

	public StockSearchProtocol(String url) {
		super(url, false);
		this.isJson = true;
	}
}
