package com.google.a.a;

import java.io.IOException;

/**
 * Stands for the protobuf runtime's message base class under the obfuscated name the proto classes
 * use: a() is the cached serialized size, b() computes it, a(b) merges fields from an input,
 * a(c) writes the fields, a(byte[]) parses a whole message. The wire format is the served
 * protobuf-javanano runtime's (see b and c).
 */
public abstract class f {

	public abstract int a();

	public abstract int b();

	public abstract f a(b input);

	public abstract void a(c output) throws IOException;

	/** Merges a whole serialized message. */
	public f a(byte[] data) {
		b input = new b(data);
		a(input);
		input.checkEnd();
		return this;
	}

	/** The message's bytes in the wire format (toByteArray). */
	public final byte[] c() {
		byte[] bytes = new byte[b()];
		c output = new c(bytes);
		try {
			a(output);
		} catch (IOException e) {
			throw new IllegalStateException("serializing to a byte array", e);
		}
		output.checkNoSpaceLeft();
		return bytes;
	}

	/** Skips an unknown field; false when the tag ends the message. */
	protected boolean a(b input, int tag) {
		return input.a(tag);
	}
}
