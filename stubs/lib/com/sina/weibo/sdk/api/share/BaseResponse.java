// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share): answer of a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
