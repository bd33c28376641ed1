/*
 * Static helpers for big-endian integer encoding, byte-prefix comparison and MD5 hex digests;
 * Logger uses toBytes and readInt for its log-chunk headers.
 */
package com.dalmelia.connection;

import android.content.Context;

import java.security.MessageDigest;

public class ByteUtils {
	/**
	 * Reads four bytes given the offset
	 * 
	 * @return the integer formed from the next 4 bytes.
	 */
	public static int readInt(byte[] buffer, int offset) {
		
		// -1 is returned when fewer than four bytes remain after offset; the bytes FF FF FF FF
		// also decode to -1.
		int ret = -1;
		
		if (buffer == null || buffer.length < 4 || offset + 3 >= buffer.length) {
			return ret;
		}
		
		ret = 0x0;
		for (int i = offset; i < offset + 4; i++) {
			if (buffer[i] < 0) { // 负转正
				int bt = buffer[i] + 256;
				// Adding 256 turns a negative byte into its unsigned value, and the shift (offset
				// + 3 - i) * 8 puts the first byte highest; bytes 00 00 01 02 give 258.
				ret += (bt) << ((((offset + 3) - i) << 3));
			}
			else {
				ret += (buffer[i]) << ((((offset + 3) - i) << 3));
			}
		}
		
		return ret;
	}
	
	/**
	 * Reads a big-endian long from the first 8 bytes.
	 * 
	 * @return the long formed from the first 8 bytes.
	 */
	public static long readLong(byte[] buffer) {
		
		long ret = -1;
		
		if (buffer == null || buffer.length < 8) {
			return ret;
		}
		
		ret = 0x0;
		for (int i = 0; i < 8; i++) {
			if (buffer[i] < 0) {
				long bt = buffer[i] + 256;
				ret += (bt) << ((((8 - 1) - i) << 3));
			}
			else {
				// The cast to long keeps shifts of 32 or more from wrapping as they would on an
				// int.
				ret += ((long) buffer[i]) << ((((8 - 1) - i) << 3));
			}
		}
		
		return ret;
	}
	
	/**
	 * Converts an int to a big-endian byte array of length 4.
	 * 
	 * @param value
	 */
	public static byte[] toBytes(int value) {
		byte src[] = new byte[4];
		// Inverse of readInt: 258 becomes 00 00 01 02.
		src[0] = (byte) (value >> 24);
		src[1] = (byte) ((value >> 16) & 0xFF);
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[3] = (byte) (value & 0xFF);
		return src;
	}
	
	public final static String getDeviceHash(android.content.Context context) {
		String deviceId = "";
		//读取硬件环境的handle数据
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = deviceId + tm.getDeviceId();

		String secureDeviceId = "";
		//读取软件环境的未知数据
		secureDeviceId = secureDeviceId
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		//返回md5Hex码
		return md5Hex("android" + deviceId + secureDeviceId);
	}
	
	public static void noOp(String s) {
		// Intentionally empty
	}
	
	/**
	 * Compares only the first length bytes; zero length or a null array gives false, and an array
	 * shorter than length throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean prefixMatches(byte[] a1, byte[] a2, int length) {
		if (length == 0|| a1 == null || a2 == null) {
			return false;
		}
		
		for (int i = 0; i < length; i++) {
			if (a1[i] != a2[i]) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns 32 lowercase hex digits, high nibble first, from the platform default charset bytes;
	 * any exception, such as a null str, yields null.
	 */
	public final static String md5Hex(String str) {
		char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String ret = null;
		
		try {
			byte[] buffer = str.getBytes();
			MessageDigest alg = MessageDigest.getInstance("MD5");
			alg.update(buffer);
			byte[] bytes = alg.digest();
			
			final int len = bytes.length;
			char chars[] = new char[len << 1];
			int i = 0;
			for (int counter = 0; counter < len; ++counter) {
				byte byte0 = bytes[counter];
				chars[i++] = digits[(byte0 >>> 4) & 15];
				chars[i++] = digits[byte0 & 15];
			}
			
			ret = new String(chars);
		}
		catch (Exception e) {
		}
		
		return ret;
	}
}
