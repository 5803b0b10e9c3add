package com.fennovik.stocknews.protocol.info;

import android.support.annotation.Keep;

/** One news row of a 2.0 list reply (also kept as JSON in the favourites table). */
@Keep
public class Item_newsListItemData implements Cloneable {
	public String newsId;
	public String funType;
	public String title;
	public String digest;
	public String source;
	/** Publication time, "yyyy-MM-dd HH:mm:ss". */
	public String time;
	/** time as shown in the list. */
	public String timeShow;
	public String imgsrc1;
	public String imgsrc2;
	public String imgsrc3;
	/** 0 news, 1 video, 2 topic. */
	public String newsType;
	/** Row layout: "1" standard, "2" right image, "3" three images, "4" big image. */
	public String layout;
	public String topic;
	public String readFlag;
	/** Related stock "code_market". */
	public String code;
	/** Related stock name (stock-news rows). */
	public String name;
	public String descrip;
	public String important;
}
