package com.google.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Stands for the protobuf runtime's coded output stream under the obfuscated name the proto
 * classes use: the field writers and the static size computations, each handing on to the served
 * com.google.protobuf.nano CodedOutputByteBufferNano. Writers: a = string, bytes, bool, int64 and
 * uint32; b = uint64 and embedded message; c = int32.
 */
public final class c {

	private final CodedOutputByteBufferNano out;

	c(byte[] buffer) {
		this.out = CodedOutputByteBufferNano.newInstance(buffer);
	}

	void checkNoSpaceLeft() {
		out.checkNoSpaceLeft();
	}

	public void a(int field, String value) throws IOException {
		out.writeString(field, value);
	}

	public void a(int field, a_2 value) throws IOException {
		out.writeBytes(field, value.bytes());
	}

	public void a(int field, boolean value) throws IOException {
		out.writeBool(field, value);
	}

	public void a(int field, long value) throws IOException {
		out.writeInt64(field, value);
	}

	public void a(int field, int value) throws IOException {
		out.writeUInt32(field, value);
	}

	public void b(int field, long value) throws IOException {
		out.writeUInt64(field, value);
	}

	public void b(int field, f value) throws IOException {
		out.writeTag(field, 2); // wire type 2: length-delimited
		out.writeRawVarint32(value.a());
		value.a(this);
	}

	public void c(int field, int value) throws IOException {
		out.writeInt32(field, value);
	}

	/** Size of a string, bool or bytes field. */
	public static int b(int field, String value) {
		return CodedOutputByteBufferNano.computeStringSize(field, value);
	}

	public static int b(int field, boolean value) {
		return CodedOutputByteBufferNano.computeBoolSize(field, value);
	}

	public static int b(int field, a_2 value) {
		return CodedOutputByteBufferNano.computeBytesSize(field, value.bytes());
	}

	/** Size of an embedded message field. */
	public static int d(int field, f value) {
		int size = value.b();
		return CodedOutputByteBufferNano.computeTagSize(field)
				+ CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
	}

	/** Size of an int64 field. */
	public static int f(int field, long value) {
		return CodedOutputByteBufferNano.computeInt64Size(field, value);
	}

	/** Size of a uint64 or uint32 field. */
	public static int g(int field, long value) {
		return CodedOutputByteBufferNano.computeUInt64Size(field, value);
	}

	public static int g(int field, int value) {
		return CodedOutputByteBufferNano.computeUInt32Size(field, value);
	}

	/** Size of an int32 field. */
	public static int i(int field, int value) {
		return CodedOutputByteBufferNano.computeInt32Size(field, value);
	}
}
