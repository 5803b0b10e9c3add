/*
 * Signs a non-empty string with the device and passes the device's result straight back to the
 * caller.
 */
package cn.zenvenix.cert.device.container.impl;

import cn.garvira.media.sdk.container.Encryptor;
import cn.zenvenix.cert.device.api.config.ContainerConfig;
import cn.garvira.media.sdk.device.DeviceApi;
import cn.garvira.media.sdk.device.DeviceException;

/**
 * 数据接口
 * 
 * 
 */
public class DataInterfaceImpl implements Encryptor {
	private DeviceApi bacaInterface;
	private ContainerConfig config;

	public DataInterfaceImpl(DeviceApi bacaInterface, ContainerConfig config) {
		this.bacaInterface = bacaInterface;
		this.config = config;
	}

	@Override
	public byte[] encrypt(String jsonValue) throws DeviceException {

		// Null and empty input are both rejected with 1020 before the device is called.
		if (jsonValue == null || jsonValue.equals("")) {
			throw new DeviceException(1020, "readData param error");
		}

		return bacaInterface.signData(jsonValue);
	}
}
