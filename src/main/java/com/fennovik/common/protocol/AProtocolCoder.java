package com.fennovik.common.protocol;

import android.support.annotation.Keep;

/**
 * 协议编码解码器基类，为各种不同协议编码器提供一个共同的类型，原则上基类不负责任何业务逻辑实现。
 * @param <T> 相应的协议对象
 */
@Keep
public abstract class AProtocolCoder<T extends AProtocol> {

	/**
	 * 根据协议对象生成要发送的字节数组
	 * @param protocol 协议对象
	 * @return 返回要发送的字节数组
	 */
	protected abstract byte[] encode(T protocol);
	
	/**
	 * 根据服务器 返回的协议信息，对协议对象进行赋值
	 * @param protocol 协议对象
	 */
	protected abstract void decode(T protocol) throws ProtocolParserException;
	
	/**
	 * 协议对象后续处理，默认不做任何操作
	 * @param sid 标识
	 * @param protocol 协议对象
	 * @throws ProtocolParserException
	 */
	protected void afterParse(String sid, T protocol) throws ProtocolParserException {
	}

	/**
	 * 前置处理，有些协议，在填充以前，需要进行数据的预处理。
	 * @param sid 标识
	 * @param protocol 协议对象
	 * @return 默认返回 null
	 * @throws ProtocolParserException
	 */
	protected T parse(String sid, T protocol) throws ProtocolParserException {
		// Unless a subclass overrides this, the result is always null whatever protocol is passed
		// in; the argument itself is not returned.
		return null;
	}

}
