/*
 * Holds the request inputs and decoded response values for pinyin search function 0x06;
 * PinyinSearchCoder fills the resp_ fields, and the protected constructor passes no URL.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class PinyinSearchProtocol extends AProtocol {

	/**
	 * 功能号
	 */
	public final static short HQ_PY = 0x06;

	public String req_pszPattern; // 搜索模式
	public short req_wMarketID; // 市场
	public short req_wType; // 类型

	public String resp_pszCode; // 代码
	public String resp_pszName; // 名称
	public short resp_wMarketID; // 市场
	public short resp_wType; // 类型
	public String resp_pszPYCode; // 拼音代码
	public short resp_wCount; // 记录个数
	// 记录内容
	public String[] resp_pData_s;

	protected PinyinSearchProtocol() {
		super(null, false);
	}

}
