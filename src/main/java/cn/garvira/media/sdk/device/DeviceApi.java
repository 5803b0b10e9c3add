package cn.garvira.media.sdk.device;

import android.content.Context;

import java.util.Vector;

public interface DeviceApi {

	int MD5 = 0;
	int SHA_1 = 1;
	int SHA_256 = 2;
	int SM3 = 3;

	/**
	 * TDES and SM4 reuse the values 1 and 2, so a value names an algorithm only within its own
	 * group.
	 */
	int TDES = 1;
	int SM4 = 2;
	int ECB = 0;
	int CBC = 1;

	/**
	 * Key type codes do not follow key size: SM2_256 sits between the two RSA codes.
	 */
	int RSA_1024 = 1;
	int RSA_2048 = 3;
	int SM2_256 = 2;

	int SUCESS = 1;
	int FAIL = -1;

	/**
	 * Login reports success as 0, unlike the general SUCESS value of 1.
	 */
	int LOGIN_SUCESS = 0;

	int KEY_ENCRYPT = 1;

	int KEY_SIGN = 2;

	int SD = 3;
	int OTG = 1;
	int BLE = 2;
	int SOFT = 4;
	int UNKNOW = -1;


	/**
	 * 软件初始化
	 */
	int initialize(Context context) throws DeviceException;
	/**
	 * 打开指定编号的介质
	 */
	int openDevice(String sn);
	/**
	 * 输入userPIN登录对象
	 * @param sn 介质编号，是介质的唯一性ID
	 * @param userPIN 用户PIN
	 */
	int login(String sn, String userPIN);
	/**
	 * 获取错误编码对应的错误信息
	 * @param value 错误编码
	 */
	String describeError(int value);
	/**
	 * scan for device and find out serial number of device.
	 */
	Vector<String> listDevices();

	byte[] readBlock(String sn, int type) throws DeviceException;

	byte[] transform(String sn, int operation, int alg, byte[] data, boolean success) throws DeviceException;

	byte[] signData(String data);



}
