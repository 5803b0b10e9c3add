package cn.garvira.media.sdk.container;

import cn.garvira.media.sdk.device.DeviceException;

/**
 * Encrypts a string into bytes. Failures come as the unchecked DeviceException.
 */
public interface Encryptor {

	/**
	 * 加密数据。
	 * @param guidOrData 原文数据
	 * @throws DeviceException
	 */
	byte[] encrypt(String guidOrData) throws DeviceException;


}
