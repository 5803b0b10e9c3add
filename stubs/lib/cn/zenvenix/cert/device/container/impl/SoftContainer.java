// Stand-in for the certificate SDK's concrete container: a BaseContainer over the soft key-store
// device (KeyStoreDeviceApi).
package cn.zenvenix.cert.device.container.impl;

import android.content.Context;

import cn.garvira.media.sdk.device.DeviceApi;
import cn.garvira.media.sdk.device.DeviceException;
import cn.garvira.media.sdk.device.KeyStoreDeviceApi;
import cn.security.sdk.core.engine.BinderProvider;
import cn.security.sdk.core.engine.device.BinderDevice;
import cn.zenvenix.cert.device.api.config.ContainerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SoftContainer extends BaseContainer {
	private Context context;

	@Override
	public int initialize(Context context) throws DeviceException {
		this.context = context;
		initEnv();
		return 0;
	}

	@Override
	protected void initEnv() throws DeviceException {
		KeyStoreDeviceApi device = new KeyStoreDeviceApi();
		device.initialize(context);
		bacaInterface = device;
		if (config == null) {
			config = new ContainerConfig();
		}
		BinderProvider.setDevice(new BinderDevice(KeyStoreDeviceApi.DEVICE_NAME, DeviceApi.SOFT));
	}

	/** Opens the device and takes its first container when none is named. */
	@Override
	public int connect(String userPin) throws DeviceException {
		int ret = super.connect(userPin);
		if (ret == 0 && config.getContainerName() == null) {
			List<String> names = ((KeyStoreDeviceApi) bacaInterface).aliases();
			if (!names.isEmpty()) {
				config.setContainerName(names.get(0));
			}
		}
		return ret;
	}

	/** Changes the PIN: 0, or 1008 for a wrong old PIN, 1009 without device. */
	@Override
	public int authenticate(String oldPin, String newPin) {
		int ret = ((KeyStoreDeviceApi) bacaInterface).changePin(oldPin, newPin);
		return ret == 0 ? 0 : ret == -1 ? 1009 : ret == -2 ? 1008 : 1006;
	}

	@Override
	public String describeError(int errorCode) throws DeviceException {
		return bacaInterface.describeError(errorCode);
	}

	@Override
	public Vector<String> listContainers() throws DeviceException {
		return new Vector<String>(((KeyStoreDeviceApi) bacaInterface).aliases());
	}

	@Override
	public ContainerConfig getContainerConfig() {
		return config;
	}

	@Override
	public List<Map<String, String>> getRecords() {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		for (String name : ((KeyStoreDeviceApi) bacaInterface).aliases()) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("containerName", name);
			records.add(m);
		}
		return records;
	}

	@Override
	public boolean isLoggedIn() {
		return config != null && config.isLogin();
	}

	@Override
	public boolean isOpen() {
		return bacaInterface != null && !bacaInterface.listDevices().isEmpty();
	}

	@Override
	public void setContainerConfig(ContainerConfig config) {
		this.config = config;
	}

	@Override
	public void setContainerName(String containerName) {
		config.setContainerName(containerName);
	}
}
