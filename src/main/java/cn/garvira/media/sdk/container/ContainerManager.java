package cn.garvira.media.sdk.container;

import android.content.Context;

import cn.zenvenix.cert.device.api.config.ContainerConfig;
import cn.garvira.media.sdk.device.DeviceException;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Manages containers on a connected driver and hands out the read, verify and encrypt interfaces.
 */
public interface ContainerManager {
	/**
	 * 初始化容器管理器
	 * @return 成功，失败的返回码
	 */
	int initialize(Context context) throws DeviceException;
	/**
	 * 连接驱动
	 * @return 连接结果
	 */
	int connect(String driverKey) throws DeviceException;
	/**
	 * 验证认证码
	 * @param authenticateCode 认证码
	 * @return 认证结果
	 */
	int authenticate(String authenticateCode, String authenticateKey);
	/**
	 * 获取错误码对应的错误信息
	 * @return 错误描述信息
	 * @throws DeviceException
	 */
	String describeError(int errorCode) throws DeviceException;

	boolean isReady();
	/**
	 * 获取容器读写接口
	 */
	ContainerIo getContainerIo();
	/**
	 * 获取校验接口
	 */
	Verifier getEncryptor();

	Encryptor getVerifier();
	/**
	 * 列出了在驱动上面创建的可能存在的容器
	 * @throws DeviceException
	 */
	Vector<String> listContainers() throws DeviceException;
	/**
	 * 获取当前容器的配置信息
	 */
	ContainerConfig getContainerConfig();
	/**
	 * 获取记录列表
	 */
	List<Map<String, String>> getRecords();

	/**
	 * Login state is reported apart from open state, so each can be tested on its own.
	 */
	boolean isLoggedIn();

	boolean isOpen();

	void setContainerConfig(ContainerConfig config);
	/**
	 * 设置当前容器对应的名字，由应用程序向管理器下达。
	 */
	void setContainerName(String holder);
}
