// Stand-in for the certificate SDK's container settings (cn.zenvenix.cert.device.api.config).
package cn.zenvenix.cert.device.api.config;

public class ContainerConfig {
	private boolean login;
	private String containerName;
	private int keyIndex = 2;

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	/** Digest used for signing (DeviceApi.MD5 .. SM3). */
	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
}
