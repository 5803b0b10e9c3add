package kds.szkingdom.wo.android.me;

/** One saved news item of "my news": title, time, news type and id, and whether it was read. */
public class NewsItem {
	public String title;
	public String time;
	public String funType;
	public String newsId;
	public String readFlag;
}
