/*
 * Reads certificates and produces signatures for one key container, and parses Base64 certificate
 * text into objects or bytes. decodeText and readText go to the DeviceApi through the shared
 * ContainerConfig: decodeText needs an earlier login, and readText can answer type-2 requests from
 * the process-wide certificate cache. readObject and readBytes never touch the device. They
 * Base64-decode their input and hand it to CertParser.
 */
package cn.zenvenix.cert.device.container.impl;

import cn.zenvenix.cert.device.api.CacheHolder;
import cn.garvira.media.sdk.container.ContainerIo;
import cn.zenvenix.cert.device.api.codec.Base64Util;
import cn.zenvenix.cert.device.api.config.CachedCert;
import cn.zenvenix.cert.device.api.config.ContainerConfig;
import cn.garvira.media.sdk.device.DeviceApi;
import cn.garvira.media.sdk.device.DeviceException;
import cn.zenvenix.cert.device.parse.cert.CertParser;

/**
 * app读写接口
 * 
 * 
 */
public class AppInterfaceImpl implements ContainerIo {

	private static final int CRY_LEN = 117;
	private static final int PICTURE_BEGIN_POINT = 328;
	private static final int PICTURE_LEN = 4;
	private static final int PICTURE_LEN_POINT = 12;
	private static final String SPLIT_DATA_STAMP = "[`~]";
	private static final String SPLIT_SPECIAL_CHAR = "````";
	private static final String SPLIT_SPECIAL_END = "[`~][`~]";
	private static final int TYPE_LEN = 2;
	private static final String TYPE_NAME = "ES";
	private static final int TYPE_POINT = 0;

	private DeviceApi bacaInterface;
	/**
	 * Holds the same ContainerConfig reference the creating container passes in, so a successful
	 * connect there sets the login flag that decodeText checks.
	 */
	private ContainerConfig config;

	public AppInterfaceImpl(DeviceApi bacaInterface, ContainerConfig config) {
		this.bacaInterface = bacaInterface;
		this.config = config;
	}

	@Override
	public String decodeText(byte[] src, int keyType, boolean sm2) throws DeviceException {
		// The login check comes before the null check, so a logged-out caller gets 1001 even when
		// src is null.
		if (!config.isLogin()) {
			throw new DeviceException(1001, "请重新pin码登录");
		}
		if (src == null) {
			throw new DeviceException(1020, "signData参数输入为空");
		}
		// The container name and key index both come from config, so decodeText always acts on the
		// configured container.
		byte[] result = bacaInterface.transform(config.getContainerName(), keyType, config.getKeyIndex(), src, sm2);
		if (result == null) {
			throw new DeviceException(1015, "signData签名失败" + config.getContainerName());
		}

		return new String(Base64Util.encode(result));
	}

	@Override
	public String readText(String field, int keyType) throws DeviceException {
		// A null field falls back to the configured container name, and 1021 is thrown only when
		// both are null.
		if (field == null) {
			field = config.getContainerName();
		}
		if (field == null) {
			throw new DeviceException(1021, "getCert 没有查找到证书容器别名 ");
		}

		byte[] ret = null;
		String certS = null;
		CachedCert cache = CacheHolder.getCache();
		// 签名证书优先使用缓存
		if (cache != null && keyType == 2 && !cache.getCert().equals("null")) {
			certS = cache.getCert();
		} else {
			ret = bacaInterface.readBlock(field, keyType);
			if (ret == null) {
				throw new DeviceException(1004, "getCert 无法获取证书 " + ret + "name==" + field + "keyType=="
						+ keyType);
			}
			// Raw certificate bytes from the device are returned as Base64 text.
			certS = Base64Util.encode(ret);
		}
		return certS;
	}

	@Override
	public Object readObject(String field, int fmt) throws DeviceException {

		if (field == null) {
			throw new DeviceException(1004, "非法证书base64格式");
		}

		// A null result from decoding means the input was not valid Base64, and this is reported
		// as 1004.
		byte[] sourceTag = Base64Util.decode(field);
		if (sourceTag == null) {
			throw new DeviceException(1004, "非法证书格式");
		} else {
			CertParser xparser = new CertParser();
			// The int fmt is narrowed to a byte. Values outside -128..127 wrap, so 256 reaches the
			// parser as 0.
			return xparser.parseObject(sourceTag, (byte) fmt);
		}

	}

	@Override
	public byte[] readBytes(String field, String fmt) throws DeviceException {

		// fmt is passed to the parser as a String, and a decode failure here is reported as 1014
		// rather than 1004.
		byte[] sourceTag = Base64Util.decode(field);
		if (sourceTag == null) {
			throw new DeviceException(1014, "非法证书base64格式");
		} else {
			CertParser xparser = new CertParser();
			return xparser.parseBytes(sourceTag, fmt);
		}
	}

	/**
	 * Replaces the config used by later calls.
	 */
	public void setConfig(ContainerConfig config) {
		this.config = config;
	}

}
