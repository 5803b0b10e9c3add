package com.fennovik.stocknews.protocol.info;

import java.util.ArrayList;
import java.util.List;

/** The rows of one list section: one date (or one named group) and its items. */
public class NewsGroup {
	private String groupName;
	private List<Item_newsListItemData> groupList = new ArrayList<Item_newsListItemData>();

	public String getDate() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupList(List<Item_newsListItemData> groupList) {
		this.groupList = groupList;
	}

	public List<Item_newsListItemData> getItems() {
		return groupList;
	}

	public List<Item_newsListItemData> getNewsList() {
		return groupList;
	}
}
