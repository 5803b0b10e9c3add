package cn.garvira.media.sdk.container;

import cn.garvira.media.sdk.device.DeviceException;

/**
 * Reads container content by logical path as text, raw bytes or an object. decodeText converts
 * bytes already in hand.
 */
public interface ContainerIo {
	/**
	 * 读文本内容
	 * @param guid 容器逻辑路径
	 * @return 结果字符串
	 * @throws DeviceException
	 */
	String readText(String guid, int which) throws DeviceException;
	/**
	 * 将字节数据解码为文本
	 * @param recKey
	 * @param seqNo
	 * @param toHTM
	 * @throws DeviceException
	 */
	String decodeText(byte[] recKey, int seqNo, boolean toHTM) throws DeviceException;
	/**
	 * 读文件二进制内容
	 * @param path 容器逻辑路径
	 * @param serializer 序列化器
	 * @return 结果字节
	 * @throws DeviceException
	 */
	byte[] readBytes(String path, String serializer) throws DeviceException;
	/**
	 * 通过序列化器从容器中读取出数据
	 * @param guid 容器逻辑路径
	 * @param serializer 序列化器
	 * @throws DeviceException
	 */
	Object readObject(String guid, int serializer) throws DeviceException;
}
