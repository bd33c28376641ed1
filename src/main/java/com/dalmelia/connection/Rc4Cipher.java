/*
 * Standard RC4: the constructor schedules the key once, and each crypt call restarts the keystream
 * from a copy of that schedule, so encrypt and decrypt are the same XOR and each buffer is
 * processed as if it were the first.
 */
package com.dalmelia.connection;

/**
 * Class that implements the RSA RC4-compatible stream cipher.
 */
final class Rc4Cipher {
	private byte[] keyState = null;
	private byte[] workState = null;
	
	public Rc4Cipher(String password) {
		keyState = scheduleKey(password);
		workState = new byte[keyState.length];
	}
	
	/**
	 * Generates the Rc4 key state for a given password.
	 *
	 * @param password the password to generate a key from.
	 *
	 * @return the Rc4 key state.
	 */
	private static byte[] scheduleKey(String password) {
		// Uses the platform default charset; an empty password leaves the state null, and the
		// constructor then fails with a NullPointerException.
		byte[] key = password.getBytes();
		byte[] keyState = new byte[256];
		for (int i = 0; i < 256; i++) {
			keyState[i] = (byte) i;
		}
		if (key == null || key.length == 0) {
			keyState = null;
		}
		else {
			int j = 0;
			int keyPos = 0;
			for (int i = 0; i < 256; i++) {
				j = (j + (key[keyPos] & 0xff) + (keyState[i] & 0xff)) & 0xff;
				byte temp = keyState[i];
				keyState[i] = keyState[j];
				keyState[j] = temp;
				keyPos = (keyPos + 1) % key.length;
			}
		}
		return keyState;
	}
	
	private byte[] crypt(byte[] buffer) {
		int len = buffer.length;
		// Resetting here makes calls independent; the buffer is changed in place and returned, and
		// workState is per-instance scratch, so calls on one cipher must not overlap.
		System.arraycopy(keyState, 0, workState, 0, keyState.length);
		
		int state1 = 0;
		int state2 = 0;
		int i = 0;
		int pos = 0;
		int buffLength = 0;
		
		while (pos < buffLength + len) {
			i = (i + 1) & 0xff;
			state1 = (state1 + (workState[i] & 0xff)) & 0xff;
			byte temp = workState[i];
			workState[i] = workState[state1];
			workState[state1] = temp;
			state2 = ((workState[i] & 0xff) + ((workState[state1] & 0xff))) & 0xff;
			buffer[pos] = (byte) (buffer[pos] ^ workState[state2]);
			pos++;
		}
		
		return buffer;
	}
	
	public final byte[] encrypt(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		else {
			return crypt(buffer);
		}
	}
	
	public final byte[] decrypt(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		else {
			return crypt(buffer);
		}
	}
}
