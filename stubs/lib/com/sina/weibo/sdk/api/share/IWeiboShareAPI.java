// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share): no Weibo client here.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	/** Hands a Weibo answer carried by an intent to the handler; false when the intent has none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
