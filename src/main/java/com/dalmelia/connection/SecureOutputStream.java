package com.dalmelia.connection;

import java.io.OutputStream;

/**
 * Wraps an output stream together with an RC4 cipher keyed by a password.
 */
final class SecureOutputStream {
	private Rc4Cipher cipher = null;
	private OutputStream output = null;
	public SecureOutputStream(String password, OutputStream output) {
		this.output = output;
		this.cipher = new Rc4Cipher(password);
	}
	
	public final Rc4Cipher getCipher() {
		return cipher;
	}
	
	public final OutputStream getOutput() {
		return output;
	}
}
