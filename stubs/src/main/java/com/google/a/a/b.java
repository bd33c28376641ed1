package com.google.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Stands for the protobuf runtime's coded input stream under the obfuscated name the proto classes
 * use; every read hands on to the served com.google.protobuf.nano CodedInputByteBufferNano. The
 * proto classes declare no checked exceptions on reads, so a malformed input comes out as an
 * IllegalArgumentException.
 */
public final class b {

	private final CodedInputByteBufferNano in;

	b(byte[] data) {
		this.in = CodedInputByteBufferNano.newInstance(data);
	}

	private static IllegalArgumentException bad(IOException e) {
		return new IllegalArgumentException("malformed protobuf input", e);
	}

	/** Reads a field tag, 0 at the end of the input. */
	public int a() {
		try {
			return in.readTag();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads a length-delimited embedded message into message. */
	public void a(f message) {
		try {
			int length = in.readRawVarint32();
			int oldLimit = in.pushLimit(length);
			message.a(this);
			in.checkLastTagWas(0);
			in.popLimit(oldLimit);
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Skips the field of the given tag; false at an end-group tag. */
	boolean a(int tag) {
		try {
			return in.skipField(tag);
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads an int64 field. */
	public long e() {
		try {
			return in.readInt64();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads a uint64 field. */
	public long f() {
		try {
			return in.readUInt64();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads a uint32 field. */
	public int g() {
		try {
			return in.readUInt32();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads a bool field. */
	public boolean j() {
		try {
			return in.readBool();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads a string field. */
	public String k() {
		try {
			return in.readString();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads a bytes field. */
	public a_2 l() {
		try {
			return new a_2(in.readBytes());
		} catch (IOException e) {
			throw bad(e);
		}
	}

	/** Reads an int32 field. */
	public int m() {
		try {
			return in.readInt32();
		} catch (IOException e) {
			throw bad(e);
		}
	}

	void checkEnd() {
		try {
			in.checkLastTagWas(0);
		} catch (IOException e) {
			throw bad(e);
		}
	}
}
