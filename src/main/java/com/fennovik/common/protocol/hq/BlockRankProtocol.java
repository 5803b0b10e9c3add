package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Request and response for block ranking. Each resp_*_s array holds one entry per returned record.
 */
public class BlockRankProtocol extends AProtocol {
	/**
	 * 功能号
	 */
	public final static short HQ_BK = 0x0c;// 板块

	public int req_bDirect; // 方向
	public byte req_bSort; // 排序字段
	public String req_pszBKCode; // 板块代码
	public int req_wMarketID; // 市场
	public short req_wCount; // 数量
	public short req_wFrom; // 起始索引
	public short req_wType; // 类型

	public int resp_wCount; // 记录数量
	public int[] resp_nBKzdf_s;// 板块涨跌幅
	public int[] resp_nFirstPrice_s;// 龙头股现价
	public int[] resp_nFirstZdf_s;// 龙头股涨跌幅
	public String[] resp_nLZStockName_s;//龙头股名称
	public String[] resp_nLzStockCode_s;//龙头股代码
	public String[] resp_pszBKCode_s; // 板块代码
	public String[] resp_pszBKName_s; // 板块名称
	public int[] resp_wMarketID_s; // 市场编号
	public int[] resp_wType_s; // 板块类型
	public int resp_wTotalCount; // 总数量
	public int resp_wFrom; // 起始索引

	/**
	 * The fields are set after super(), so subFunUrl and isBuffer replace whatever the base
	 * constructor assigned.
	 */
	public BlockRankProtocol(String url, int mh) {
		super(url, (short) 1, HQ_BK, mh, true, false);
		subFunUrl = "/api/quote/pb_blockRank";
		isBuffer = true;
	}
}
