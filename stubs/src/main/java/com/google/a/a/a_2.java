package com.google.a.a;

/**
 * Stands for the protobuf runtime's immutable byte string (a bytes field's value) under the
 * obfuscated name the proto classes use. The bytes are read and written by the served
 * protobuf-javanano runtime through b and c.
 */
public final class a_2 {

	/** The empty byte string, default of every bytes field. */
	public static final a_2 a = new a_2(new byte[0]);

	private final byte[] bytes;

	a_2(byte[] bytes) {
		this.bytes = bytes;
	}

	/** A byte string holding a copy of bytes (copyFrom). */
	public static a_2 a(byte[] bytes) {
		return new a_2(bytes.clone());
	}

	/** A copy of the bytes (toByteArray). */
	public byte[] b() {
		return bytes.clone();
	}

	byte[] bytes() {
		return bytes;
	}
}
