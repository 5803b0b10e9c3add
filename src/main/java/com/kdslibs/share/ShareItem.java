package com.kdslibs.share;

/** One share target: tag (wechat, wechatFriend, sinaWeibo, qqFriend, qqZone), title and its app. */
public class ShareItem {
	public String tag;
	public String title;
	public String packageName;

	public ShareItem(String tag, String title, String packageName) {
		this.tag = tag;
		this.title = title;
		this.packageName = packageName;
	}
}
