/*
 * Checks a PIN against a named container. It rejects null or invalid arguments first and then
 * returns the device's login result unchanged.
 */
package cn.zenvenix.cert.device.container.impl;

import cn.garvira.media.sdk.container.Verifier;
import cn.zenvenix.cert.device.api.config.ContainerConfig;
import cn.zenvenix.cert.device.api.util.NameValidator;
import cn.garvira.media.sdk.device.DeviceApi;
import cn.garvira.media.sdk.device.DeviceException;

public class DevicePinInterfaceImpl implements Verifier {
	private DeviceApi bacaInterface;

	public DevicePinInterfaceImpl(DeviceApi bacaInterface, ContainerConfig config) {
		super();
		this.bacaInterface = bacaInterface;
	}

	@Override
	public int verify(String oldUserPin, String containerName) throws DeviceException {

		if (oldUserPin == null || containerName == null) {
			// The message shows only whether the PIN was null, never the PIN itself.
			throw new DeviceException(1020, containerName + "参数输入为空 oldUserPin" + (oldUserPin == null ? "null" : "***"));
		}
		// Names are validated before any device call, so an invalid name never reaches login.
		if(NameValidator.isInvalidName(containerName)){
			throw new DeviceException(1020, "参数输入containerName 非法" + containerName );
		}

		// Unlike BaseContainer.connect, negative device codes are returned here without being
		// mapped.
		return bacaInterface.login(oldUserPin, containerName);
	}
}
