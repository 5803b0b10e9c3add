package com.fennovik.common.protocol;

import android.support.annotation.Keep;

/**
 * 网络子协议的状态，本地需要通过 EProtocolStatus 的值来决断如何操作。<br>
 * wait 等待中。<br>
 * success 数据解析成功，直接使用已经解析好的解析。<br>
 * serverError 服务器端出错。<br>
 * parseError  本地解析出错。<br>
 */
@Keep
public enum EProtocolStatus {
	/**
	 * 等待中
	 */
	wait,
	/**
	 * 解析成功
	 */
	success,
	/**
	 * 服务器端错误
	 */
	serverError,
	/**
	 * 本地解析错误
	 */
	parseError
}
