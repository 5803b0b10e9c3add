/*
 * Base for containers that log in with a PIN and hand out per-container helpers. Subclasses supply
 * the DeviceApi and config, and connect must succeed before the ContainerIo signing path works.
 * The helper getters build each helper once and then reuse it. Each one captures bacaInterface and
 * config as they stand at that first call.
 */
package cn.zenvenix.cert.device.container.impl;

import cn.garvira.media.sdk.container.ContainerIo;
import cn.garvira.media.sdk.container.ContainerManager;
import cn.garvira.media.sdk.container.ContainerTag;
import cn.garvira.media.sdk.container.Encryptor;
import cn.garvira.media.sdk.container.Verifier;
import cn.zenvenix.cert.device.api.config.ContainerConfig;
import cn.garvira.media.sdk.device.DeviceApi;
import cn.garvira.media.sdk.device.DeviceException;
import cn.garvira.media.sdk.device.RecordSource;

import java.util.List;

/**
 * container 类
 * 
 * 
 */
public abstract class BaseContainer implements ContainerManager {

	/**
	 * Stays null until a subclass assigns it, and connect throws 1010 while it is null.
	 */
	protected DeviceApi bacaInterface = null;
	protected RecordSource bleInterface = null;

	protected ContainerConfig config;

	private ContainerIo appInterface = null;
	private ContainerTag containerInterface = null;
	private Verifier devicePinInterface = null;
	private Encryptor dataInterface = null;

	@Override
	public abstract void setContainerName(String containerName);

	/**
	 * 使用用户 PIN 连接证书并登录
	 */
	@Override
	public int connect(String userPin) throws DeviceException {
		// A null PIN returns 1020 without throwing and without touching the device.
		int ret = 1020;
		if (userPin == null) {
			return ret;
		}
		if (config == null) {
			throw new DeviceException(1020, "login ContainerConfig 为空");
		}
		if (bacaInterface == null) {
			throw new DeviceException(1010, "请先执行 setEnv 初始化");
		}

		ret = bacaInterface.openDevice(userPin);

		// Only a zero result marks the shared config as logged in.
		if (ret == 0) {
			config.setLogin(true);
		}
		// 设备返回的负值映射为错误码
		if (ret < 0) {
			// For example, -1 becomes 1009, -2 becomes 1008 and -5 becomes 1006. Positive codes
			// pass through unchanged.
			if (ret == -1) {
				ret = 1009;
			} else if (ret == -2) {
				ret = 1008;
			} else {
				ret = 1006;
			}
		}
		return ret;

	}

	/**
	 * 判断设备接口是否准备
	 * 
	 * @return true :设备接口准备完成 false:相反
	 */
	@Override
	public boolean isReady() {
		boolean isReady = false;
		try {
			if (null != config && null != bacaInterface) {
				List<?> devices = bacaInterface.listDevices();
				// Readiness needs at least one listed device.
				if (null != devices && devices.size() != 0) {
					if (config.getContainerName() == null) {
						isReady = false;
						return false;
					}
					// This probe signs the container name with key type 2. Before a successful
					// connect, decodeText throws 1001, which the catch turns into false.
					String userId = getContainerIo().decodeText(config.getContainerName().getBytes(),
							2, false);
					if (userId != null) {
						isReady = true;
					}
				}

			}
		} catch (Exception e) {
			// 任何异常都视为未就绪
		}

		return isReady;
	}

	@Override
	public ContainerIo getContainerIo() {
		// The helper keeps whatever bacaInterface and config held at this first call. If those
		// fields are reassigned later, the cached instance does not see the change.
		if (appInterface == null) {
			appInterface = new AppInterfaceImpl(bacaInterface, config);
		}
		return appInterface;
	}

	@Override
	public Verifier getEncryptor() {
		// Despite the getter's name, this returns the PIN Verifier, which is also built once.
		if (devicePinInterface == null) {
			devicePinInterface = new DevicePinInterfaceImpl(bacaInterface, config);
		}
		return devicePinInterface;
	}

	@Override
	public Encryptor getVerifier() {
		// Returns the signing Encryptor, built once like the other helpers.
		if (dataInterface == null) {
			dataInterface = new DataInterfaceImpl(bacaInterface, config);
		}
		return dataInterface;
	}

	protected abstract void initEnv() throws DeviceException;
}
