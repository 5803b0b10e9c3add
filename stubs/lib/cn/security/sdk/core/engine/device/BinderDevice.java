// Stand-in for the security engine's description of the bound device.
package cn.security.sdk.core.engine.device;

public class BinderDevice {
	private final String name;
	private final int type;

	public BinderDevice(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** DeviceApi.SD / OTG / BLE / SOFT. */
	public int getType() {
		return type;
	}
}
