package com.dalmelia.push.base64;

/**
 * Encodes bytes as Base64 into buffer following the flags: padding, line wrap after 76
 * characters (and at the end) with LF or CRLF, and the URL-safe alphabet.
 */
class Base64Encoder extends Base64Coder {

	public final boolean doPadding;
	public final boolean lineWrap;
	public final boolean crlf;
	private final boolean urlSafe;

	public Base64Encoder(int flags, byte[] output) {
		this.buffer = output;
		this.doPadding = (flags & Base642.NO_PADDING) == 0;
		this.lineWrap = (flags & Base642.NO_WRAP) == 0;
		this.crlf = (flags & Base642.CRLF) != 0;
		this.urlSafe = (flags & Base642.URL_SAFE) != 0;
	}

	@Override
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		java.util.Base64.Encoder encoder = this.urlSafe ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
		if (!this.doPadding) {
			encoder = encoder.withoutPadding();
		}
		byte[] in = new byte[len];
		System.arraycopy(input, offset, in, 0, len);
		byte[] encoded = encoder.encode(in);
		for (int i = 0; i < encoded.length; i++) {
			this.buffer[this.outputLength++] = encoded[i];
			if (this.lineWrap && ((i + 1) % 76 == 0 || i == encoded.length - 1)) {
				if (this.crlf) {
					this.buffer[this.outputLength++] = '\r';
				}
				this.buffer[this.outputLength++] = '\n';
			}
		}
		return true;
	}

	@Override
	public int maxOutputLength(int len) {
		return len * 8 / 5 + 10;
	}
}
