package com.example.zxjt108.util;

import android.content.Context;

import cn.garvira.media.sdk.container.ContainerManager;
import cn.garvira.media.sdk.device.DeviceException;
import cn.zenvenix.cert.device.container.impl.SoftContainer;

/**
 * Holds the certificate container the app is bound to.
 */
public class WSecurityEngineManager {
	/** Name of the seal image object on the device. */
	public static final String PIC_NAME = "ESEAL";
	private static ContainerManager engine;

	/**
	 * Binds the container of this device; with login, also opens it with the PIN.
	 */
	public static void binder(Context context, String password, boolean login) throws DeviceException {
		ContainerManager manager = new SoftContainer();
		manager.initialize(context);
		engine = manager;
		if (login) {
			manager.connect(password);
		}
	}

	public static ContainerManager getWSecurityEngine() throws DeviceException {
		if (engine == null) {
			throw new DeviceException(1010, "请先执行 setEnv 初始化");
		}
		return engine;
	}
}
