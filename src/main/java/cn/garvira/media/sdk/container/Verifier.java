package cn.garvira.media.sdk.container;

import cn.garvira.media.sdk.device.DeviceException;

/**
 * Checks a certificate against a subject name. The result is an int code, not a boolean.
 */
public interface Verifier {
	/**
	 * 校验证书
	 * @param paper 证书内容
	 * @param dn 证书主题
	 * @throws DeviceException
	 */
	int verify(String paper, String dn) throws DeviceException;
}
