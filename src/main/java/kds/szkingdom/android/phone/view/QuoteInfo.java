package kds.szkingdom.android.phone.view;

import java.io.Serializable;

/**
 * 存放最新价、涨跌幅等信息的实体类
 */
public class QuoteInfo implements Serializable {

	/**
	 * Plain holder. Colour fields are ARGB ints and stay 0, fully transparent, until assigned.
	 */
	public String	time;				// xx:xx time like 14:20
	public int		timeColor;			// 时间的颜色
	public String	zuijinJg;			// xxxx.xx close
	public int		zuijinJgColor;		// 最近价的颜色
	public String	zhangDiefu;			// xx.xx% quotechage
	public int		zhangDiefuColor;	// 涨跌幅的颜色
	public String	junja;				// xx.xx price
	public int		junjaColor;			// 均价的颜色
	public String	chengjiaoLiang;		// xx.xx万 volume
	public int		chengjiaoLiangColor;// 成交量的颜色

}
