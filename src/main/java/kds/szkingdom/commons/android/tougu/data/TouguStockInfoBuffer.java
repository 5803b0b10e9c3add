package kds.szkingdom.commons.android.tougu.data;

import com.fennovik.common.protocol.tougu.entity.BkStockEntity;
import com.fennovik.common.protocol.tougu.entity.StockInfoEntity;
import com.fennovik.commons.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 股票列表数据缓存
 */
public class TouguStockInfoBuffer {
	
	/**
	 * One instance is built eagerly and shared by every caller of getInstance.
	 */
	private static TouguStockInfoBuffer mTouguStockInfoBuffer = new TouguStockInfoBuffer();
	
	private List<StockInfoEntity> mStockEntityList = new ArrayList<StockInfoEntity>();
	
	private TouguStockInfoBuffer() {
	}
	public static TouguStockInfoBuffer getInstance() {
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
		StockInfoEntity stcInt = new StockInfoEntity(stockCode, marketId, bkName);
		// contains relies on StockInfoEntity.equals, so an equal entity already in the list is not
		// added again. Each add scans the whole list.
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
		StockInfoEntity stcInt = new StockInfoEntity(stockCode, marketId, bkCode, bkName);
		if(!this.mStockEntityList.contains(stcInt)){
			this.mStockEntityList.add(stcInt);
		}
	}
	
	/**
	 * 新增股票
	 * @param stcInt
	 */
	public void addStocInfoEntity(StockInfoEntity stcInt){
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
		List<StockInfoEntity> list = this.getStockEntityList();
		int len = list.size();
		if (len == 0) {
			return null;
		}
		
		StockInfoEntity stockInfo = list.get(0);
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
			StockInfoEntity otherStockInfo = list.get(i);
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
	
	public List<StockInfoEntity> getStockEntityList() {
		// Returns the live list, so changes the caller makes change the buffer.
		return mStockEntityList;
	}
	
	/**
	 * 获取包含板块名称的股票列表
	 * @return
	 */
	public List<Object> getStockEntityListContainBkName() {
		// The result is flat: for each board name, one BkStockEntity header followed by that
		// board's stocks. The header's bkCode comes from the group's first stock, which always
		// exists because every group is created with one entry.
		Map<String,List<StockInfoEntity>> keyMap = this.getStockEntityMap();
		List<Object> showList = new ArrayList<Object>();
		for(String bkName : keyMap.keySet()){
			StockInfoEntity stockInfoEntity = keyMap.get(bkName).get(0);
			BkStockEntity bkStockEntity = new BkStockEntity(stockInfoEntity.bkCode,stockInfoEntity.bkName, keyMap.get(bkName));
			showList.add(bkStockEntity);
			showList.addAll(keyMap.get(bkName));
		}
		return showList;
	}
	
	public Map<String,List<StockInfoEntity>> getStockEntityMap() {
		// LinkedHashMap keeps board names in the order they first appear. Entries with a null
		// bkName form their own group.
		Map<String,List<StockInfoEntity>> keyMap = new LinkedHashMap<String,List<StockInfoEntity>>();
		for (StockInfoEntity stc : this.mStockEntityList) {
			List<StockInfoEntity> keyList = keyMap.get(stc.bkName);
			if(keyList != null){
				keyList.add(stc);
				continue;
			}else{
				keyList = new ArrayList<StockInfoEntity>();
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
	public StockInfoEntity getStockInfoEntity(String stockCode, String marketId){
		// Returns the first entry whose code and market id match, ignoring case. Stored codes and
		// market ids must be non-null.
		StockInfoEntity result = null;
		Iterator<StockInfoEntity> iter = this.mStockEntityList.iterator();
		while(iter.hasNext()){
			StockInfoEntity stc = iter.next();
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
	public void deleteStockInfoEntity(String stockCode, String marketId){
		StockInfoEntity result = null;
		// Keeps the last match, then remove(Object) drops the first element equal to it. With no
		// match remove(null) is called, which removes only a null element if one is present.
		for (StockInfoEntity stc : this.mStockEntityList) {
			if(stc.stockCode.equalsIgnoreCase(stockCode) && stc.marketID.equalsIgnoreCase(marketId)){
				result = stc;
			}
		}
		this.mStockEntityList.remove(result);
	}
}
