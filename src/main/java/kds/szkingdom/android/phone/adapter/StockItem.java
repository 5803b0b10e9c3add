/*
 * Serializable holder for one stock entry: public name, code, market, type, group, warning and
 * mark strings plus a selection flag, set directly or through the full constructor.
 */
package kds.szkingdom.android.phone.adapter;

import java.io.Serializable;

public class StockItem implements Serializable {
	private static final long serialVersionUID = 8743219953818508075L;
	public String stockName ;
	public String stockCode ;
	public String marketId ;
	public String stockType ;
	public String groupName ;
	public String stockWarning ;
	public String stockMark ;
	public boolean isSelected;// 选中为true，其他为false
	public StockItem(){
		
	}
	
	/**
	 * Copies every argument into its field as given, with no checks, so null strings stay null.
	 */
	public StockItem(String stockName,String stockCode,String marketId,String stockType,String groupName,String stockWarning,String stockMark,boolean isSelected){
		this.stockName=stockName;
		this.stockCode=stockCode;
		this.marketId=marketId;
		this.stockType=stockType;
		this.groupName=groupName;
		this.stockWarning=stockWarning;
		this.stockMark=stockMark;
		this.isSelected =isSelected;
		
	}
}
