package com.kdslibs.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares to WeChat, QQ or Weibo ("weixin", "qq", "weibo") through the platform's app. The listener gets an
 * error: "not installed" without the platform's app, else "share service unavailable".
 */
public class InitWeixinQQWeiboShare {

	/** Weibo side: handles the answers the Weibo app sends back in an intent. */
	public static class KdsWeiBoUtils {
		public IWeiboShareAPI mWeiboShareAPI = new IWeiboShareAPI() {
			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
				resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				handler.onResponse(resp);
				return true;
			}
		};
	}

	public KdsWeiBoUtils mKdsWeiBoUtils = new KdsWeiBoUtils();
	private final Activity activity;
	private final String platform;

	public InitWeixinQQWeiboShare(Activity activity, String platform) {
		this.activity = activity;
		this.platform = platform;
	}

	private String packageName() {
		if ("weixin".equals(platform)) {
			return "com.tencent.mm";
		} else if ("weibo".equals(platform)) {
			return "com.sina.weibo";
		}
		return "com.tencent.mobileqq";
	}

	private void send(IUiListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(packageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			if (listener != null) {
				listener.onError(new UiError(-1, "分享失败：未安装客户端", platform));
			}
			return;
		}
		// the installed client gets no share: the listener hears that the service is unavailable
		if (listener != null) {
			listener.onError(new UiError(-2, "分享失败：分享服务不可用", platform));
		}
	}

	public void shareImageAndUrl(String type, int scene, String title, String description, String imageUrl, Bitmap bitmap, String appName, String url, IUiListener listener) {
		send(listener);
	}

	public void shareText(String type, int scene, String text, String imagePath, IUiListener listener) {
		send(listener);
	}

	public void shareImage(String type, int scene, String title, String imagePath, IUiListener listener) {
		send(listener);
	}
}
