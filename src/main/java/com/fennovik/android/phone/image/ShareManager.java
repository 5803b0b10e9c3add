package com.fennovik.android.phone.image;

import android.app.Activity;

import com.kdslibs.share.InitWeixinQQWeiboShare;

/**
 * Shares a picture file to WeChat (scene 0: a chat, 1: the moments) through the app's share helper.
 */
public class ShareManager {
	private final Activity activity;

	public ShareManager(Activity activity) {
		this.activity = activity;
	}

	public void shareToWeixin(int scene, String imagePath) {
		new InitWeixinQQWeiboShare(activity, "weixin").shareImage("weixin", scene, "", imagePath, null);
	}

	/** Shares a picture held in memory. */
	public void shareToWeixin(int scene, android.graphics.Bitmap bitmap) {
		new InitWeixinQQWeiboShare(activity, "weixin").shareImageAndUrl("weixin", scene, "", "", "", bitmap, "", "", null);
	}
}
