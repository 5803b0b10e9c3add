/*
 * Keeps one coder per protocol class in a HashMap held by a single, eagerly created instance;
 * register stores or replaces an entry and getCoder reads it back, returning null for any class
 * that was never registered.
 */
package com.fennovik.common.protocol;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议编码器管理器，用于登记不同编码器与协议编码的关系，以实现不同编码器的动态注册。
 */
@Keep
public class ProtocolCoderMgr {

	/**
	 * 单例
	 */
	private static final ProtocolCoderMgr instance = new ProtocolCoderMgr();

	private ProtocolCoderMgr() {}
	/**
	 * 管理器的对象
	 * @return 管理器单例
	 */
	public final static ProtocolCoderMgr getInstance() {
		return instance;
	}

	/**
	 * 用于暂存所有的协议与编码器的对应关系
	 */
	private Map<Class<? extends AProtocol>, AProtocolCoder<?>> aProtocolCoders =  new HashMap<Class<? extends AProtocol>, AProtocolCoder<?>>();

	/**
	 * 注册协议编码器，如果已经有了，用新传入的值替换原有的
	 * @param protocolClass 协议类型
	 * @param aProtocolCoder 对应的编码器
	 */
	public final void register(Class<? extends AProtocol> protocolClass, AProtocolCoder<? extends AProtocol> aProtocolCoder) {
		// A second call with the same class replaces the earlier coder, since put overwrites;
		// HashMap also accepts null as a key.
		aProtocolCoders.put(protocolClass, aProtocolCoder);
	}

	/**
	 * 获取某协议类型已经注册的编码器
	 * @param protocolClass 协议类型
	 * @return 已注册的编码器，未注册时为 null
	 */
	public final AProtocolCoder<? extends AProtocol> getCoder(Class<? extends AProtocol> protocolClass) {
		return aProtocolCoders.get(protocolClass);
	}
}
