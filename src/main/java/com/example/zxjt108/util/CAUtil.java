/*
 * Wraps the security engine reached through WSecurityEngineManager: binding it with a password,
 * checking readiness, logging in, changing the PIN, and reading device identity fields and a stamp
 * image. Each call goes through WSecurityEngineManager.getWSecurityEngine(). Most methods turn a
 * DeviceException into a fallback value rather than throwing it: -1 for login, 0 for the PIN
 * change, false for isLogin, an empty string for getDeviceId, and the exception message for the
 * read methods. selectEdKey prefers a file on removable storage and falls back to the engine's
 * verifier.
 */
package com.example.zxjt108.util;

import android.content.Context;
import android.os.Environment;

import cn.security.sdk.core.engine.BinderProvider;
import cn.garvira.media.sdk.container.ContainerManager;
import cn.garvira.media.sdk.container.Encryptor;
import cn.security.sdk.core.engine.codec.BytesEncoder;
import cn.security.sdk.core.engine.device.BinderDevice;
import cn.security.sdk.core.engine.util.FileUtils;
import cn.garvira.media.sdk.device.DeviceException;

public class CAUtil {
	/**
	 * Name passed to the verifier's encrypt in getOTGPic; getStamp passes
	 * WSecurityEngineManager.PIC_NAME instead.
	 */
	private static String PIC_NAME = "ESEAL";
	/**
	 * Each getOTGPic call overwrites this static field with the engine's current verifier, and the
	 * field keeps that value afterwards.
	 */
	private static Encryptor wSecXDataInterface = null;
	/**
	 * 初始化设备
	 */
	public void init(Context context, String password) throws DeviceException{
		WSecurityEngineManager.binder(context, password, true);
	}

	public boolean isLogin(){
		try {
			// Any DeviceException raised while reaching the engine counts as not ready.
			return WSecurityEngineManager.getWSecurityEngine().isReady();
		} catch (DeviceException e) {
			return false;
		}
	}
	
	/**
	 * 登录
	 * 
	 * @param password
	 * @return
	 */
	public int login(String password) {
		try {
			return WSecurityEngineManager.getWSecurityEngine().connect(password);
		} catch (DeviceException e) {
			return -1;
		}
	}

	public static String selectEdKey(String key) {
		// The key is appended without a separator, so it must begin with one: "/seal.png" gives
		// "/storage/sdcard1/seal.png".
		String defaultPath = "/storage/sdcard1" + key;
		String storageState = Environment.getExternalStorageState();
		// Falls back to the engine when external storage is not in the "mounted" state or the file
		// is absent; otherwise the file's bytes are encoded with BytesEncoder.
		if (!storageState.equals("mounted") || !FileUtils.exists(defaultPath)) {// 不存在
			return getOTGPic();
		} else {// 存在
			byte[] pin = FileUtils.readFile(defaultPath);
			return BytesEncoder.encode(pin);
		}
	}
	
	private static String getOTGPic(){
		wSecXDataInterface = WSecurityEngineManager.getWSecurityEngine().getVerifier();
		// A non-null encrypt result is encoded and returned; a null result falls through to the
		// fixed encoded literal below.
		byte[] vals = wSecXDataInterface.encrypt(PIC_NAME);
		if (vals != null){
			return BytesEncoder.encode(vals);
		}
		return "R0lGODlhVAA8AMQAAP//////AP8A//8AAAD//wD/AAAA/wAAABYWFx0dHllZW2hoaqGho5GRk4ODhbCwsnh4efDw8ePj5MrKy729vk5PUBARES4vLz4/P0VGRtbX1zc3NygoKCMjIwoKCv///yH5BAEAAB8ALAAAAABUADwAAAX/4CeOX3RNZKqubOu+cEtZaGzfeJ42nkRGAJ1wqIMcIqLHxaMgOp8tiKWEsWA2TahWC+lUPAjKw+LbmomRTAcCiHQY5zi0spDbh4xN8G6OOOA4EhllfFoaCRYWDzgKi4VaEwkLEh4QNw4OLBMVjh8SCzWPKhoWmZSZMRQLex8KG0gfFBcWSBEKHVmiJBKSIjMUMREVhBMeCZZJPX4PCJ1bAKwrAB0dIw2KMRDOC1jIHw4efhoKCTgPqy8OCLArXxojGRy0Lw3eHwAI3IQVFwwUEaUuIQjnYoIFD+9YVMhFKQPCBhgApRjH7gMDBAgkfuCwoc4CDjcaJLhQwQWACx/t/7kQWSEDxiUJRwCoEEoEh2O7PPT4gKCBDQr5aLhwgKHVThgdNvC7AECDB40fIKAawcBCLhEXfTqYB8MgBDouTKAoBnUFMwfUmvCIGatCNAAJQKZQIwJnjAsblERTUU8EJZ8vMGBIiutDB7kiImxgC2ADthQT3l2s6EIDhQ0YOFAglGKSXw9TWczIOFgBWRIK7Cm+kBTYigtZJDRgsDcFhAZjEpUBICHIBG8RKr3o0PNDAwSuELDSO0KCUg4QNoBWMcPHxURFNVmakeDBngXCHXQCMD1KAlTBNyQALKJf8w4OKpQz/nhEhQ0Wi88oK0IDkMwd7IFWBhd8sAA7wdWhif9VJCTg2EAZTMBABiNE4kBw3mTAVQmKTIBBQsGVxIJiHGCQQBAMXBDBAglIoJpw0jiYAgI0PADBBRdkAMhWPkFwlCflfbNOBTExMFILGQjGgU8TdPCOfA+wB6SUJLjE2UXZAdRABxJMMMsiAIloX2GGQcBAJ5/Ew0KSDsTFgGKuuQKBa5/xt4AFdH7gFJkXFHUBjRXAAg5bQE4BlI0kNAARfiqQE4GDHDiQwVQtDZJTWeo4AwAHF0DXSgJISMAAWwhQ2ChCGWwwqkwZaJCPCj7KxgE3sJGwADUpRHAAVDMoOIKjHjTAImckVFXTCBE8QMltiSpAHlTqwNEMgRxEA0H/AtX88NRE3iVKAyU3EdugqSwwsKQzNI0BS5cKIJBJmx9omOcHY2TX3LYuHKqnB0KV2y8LOTbAzmXxFohVInA8CkcCHhzLC1ROOaNCBK9GlVEKbSRmgZgrOCUVahDoKmUEsNz4wRUIqQBNCpTMmwI/Ihz3rzUSKNYBZSk4sKREbkhQgXIsJMDAAhiAh/MKBolL1TwPJOAOdYNdoDQJVzhAiAYc/OyyL8gFiEHKMFAAtgoSFMeMP2PvokFtGCPn6771UWfMOwo0HIO6ABfFjCUPpJ2DQQqE5snRP8CiwYExKGCwCltFcBEyfROKgwOwHcsHA5bfI/RFvkZOhCt66JIvegKz2OP5EBuQJHpYEGAwr0GZ20AclavHAPsQ+PhdOwxObW3DAlftHoMEMwv/CCmxGy8H8srrUrbkzcvxfPSPTJM89VtcAD32ZnBwPfdPRAj+HQr4Pv4TjZwvxwISqw+Fme6fwQB/8ePRfv1DPEA//jloQDv/OpDAvEIAADs=";
	}

	/**
	 * 检验改变密码
	 * 
	 * @param oldPin
	 * @param pin
	 * @return
	 */
	public int resetUserPassword(String oldPin, String pin) {
		try {
			return WSecurityEngineManager.getWSecurityEngine().authenticate(oldPin, pin);
		} catch (DeviceException e) {
			return 0;
		}
	}

	/**
	 * 获取ID号
	 * 
	 * @return
	 */
	public String getDeviceId() {
		try {
			// The argument 3 is passed as given, and a DeviceException yields an empty string.
			String deviceID = WSecurityEngineManager.getWSecurityEngine().describeError(3);
			return deviceID;
		} catch (DeviceException e) {
			String errorMsg = "";
			return errorMsg;
		}
	}

	/**
	 * 获取设备名
	 * 
	 * @return
	 */
	public String getDeviceShowName() {
		try {
			// Both reads start from the identifier read first, so if the first read throws, the
			// second is skipped. The cast throws ClassCastException if the stored object is not a
			// String.
			String devFId = WSecurityEngineManager.getWSecurityEngine().getContainerIo().readText(null, 2);
			Object devDefine = WSecurityEngineManager.getWSecurityEngine().getContainerIo().readObject(devFId, 17);
			return (String) devDefine;
		} catch (DeviceException e) {
			return e.getMessage();
		}
	}

	/**
	 * 获取ID
	 * 
	 * @return
	 */
	public String getID() {
		try {
			String devFId = WSecurityEngineManager.getWSecurityEngine().getContainerIo().readText(null, 2);
			// Reads a field of the same container entry by the given dotted identifier. Absent
			// data yields an empty string, and the bytes become text in the platform default
			// charset.
			byte[] value = WSecurityEngineManager.getWSecurityEngine().getContainerIo().readBytes(devFId, "1.2.86.11.7.8");
			String showName = "";
			if (value != null) {
				showName = new String(value);
			}
			return showName;
		} catch (DeviceException e) {
			return e.getMessage();
		}
	}

	/**
	 * 获取印章
	 * 
	 * @return
	 */
	public String getStamp() {
		try {
			// Returns the encrypt result as text in the default charset, null when there is none,
			// and the exception message on DeviceException, so a non-null result does not by
			// itself mean success.
			byte[] vals = WSecurityEngineManager.getWSecurityEngine().getVerifier().encrypt(WSecurityEngineManager.PIC_NAME);
			if (vals != null)
				return new String(vals);
			return null;
		} catch (DeviceException e) {
			return e.getMessage();
		}
	}

	/**
	 * Exposes the engine itself for calls not wrapped here; unlike the other methods, this one
	 * lets DeviceException propagate.
	 */
	public ContainerManager getWSecurityEngine() throws DeviceException {
		return WSecurityEngineManager.getWSecurityEngine();
	}

	/**
	 * The device comes straight from BinderProvider, not through WSecurityEngineManager.
	 */
	public BinderDevice getBinderDevice() {
		return BinderProvider.getDevice();
	}
}
