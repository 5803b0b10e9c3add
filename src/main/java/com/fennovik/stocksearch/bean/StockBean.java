package com.fennovik.stocksearch.bean;

import android.support.annotation.Keep;

/**
 * @功能:股票信息类
 */
@Keep
 public class StockBean{
    /**股票市场**/
	public String marketId;
	/**股票代码**/
	public String stockCode;
	/**股票编号**/
	public   String stockMark;
	/**股票名称**/
	public   String stockName;
	/**股票索引**/
	public String py;
	/**股票代码类型**/
	public String codeType;
	/**是否显示删除按钮**/
	public boolean isShowDelBtn;
}
