/*
 * Plain data holder for one shortcut menu entry: its display data, its grid position and its
 * enable state, stored as a string. Two items count as equal when their fun_key matches, whatever
 * their other fields.
 */
package kds.szkingdom.homepage.android.util;

public class ItemInfo{
	
	public String fun_key;
	public String title;
	public String svg_content;
	public String icon_url;
	public String color;
	public String intent;
	public int page_num;
	public int page_item;
	public String enable_flag;
	public int marketId;
	public int type;
	
	public int id;
	public String getFun_key() {
		return fun_key;
	}
	public void setFun_key(String fun_key) {
		this.fun_key = fun_key;
	}
	
	public int getPage_num() {
		return page_num;
	}
	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
	public int getPage_item() {
		return page_item;
	}
	public void setPage_item(int page_item) {
		this.page_item = page_item;
	}
	public String getEnable_flag() {
		return enable_flag;
	}
	public void setEnable_flag(String enable_flag) {
		this.enable_flag = enable_flag;
	}
	public int getMarketId() {
		return marketId;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public boolean equals(Object o) {
		if(o instanceof ItemInfo) {
			ItemInfo item = (ItemInfo) o;
			// Calls getFun_key on the other item, comparing other.fun_key to this.fun_key, so list
			// remove and contains match by key alone.
			if(item.getFun_key().equals(fun_key)) {
				return true;
			}
		}
		
		return false;
	}

}
