package com.dalmelia.push.base64;

/**
 * Decodes Base64 text (standard or URL-safe alphabet, padding optional, whitespace skipped) into
 * the buffer it was given, counting the written bytes in outputLength.
 */
class Base64Decoder extends Base64Coder {

	private final boolean urlSafe;

	public Base64Decoder(int flags, byte[] output) {
		this.buffer = output;
		this.urlSafe = (flags & Base642.URL_SAFE) != 0;
	}

	@Override
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		StringBuilder text = new StringBuilder(len);
		for (int i = offset; i < offset + len; i++) {
			char c = (char) (input[i] & 0xff);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				text.append(c);
			}
		}
		byte[] decoded;
		try {
			decoded = (this.urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(text.toString());
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (decoded.length > this.buffer.length - this.outputLength) {
			return false;
		}
		System.arraycopy(decoded, 0, this.buffer, this.outputLength, decoded.length);
		this.outputLength += decoded.length;
		return true;
	}

	@Override
	public int maxOutputLength(int len) {
		return len * 3 / 4 + 10;
	}
}
