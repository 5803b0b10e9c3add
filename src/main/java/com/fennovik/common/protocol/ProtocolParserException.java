package com.fennovik.common.protocol;

import android.support.annotation.Keep;

/**
 * 协议解析异常类，作为所有解析异常的基类，需要统计细节的协议可以自定义相关的异常对象。
 */
@Keep
public class ProtocolParserException extends Exception {

	/**
	 * 序列化版本号
	 */
    private static final long serialVersionUID = 1237205795125733785L;

}
