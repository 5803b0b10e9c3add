package kds.fennovik.android.phone.util;

/** One received price warning as the warning list shows it. */
public class WarningInfoItem {
	public String id;
	public String tv_date;
	public String tv_stockName;
	public String tv_stockCode;
	public int tv_marketId;
	public String tv_warning_message;
	public boolean isRead;
}
