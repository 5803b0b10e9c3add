package com.fennovik.common.protocol.coder;

public class KeyBlock
{

	private byte[] key;

	/**
	 * 构造一个KeyBlock对象
	 * 
	 * @param srcBuf
	 *            密钥的字节数组
	 */
	public KeyBlock(byte[] srcBuf)
	{
		this(srcBuf, 0, srcBuf.length);
	}

	/**
	 * 构造一个KeyBlock对象
	 * 
	 * @param srcBuf
	 *            源字节数组
	 * @param offSet
	 *            srcBuf的偏移量
	 * @param len
	 *            密钥占的字节长度
	 */
	public KeyBlock(byte[] srcBuf, int offSet, int len)
	{
		// Copies the range, so later changes to srcBuf do not reach the key. getKey returns this
		// same array.
		key = new byte[len];
		System.arraycopy(srcBuf, offSet, key, 0, len);
	}

	public byte[] getKey()
	{
		return key;
	}

}
