package com.fennovik.stocknews.channel;

import java.io.Serializable;

/** One news channel (column): its name, funType, order and whether the user shows it (selected 1). */
public class ChannelItem implements Serializable {
	public int id;
	public String funName;
	public String funType;
	public int orderId;
	public int selected;

	public String getName() {
		return funName;
	}
}
