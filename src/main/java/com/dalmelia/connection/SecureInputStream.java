/*
 * Reads from a wrapped stream and RC4-decrypts each read with a fresh keystream, holding the lock
 * field while reading.
 */
package com.dalmelia.connection;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an input stream together with an RC4 cipher keyed by a password.
 */
final class SecureInputStream {
	private Rc4Cipher cipher = null;
	private String lock = "";
	private InputStream input = null;;
	
	public SecureInputStream(String password, InputStream input) {
		this.input = input;
        this.cipher = new Rc4Cipher(password);
	}
	
	/**
	 * Loops until length bytes arrive or read returns 0 or less; only a complete read is decrypted
	 * into buf at offset and returns length, otherwise -1, so a zero length also gives -1 and
	 * partial data is dropped.
	 */
	public final int readFully(byte[] buf, int offset, int length, boolean fullyread) throws IOException {
		int lengtUnRead;
		int byteRead = 0;
		synchronized (lock) {
			byte[] buf2 = new byte[length];
			int r = 0;
			lengtUnRead = length;
			
			do {
				r = input.read(buf2, byteRead, lengtUnRead);
				if (r > 0) {
					lengtUnRead -= r;
					byteRead += r;
				}
				else
					break;
				
			} while (lengtUnRead > 0);
			
			if (r > 0) {
				
				System.arraycopy(cipher.decrypt(buf2), 0, buf, offset, length);
				return length - lengtUnRead;
			}
			
			return -1;
		}
	}
	
	public final InputStream getInput() {
		return input;
	}
}
