/*
 * Holds the ordered items of one shortcut grid page. It supports swapping items within the page,
 * removing an item so it can move to another page, and deleting an item outright.
 */
package kds.szkingdom.homepage.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutPage {
	private List<ItemInfo> items = new ArrayList<ItemInfo>();

	public List<ItemInfo> getItems() {
		return items;
	}

	public void setItems(List<ItemInfo> items) {
		// Keeps the given list itself, so later changes through this page affect the caller's
		// list.
		this.items = items;
	}

	public void addItem(ItemInfo item) {
		this.items.add(item);
	}

	/**
	 * 页内移动
	 * 
	 * @param fromPosition
	 * @param toPosition
	 */
	public void swapItems(int fromPosition, int toPosition) {
		Collections.swap(items, fromPosition, toPosition);
	}

	/**
	 * 页间移动
	 * 
	 * @param position
	 * @return
	 */
	public ItemInfo removeItem(int position) {
		// The item is read before removal so it can be returned for placing on another page.
		ItemInfo item = items.get(position);
		items.remove(position);
		return item;
	}

	/**
	 * 删除页上指定位置的Item
	 * 
	 * @param position
	 */
	public void deleteItem(int position) {
		items.remove(position);
	}
}
