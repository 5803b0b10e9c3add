// Stand-in for the security engine's holder of the bound device.
package cn.security.sdk.core.engine;

import cn.security.sdk.core.engine.device.BinderDevice;

public class BinderProvider {
	private static BinderDevice device;

	public static BinderDevice getDevice() {
		return device;
	}

	public static void setDevice(BinderDevice d) {
		device = d;
	}
}
