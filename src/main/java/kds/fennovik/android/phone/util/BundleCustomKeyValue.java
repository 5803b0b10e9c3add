/*
 * Distinct int codes from 0 to 11 identify quote data categories. KEY_REQ_DATA_TYPE is the string
 * key under which one of these codes is stored as the requested business type.
 */
package kds.fennovik.android.phone.util;

public class BundleCustomKeyValue {
	
	public static final int HQ_SHI_CHANG_DATA = 0;	// 行情->市场
	
	public static final int HQ_BAN_KUAI_DATA = 1;		// 行情->板块
	
	public static final int HQ_WAI_HUI_DATA = 2;			// 行情->外汇
	
	public static final int HQ_GANG_GU_DATA = 3;			// 行情->港股
	
	public static final int HQ_QUAN_QIU_DATA = 4;			// 行情-> 全球市场
	
	public static final int HQ_GAGN_GU_TONG_DATA = 5;		// 行情-> 港股通
	
	public static final int HQ_GU_ZHI_QI_HUO = 6;		// 行情-> 股指期货
	
	public static final int HQ_GU_ZHUAN_DATA = 7;
	
	public static final int HQ_GE_GU_QIQUAN_DATA = 8;
	
	public static final int HQ_GE_GU_QIQUAN_T_DATA = 9;
	
	public static final int HQ_GANG_GU_FL_DATA = 10;
	
	public static final int HQ_B2H_STOCK_DATA = 11; //B转H

	/**
	 * Unlike the codes, this key is not final, so a reassignment at run time changes the key for
	 * every later reader.
	 */
	public static String KEY_REQ_DATA_TYPE = "ReqDataType"; // 请求的业务类型 key
	
	
}
