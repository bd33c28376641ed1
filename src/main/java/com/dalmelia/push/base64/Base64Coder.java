/*
 * Base class holding an output buffer and a count of bytes written into it.
 */
package com.dalmelia.push.base64;

abstract class Base64Coder {
	public byte[] buffer;
	public int outputLength;

	public abstract boolean process(byte[] input, int offset, int len, boolean finish);

	public abstract int maxOutputLength(int len);
}
