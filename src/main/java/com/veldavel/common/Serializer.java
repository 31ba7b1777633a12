/*
 * Converts primitives and strings to and from byte arrays, ByteBuffers, RandomAccessFile and
 * InputStream. Fixed-width numbers are little-endian and built by hand, so a ByteBuffer's own byte
 * order has no effect. Floats and doubles travel as their raw bit patterns through the int and
 * long converters. Strings carry a 2-byte or 1-byte count followed by UTF-8 bytes or by one 4-byte
 * int per char. The readers expect exactly what the matching writers produce, and they return the
 * default value or null for null input.
 */
package com.veldavel.common;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

public class Serializer
{
	public static final Charset CHARSET_ISO_8859_1 = Charset.forName("ISO-8859-1");
	public static final Charset CHARSET_GBK = Charset.forName("GBK");
	public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
	/**
	 * Fixed locale for the upper-casing in byte2Hex, so its result does not depend on the device's
	 * default locale.
	 */
	public static final Locale DEFAULT_LOCALE = Locale.CHINA;

	/* 字节数组转short */
	public static short bytes2Short(byte[] b)
	{
		// Little-endian: b[0] is the low byte. Masking with 0xFF stops sign extension, so {0x34,
		// 0x12} gives 0x1234 and {0xFF, 0xFF} gives -1.
		return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
	}

	/**
	 * int转Bytes，可指定高低字节序
	 * 
	 * @param nValue 要转化的int值
	 * @param bBigEndian 是否为大字节序的
	 */
	public static byte[] int2Bytes(int nValue, boolean bBigEndian)
	{
		// Puts the high byte first, so 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}. bytes2Int
		// reads the low byte first, so only the false path round-trips through it.
		if (bBigEndian)
		{
			return new byte[] { (byte) (nValue >> 24), (byte) (nValue >> 16), (byte) (nValue >> 8),
			        (byte) nValue };
		}
		return int2Bytes(nValue);
	}

	/* byte转int */
	public static int bytes2Int(byte[] b)
	{
		// Assembles four bytes low byte first, each masked to 0..255 before shifting; {0x78, 0x56,
		// 0x34, 0x12} gives 0x12345678.
		int s = 0;
		s = b[0] & 0xFF;
		s = s | (((b[1] & 0xFF) << 8));
		s = s | (((b[2] & 0xFF) << 16));
		s = s | (((b[3] & 0xFF) << 24));
		return s;
	}

	/* byte转long */
	public static long bytes2Long(byte[] b)
	{
		long s = 0;
		// Masking with 0xFFL keeps the shifts of 32 and above in long arithmetic; with an int mask
		// those shift distances would wrap and the high half would be lost.
		s = b[0] & 0xFFL;
		s = s | (((b[1] & 0xFFL) << 8));
		s = s | (((b[2] & 0xFFL) << 16));
		s = s | (((b[3] & 0xFFL) << 24));
		s = s | (((b[4] & 0xFFL) << 32));
		s = s | (((b[5] & 0xFFL) << 40));
		s = s | (((b[6] & 0xFFL) << 48));
		s = s | (((b[7] & 0xFFL) << 56));
		return s;
	}

	public static byte[] float2Bytes(float value)
	{
		// Uses the raw float bits, so 1.0f (bits 0x3F800000) is written as {0x00, 0x00, 0x80,
		// 0x3F}.
		return int2Bytes(Float.floatToIntBits(value));
	}

	/* byte转float */
	public static float bytes2Float(byte[] b)
	{
		return Float.intBitsToFloat(bytes2Int(b));
	}

	/* double转byte */
	public static byte[] double2Bytes(double d)
	{
		return long2Bytes(Double.doubleToLongBits(d));
	}

	/* byte转double */
	public static double bytes2Double(byte[] b)
	{
		return Double.longBitsToDouble(bytes2Long(b));
	}

	/**
	 * ByteBuffer.put advances the position and throws BufferOverflowException when fewer bytes
	 * remain than are written; this holds for every write method here.
	 */
	public static void writeShort(ByteBuffer output, short value)
	{
		output.put(short2Bytes(value));
	}

	public static short readShort(RandomAccessFile input, short defaultVal)
	        throws IOException
	{
		// A null input returns defaultVal without reading, and every fixed-width reader here
		// follows the same rule.
		if (input != null)
		{
			byte[] bytes = new byte[2];
			input.read(bytes);
			return bytes2Short(bytes);
		}
		return defaultVal;
	}

	public static short readShort(InputStream input, short defaultVal)
	        throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[2];
			input.read(bytes);
			return bytes2Short(bytes);
		}
		return defaultVal;
	}

	public static void writeInt(ByteBuffer output, int value)
	{
		output.put(int2Bytes(value));
	}

	public static int readInt(RandomAccessFile input, int defaultVal)
	        throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[4];
			input.read(bytes);
			return bytes2Int(bytes);
		}
		return defaultVal;
	}

	public static int readInt(InputStream input, int defaultVal) throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[4];
			input.read(bytes);
			return bytes2Int(bytes);
		}
		return defaultVal;
	}

	public static void writeLong(ByteBuffer output, long value)
	{
		output.put(long2Bytes(value));
	}

	public static long readLong(RandomAccessFile input, long defaultVal)
			throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[8];
			input.read(bytes);
			return bytes2Long(bytes);
		}
		return defaultVal;
	}

	public static long readLong(InputStream input, long defaultVal) throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[8];
			input.read(bytes);
			return bytes2Long(bytes);
		}
		return defaultVal;
	}

	public static void writeFloat(ByteBuffer output, float value)
	{
		output.put(float2Bytes(value));
	}

	public static float readFloat(RandomAccessFile input, float defaultVal)
	        throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[4];
			input.read(bytes);
			return bytes2Float(bytes);
		}
		return defaultVal;
	}

	public static float readFloat(InputStream input, float defaultVal)
	        throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[4];
			input.read(bytes);
			return bytes2Float(bytes);
		}
		return defaultVal;
	}

	public static void writeDouble(ByteBuffer output, double value)
	{
		output.put(double2Bytes(value));
	}

	public static double readDouble(RandomAccessFile input, double defaultVal)
	        throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[8];
			input.read(bytes);
			return bytes2Double(bytes);
		}
		return defaultVal;
	}

	public static double readDouble(InputStream intput, double defaultVal)
	        throws IOException
	{
		if (intput != null)
		{
			byte[] bytes = new byte[8];
			intput.read(bytes);
			return bytes2Double(bytes);
		}
		return defaultVal;
	}

	/**
	 * 写UTF-8字符串
	 * 
	 * @param output 数据输出流
	 * @param value 需要写入的字符串
	 */
	public static void writeUTF8(ByteBuffer output, String value)
	{
		byte[] bytes = value.getBytes(CHARSET_UTF8);
		final int len = bytes.length;
		// The limit applies to encoded bytes, not chars: a Chinese character takes three UTF-8
		// bytes, so about 10922 of them fit. Staying at or below Short.MAX_VALUE keeps the prefix
		// non-negative when it is read back as a signed short.
		if (len > Short.MAX_VALUE)
			throw new IllegalArgumentException("字符串长度过长!");
		output.put(short2Bytes((short) len));
		output.put(bytes);
	}

	/**
	 * 读取UTF-8字符串
	 * 
	 * @param input 数据输入流
	 * @return 返回得到的字符串
	 * @throws IOException 读流时可能会引发异常
	 */
	public static String readUTF8(RandomAccessFile input) throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[2];
			input.read(bytes);
			int c = bytes2Short(bytes);
			bytes = new byte[c];
			input.read(bytes);
			return new String(bytes, CHARSET_UTF8);
		}
		return null;
	}

	public static String readUTF8(InputStream input) throws IOException
	{
		if (input != null)
		{
			byte[] bytes = new byte[2];
			input.read(bytes);
			int c = bytes2Short(bytes);
			bytes = new byte[c];
			// Loops because InputStream.read may return fewer bytes than asked for. If the stream
			// ends early the loop stops, and the unfilled tail is decoded as zero bytes.
			int off = 0;
			while (off < c)
			{
				int n = input.read(bytes, off, c - off);
				if (n < 0)
					break;
				off += n;
			}
			return new String(bytes, CHARSET_UTF8);
		}
		return null;
	}

	/**
	 * 写UTF-8字符串
	 * 
	 * @param output 数据输出流
	 * @param value 需要写入的字符串
	 */
	public static void writeShortUTF8(ByteBuffer output, String value)
	{
		byte[] bytes = value.getBytes(CHARSET_UTF8);
		final int len = bytes.length;
		// A single signed length byte allows at most 127 encoded bytes. An empty value writes 0,
		// which both readShortUTF8 versions turn into null.
		if (len > Byte.MAX_VALUE)
			throw new IllegalArgumentException("字符串长度过长!");
		output.put((byte) len);
		output.put(bytes);
	}

	/**
	 * 读取UTF-8字符串
	 * 
	 * @param input 数据输入流
	 * @return 返回得到的字符串
	 * @throws IOException 读流时可能会引发异常
	 */
	public static String readShortUTF8(RandomAccessFile input) throws IOException
	{
		if (input != null)
		{
			byte c = input.readByte();
			if (c > 0)
			{
				byte[] bytes = new byte[c];
				input.read(bytes);
				return new String(bytes, CHARSET_UTF8);
			}
		}
		return null;
	}

	public static String readShortUTF8(InputStream input) throws IOException
	{
		if (input != null)
		{
			// read() gives 0 to 255, or -1 at end of stream, and the c > 0 check turns -1 into
			// null.
			int c = input.read();
			if (c > 0)
			{
				byte[] bytes = new byte[c];
				input.read(bytes);
				return new String(bytes, CHARSET_UTF8);
			}
		}
		return null;
	}

	/**
	 * 写文本字符串
	 * 
	 * @param output 数据输出流
	 * @param value 需要写入的字符串
	 */
	public static void writeString(ByteBuffer output, String value)
	{
		// Writes a 2-byte char count, then each UTF-16 char widened to a 4-byte little-endian int,
		// so "A" becomes 01 00 41 00 00 00.
		char[] chars = value.toCharArray();
		if (chars.length > Short.MAX_VALUE)
			throw new IllegalArgumentException("字符串长度过长!");
		output.put(short2Bytes((short) chars.length));
		for (int i = 0; i < chars.length; i++)
		{
			output.put(int2Bytes(chars[i]));
		}
	}

	/**
	 * 读取文本字符串(UniCode)
	 * 
	 * @param input 数据输入流
	 * @return 返回读取到的字符串
	 * @throws IOException 读流时可能会引发异常
	 */
	public static String readString(RandomAccessFile input) throws IOException
	{
		String result = null;
		if (input != null)
		{
			byte[] bytes = new byte[2];
			input.read(bytes);
			// A count of zero or below returns null, so an empty string written by writeString
			// reads back as null. Each 4-byte value is cut down to a char, which keeps only its
			// low 16 bits.
			short c = bytes2Short(bytes);
			if (c > 0)
			{
				bytes = new byte[4];
				char[] chars = new char[c];
				for (int i = 0; i < chars.length; i++)
				{
					input.read(bytes);
					int b = bytes2Int(bytes);
					chars[i] = (char) b;
				}
				result = new String(chars);
			}
		}
		return result;
	}

	public static String readString(InputStream input) throws IOException
	{
		String result = null;
		if (input != null)
		{
			byte[] bytes = new byte[2];
			input.read(bytes);
			short c = bytes2Short(bytes);
			if (c > 0)
			{
				bytes = new byte[4];
				char[] chars = new char[c];
				for (int i = 0; i < chars.length; i++)
				{
					input.read(bytes);
					int b = bytes2Int(bytes);
					chars[i] = (char) b;
				}
				result = new String(chars);
			}
		}
		return result;
	}

	/**
	 * 写文本字符串
	 * 
	 * @param output 数据输出流
	 * @param value 需要写入的字符串
	 */
	public static void writeShortString(ByteBuffer output, String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length > Byte.MAX_VALUE)
			throw new IllegalArgumentException("字符串长度过长!");
		output.put((byte) chars.length);
		for (int i = 0; i < chars.length; i++)
		{
			output.put(int2Bytes(chars[i]));
		}
	}

	/**
	 * 读取文本字符串
	 * 
	 * @param input 数据输入流
	 * @return 返回读取到的字符串
	 * @throws IOException 读流时可能会引发异常
	 */
	public static String readShortString(RandomAccessFile input) throws IOException
	{
		String result = null;
		if (input != null)
		{
			// readByte is signed, so a count byte of 0x80 or above reads as negative and, like
			// zero, returns null.
			int c = input.readByte();
			if (c > 0)
			{
				byte[] bytes = new byte[4];
				char[] chars = new char[c];
				for (int i = 0; i < chars.length; i++)
				{
					input.read(bytes);
					int b = bytes2Int(bytes);
					chars[i] = (char) b;
				}
				result = new String(chars);
			}
		}
		return result;
	}

	public static String readShortString(InputStream input) throws IOException
	{
		String result = null;
		if (input != null)
		{
			int c = input.read();
			if (c > 0)
			{
				byte[] bytes = new byte[4];
				char[] chars = new char[c];
				for (int i = 0; i < chars.length; i++)
				{
					input.read(bytes);
					int b = bytes2Int(bytes);
					chars[i] = (char) b;
				}
				result = new String(chars);
			}
		}
		return result;
	}

	/**
	 * Sign-magnitude code. Every byte except the last holds 7 magnitude bits and has 0x80 set as a
	 * continuation flag; the last byte holds the remaining bits in its low 6 and uses 0x40 as the
	 * sign. Magnitudes below 0x40 take 1 byte, below 0x2000 take 2, below 0x100000 take 3, below
	 * 0x8000000 take 4, and larger ones take 5. Example: 100 gives {0xE4, 0x00} and -100 gives
	 * {0xE4, 0x40}.
	 */
	public static byte[] int2VariableBytes(int value)
	{
		byte[] result = null;
		// Widening to long before abs keeps Integer.MIN_VALUE positive (2^31). An int abs would
		// leave it negative, and it would then pass the first check and be written as one byte.
		long lValue = Math.abs((long) value);
		if (lValue < 0x40)
		{
			if (value < 0)
				result = new byte[] { (byte) (lValue | 0x40) };
			else
				result = new byte[] { (byte) lValue };
		}
		else if (lValue < 0x2000)
		{
			if (value < 0)
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x40) };
			else
				result = new byte[] { (byte) (lValue | 0x80), (byte) (lValue >> 7) };
		}
		else if (lValue < 0x100000)
		{
			if (value < 0)
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x80),
						(byte) ((lValue >> 14) | 0x40) };
			else
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x80),
						(byte) (lValue >> 14) };
		}
		else if (lValue < 0x8000000)
		{
			if (value < 0)
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x80),
						(byte) ((lValue >> 14) | 0x80), (byte) ((lValue >> 21) | 0x40) };
			else
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x80),
						(byte) ((lValue >> 14) | 0x80), (byte) (lValue >> 21) };
		}
		else
		{
			if (value < 0)
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x80),
						(byte) ((lValue >> 14) | 0x80), (byte) ((lValue >> 21) | 0x80),
						(byte) ((lValue >> 28) | 0x40) };
			else
				result = new byte[] { (byte) (lValue | 0x80), (byte) ((lValue >> 7) | 0x80),
						(byte) ((lValue >> 14) | 0x80), (byte) ((lValue >> 21) | 0x80),
						(byte) (lValue >> 28) };
		}
		return result;
	}

	/**
	 * Collects 7 bits from each byte that has 0x80 set, moving up 7 bits each time, then adds the
	 * final byte's low 6 bits and negates the result if 0x40 is set. Decoding {0xE4, 0x40}: result
	 * becomes 0x64 with i at 7, the final byte adds 0, and the sign bit gives -100.
	 */
	public static int variableBytes2Int(RandomAccessFile input) throws IOException
	{
		byte b;
		int result = 0;
		byte i = 0;
		do
		{
			b = input.readByte();
			if ((b & 0x80) != 0)
			{
				result |= (b & 0x7f) << i;
				i += 7;
			}
			else
				break;
		} while (true);
		if ((b & 0x40) != 0)
			result = -(result | ((b & 0x3f) << i));
		else
			result |= ((b & 0x3f) << i);
		return result;
	}

	public static int variableBytes2Int(InputStream input) throws IOException
	{
		byte b;
		int result = 0;
		byte i = 0;
		do
		{
			// read() signals the end with -1 instead of throwing, so -1 becomes an EOFException,
			// as readByte throws in the RandomAccessFile version.
			int r = input.read();
			if (r < 0)
				throw new EOFException();
			b = (byte) r;
			if ((b & 0x80) != 0)
			{
				result |= (b & 0x7f) << i;
				i += 7;
			}
			else
				break;
		} while (true);
		if ((b & 0x40) != 0)
			result = -(result | ((b & 0x3f) << i));
		else
			result |= ((b & 0x3f) << i);
		return result;
	}

	/**
	 * Masking with 0xFF gives 0..255, so (byte) -1 prints FF, and padding turns 10 into 0A.
	 */
	public static String byte2Hex(byte data)
	{
		String temp = Integer.toHexString(data & 0xFF);
		if (temp.length() < 2)
		{
			temp = "0" + temp;
		}
		temp = temp.toUpperCase(DEFAULT_LOCALE);
		return temp;
	}

	/**
	 * Low byte first, the layout bytes2Short reads; 0x1234 gives {0x34, 0x12}.
	 */
	public static byte[] short2Bytes(short i)
	{
		return new byte[] { (byte) i, (byte) (i >> 8) };
	}

	public static byte[] int2Bytes(int i)
	{
		return new byte[] { (byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24) };
	}

	public static byte[] long2Bytes(long i)
	{
		return new byte[] { (byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24),
				(byte) (i >> 32), (byte) (i >> 40), (byte) (i >> 48), (byte) (i >> 56) };
	}
}
