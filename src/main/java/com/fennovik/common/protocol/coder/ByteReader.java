/*
 * Reads values in order from a byte array through one cursor, index: each read decodes at the
 * cursor, mostly through ByteConverter, then moves the cursor past what it read. When the cursor
 * is at the end (or, for numbers, too few bytes remain), a read returns an empty string or zero
 * and the cursor stays where it is. Fields must be read in the order they were written.
 */
package com.fennovik.common.protocol.coder;

public class ByteReader
{
	private byte[] data;
	private int    index;
	private int    len;

	private int    dataLen;

	/**
	 * 
	 * @param d
	 *            数据
	 */
	public ByteReader(byte[] d)
	{
		this.data = d;
		index = 0;
		len = 0;

		dataLen = d.length;
	}

	/**
	 * 读取带长度标识的字符串
	 */
	public String readLengthString()
	{
		String s;
		if (index >= dataLen)
		{
			s = "";
			return s;
		}
		len = ByteConverter.getStringLength(data, index);
		s = ByteConverter.getString(data, index, len);
		index = index + len;
		return s;
	}

	/**
	 * 读取固定长度字符串
	 * 
	 * @param i
	 *            字符串长度
	 */
	public String readFixedString(int i)
	{
		String s;
		if (index >= dataLen)
		{
			s = "";
			return s;
		}
		s = ByteConverter.getString(data, index, i);
		index = index + i;
		return s;
	}

	/**
	 * 读取带短整型长度标识的字符串
	 */
	public String readShortLengthString()
	{
		String s;
		if (index >= (dataLen - 2))
		{
			s = "";
			return s;
		}
		len = ByteConverter.getShortStringLength(data, index); // 读取长度
		s = ByteConverter.getCharString(data, index, len);
		index = index + len + 1;
		return s;
	}

	/**
	 * 根据长度读取源字节数组中的字符
	 * 
	 * @param offSet
	 *            字符串长度
	 */
	public String readFixedCharString(int offSet)
	{
		String s;
		if (index >= dataLen)
		{
			s = "";
			return s;
		}
		s = ByteConverter.getCharString(data, index, offSet);
		index = index + offSet;
		return s;
	}

	/**
	 * 读取一个整形数
	 */
	public int readInt()
	{
		int l;
		// Fewer than four bytes left: with dataLen 10 and index 7, 7 > 6, so 0 is returned and
		// nothing is consumed.
		if (index > (dataLen - 4))
		{
			l = 0;
			return l;
		}
		l = ByteConverter.getInt(data, index);
		index = index + 4;
		return l;
	}

	/**
	 * 读取一个短整形数
	 */
	public short readShort()
	{
		short w;
		if (index > (dataLen - 2))
		{
			w = 0;
			return w;
		}
		w = ByteConverter.getShort(data, index);
		index = index + 2;
		return w;
	}

	/**
	 * 读取一个字节
	 */
	public byte readByte()
	{
		int b;
		if (index >= dataLen)
		{
			b = 0;
			return (byte) b;
		}
		b = data[index] & 0xff;
		index++;
		return (byte) b;
	}

	/**
	 * 跳过i个字节后再读
	 * 
	 * @param i
	 *            跳过的字节数
	 * 
	 */
	public void skip(int i)
	{
		// No bounds check here; skipping past the end makes every later read return its empty
		// default.
		index += i;
	}
}
