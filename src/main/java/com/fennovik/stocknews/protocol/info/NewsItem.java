package com.fennovik.stocknews.protocol.info;

/** One row of a topic (专题) section; select is the section's title. */
public class NewsItem {
	public String newsId;
	public String title;
	public String digest;
	public String source;
	public String time;
	public String timeShow;
	public String imgsrc1;
	public String newsType;
	public String layout;
	public String topic;
	public String readFlag;
	public String select;
}
