package kds.szkingdom.commons.android.tougu.data;

import com.fennovik.common.protocol.tougu.entity.BkStockEntity3;
import com.fennovik.common.protocol.tougu.entity.StockInfoEntity3;
import com.fennovik.commons.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 股票列表数据缓存
 */
public class TouguStockInfoBuffer3 {
	
	/**
	 * One instance is built eagerly and shared by every caller of getInstance.
	 */
	private static TouguStockInfoBuffer3 mTouguStockInfoBuffer = new TouguStockInfoBuffer3();
	
	private List<StockInfoEntity3> mStockEntityList = new ArrayList<StockInfoEntity3>();
	
	private TouguStockInfoBuffer3() {
	}
	public static TouguStockInfoBuffer3 getInstance() {
		return mTouguStockInfoBuffer;
	}
	
	/**
	 * 清空股票列表
	 */
	public void clearStockEntityList() {
		this.mStockEntityList.clear();
	}
	
	/**
	 * 新增股票
	 * @param stockCode 股票代码
	 * @param marketId  交易市场
	 * @param bkName    板块名称
	 */
	public void addStocInfoEntity(String stockCode, String marketId, String bkName) {
		StockInfoEntity3 stcInt = new StockInfoEntity3(stockCode, marketId, bkName);
		// contains relies on StockInfoEntity3.equals, so an equal entity already in the list is
		// not added again. Each add scans the whole list.
		if(!this.mStockEntityList.contains(stcInt)){
			this.mStockEntityList.add(stcInt);
		}
		
	}
	
	/**
	 * 新增股票
	 * @param stockCode 股票代码
	 * @param marketId  交易市场
	 * @param bkCode    板块代码
	 * @param bkName    板块名称
	 */
	public void addStocInfoEntity(String stockCode, String marketId, String bkCode, String bkName){
		StockInfoEntity3 stcInt = new StockInfoEntity3(stockCode, marketId, bkCode, bkName);
		if(!this.mStockEntityList.contains(stcInt)){
			this.mStockEntityList.add(stcInt);
		}
	}
	
	/**
	 * 新增股票
	 * @param stcInt
	 */
	public void addStocInfoEntity(StockInfoEntity3 stcInt){
		if(!this.mStockEntityList.contains(stcInt)){
			this.mStockEntityList.add(stcInt);
		}
	}
	
	/**
	 * 获取行情数据请求参数
	 * 
	 * @return
	 */
	public String[] getStockListData() {
		// Returns null for an empty list. Otherwise it returns two comma-joined strings in list
		// order: the codes and the market ids. An empty market id is derived from the code's first
		// digit: "0" gives 1, "6" gives 2, and any other digit leaves that market entry empty. Codes
		// "000001" and "600000" with empty market ids give {"000001,600000", "1,2"}.
		StringBuilder stockCodeList = new StringBuilder();
		StringBuilder marketIdList = new StringBuilder();
		List<StockInfoEntity3> list = this.getStockEntityList();
		int len = list.size();
		if (len == 0) {
			return null;
		}
		
		StockInfoEntity3 stockInfo = list.get(0);
		stockCodeList.append(stockInfo.stockCode);
		if(StringUtils.isEmpty(stockInfo.marketID)){
			if("0".equals(stockInfo.stockCode.substring(0, 1))) { //深交所
				marketIdList.append(1);
			}else if("6".equals(stockInfo.stockCode.substring(0, 1))){ //上交所
				marketIdList.append(2);
			}
		}else{
			marketIdList.append(stockInfo.marketID);
		}
		
		// Starts at 1 because the first entry is written above without a leading comma.
		for (int i = 1; i < len; i++) {
			StockInfoEntity3 otherStockInfo = list.get(i);
			if(StringUtils.isEmpty(otherStockInfo.marketID)){
				if("0".equals(otherStockInfo.stockCode.substring(0, 1))) { //深交所
					marketIdList.append(",").append(1);
				}else if("6".equals(otherStockInfo.stockCode.substring(0, 1))){
					marketIdList.append(",").append(2);
				}else{
					marketIdList.append(",");
				}
			}else{
				marketIdList.append(",").append(otherStockInfo.marketID);
			}
			stockCodeList.append(",").append(otherStockInfo.stockCode);
		}
		String[] result = new String[2];
		result[0] = stockCodeList.toString();
		result[1] = marketIdList.toString();
		return result;
	}
	
	public List<StockInfoEntity3> getStockEntityList() {
		// Returns the live list, so changes the caller makes change the buffer.
		return mStockEntityList;
	}
	
	/**
	 * 获取包含板块名称的股票列表
	 * @return
	 */
	public List<Object> getStockEntityListContainBkName() {
		// The result is flat: for each board name, one BkStockEntity3 header followed by that
		// board's stocks. The header's bkCode comes from the group's first stock, which always
		// exists because every group is created with one entry.
		Map<String,List<StockInfoEntity3>> keyMap = this.getStockEntityMap();
		List<Object> showList = new ArrayList<Object>();
		for(String bkName : keyMap.keySet()){
			StockInfoEntity3 stockInfoEntity = keyMap.get(bkName).get(0);
			BkStockEntity3 bkStockEntity = new BkStockEntity3(stockInfoEntity.bkCode,stockInfoEntity.bkName, keyMap.get(bkName));
			showList.add(bkStockEntity);
			showList.addAll(keyMap.get(bkName));
		}
		return showList;
	}
	
	public Map<String,List<StockInfoEntity3>> getStockEntityMap() {
		// LinkedHashMap keeps board names in the order they first appear. Entries with a null
		// bkName form their own group.
		Map<String,List<StockInfoEntity3>> keyMap = new LinkedHashMap<String,List<StockInfoEntity3>>();
		for (StockInfoEntity3 stc : this.mStockEntityList) {
			List<StockInfoEntity3> keyList = keyMap.get(stc.bkName);
			if(keyList != null){
				keyList.add(stc);
				continue;
			}else{
				keyList = new ArrayList<StockInfoEntity3>();
				keyList.add(stc);
				keyMap.put(stc.bkName, keyList);
			}
		}
		return keyMap;
	}
	
	/**
	 * 获取股票信息，若无则返回null
	 * @param stockCode   股票代码
	 * @param marketId    交易市场
	 * @return 
	 */
	public StockInfoEntity3 getStockInfoEntity(String stockCode, String marketId){
		// Returns the first entry whose code and market id match, ignoring case. Stored codes and
		// market ids must be non-null.
		StockInfoEntity3 result = null;
		Iterator<StockInfoEntity3> iter = this.mStockEntityList.iterator();
		while(iter.hasNext()){
			StockInfoEntity3 stc = iter.next();
			if(stc.stockCode.equalsIgnoreCase(stockCode) && stc.marketID.equalsIgnoreCase(marketId)){
				result = stc;
				break;
			}
			
		}
		return result;
	}
	
	/**
	 * 删除指定股票
	 * @param stockCode   股票代码
	 * @param marketId    交易市场
	 */
	public void deleteStockInfoEntity3(String stockCode, String marketId){
		StockInfoEntity3 result = null;
		// Keeps the last match, then remove(Object) drops the first element equal to it. With no
		// match remove(null) is called, which removes only a null element if one is present.
		for (StockInfoEntity3 stc : this.mStockEntityList) {
			if(stc.stockCode.equalsIgnoreCase(stockCode) && stc.marketID.equalsIgnoreCase(marketId)){
				result = stc;
			}
		}
		this.mStockEntityList.remove(result);
	}
}
