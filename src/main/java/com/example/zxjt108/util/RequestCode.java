/*
 * String constants for status and type codes, with the client interface codes grouped after the
 * marked comment.
 */
package com.example.zxjt108.util;

/**
 * 返回的结果参数
 * 
 */
public class RequestCode {
	/**
	 * Values are Strings, so compare them with equals(); == on a string read from elsewhere
	 * compares references, not text.
	 */
	public static final String SUCCESS = "200";   //正确
	
	public static final String STATUS_10 = "10";  //错误
	public static final String STATUS_99 = "99";  //数据库异常 
	/**
	 * SYSTEMTYPEl and SYSTEMTYPE differ only by a trailing letter and hold different codes, "20"
	 * and "21".
	 */
	public static final String SYSTEMTYPEl = "20";
	public static final String STATUS_100 = "100";  //系统异常 

    public static final String NODATA = "103";  //暂无信息
    public static final String NOPOWER = "104";  //无权限
    
	public static final String SYSTEMTYPE = "21";  //系统类型
	public static final String IDTYPE = "00";  //ID类型
	public static final String MINOR = "405";  //次柜员
	public static final String  STATUS_700 = "700"; //密码过期
	/**
	 * STATUS_100 and STATUS_800 carry the same label but are different codes.
	 */
	public static final String STATUS_800 = "800"; //系统异常
	public static final String STATUS_900 = "900";   // 密码输入错误
	
	//client接口
	public static final String STATUS_400 = "400";  //实名制不匹配
	/**
	 * STATUS_500 and STATUS_600 are the signed and unsigned cases of the same contract check.
	 */
	public static final String STATUS_500 = "500";  //已签订合同
	public static final String STATUS_600 = "600";  //未签订合同
	public static final String STATUS_1250 = "1250";  //无查询影像权限
	public static final String STATUS_1252 = "1252";  //未填写影像
	public static final String STATUS_1255 = "1255";  //多次补件受理
	public static final String STATUS_1260 = "1260";  //客户存在补件
	
	public static final String STATUS_1300 = "1300";  //交易密码未设置
	public static final String STATUS_110 = "110";  //客户与当前柜员不在同一个录单区域
	public static final String STATUS_102 = "102";  //该客户只能影像录单，不能录证录单
}
