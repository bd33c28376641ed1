/*
 * Declares 46 style resource IDs with package byte 0x7f and type byte 0x04, one for each entry
 * from 0x00 to 0x2d, in ascending order with no gaps, and each name spells its value. Being
 * compile-time constants, they are copied at compile time into any class that reads them.
 */
package com.dalmelia;

public final class StyleRes {
	/**
	 * 0x7f040000 = 2130706432 + 4 * 65536 = 2130968576, entry 0.
	 */
	public static final int STYLE_7F040000 = 0x7f040000;

	public static final int STYLE_7F040001 = 0x7f040001;

	public static final int STYLE_7F040002 = 0x7f040002;

	public static final int STYLE_7F040003 = 0x7f040003;

	public static final int STYLE_7F040004 = 0x7f040004;

	public static final int STYLE_7F040005 = 0x7f040005;

	public static final int STYLE_7F040006 = 0x7f040006;

	public static final int STYLE_7F040007 = 0x7f040007;

	public static final int STYLE_7F040008 = 0x7f040008;

	public static final int STYLE_7F040009 = 0x7f040009;

	public static final int STYLE_7F04000A = 0x7f04000a;

	public static final int STYLE_7F04000B = 0x7f04000b;

	public static final int STYLE_7F04000C = 0x7f04000c;

	public static final int STYLE_7F04000D = 0x7f04000d;

	/**
	 * 0x0e = 14: field n (counting from 0) holds 0x7f040000 + n.
	 */
	public static final int STYLE_7F04000E = 0x7f04000e;

	public static final int STYLE_7F04000F = 0x7f04000f;

	public static final int STYLE_7F040010 = 0x7f040010;

	public static final int STYLE_7F040011 = 0x7f040011;

	public static final int STYLE_7F040012 = 0x7f040012;

	public static final int STYLE_7F040013 = 0x7f040013;

	public static final int STYLE_7F040014 = 0x7f040014;

	public static final int STYLE_7F040015 = 0x7f040015;

	public static final int STYLE_7F040016 = 0x7f040016;

	public static final int STYLE_7F040017 = 0x7f040017;

	public static final int STYLE_7F040018 = 0x7f040018;

	public static final int STYLE_7F040019 = 0x7f040019;

	public static final int STYLE_7F04001A = 0x7f04001a;

	/**
	 * 0x1b = 27. id & 0xffff recovers the entry, and (id >> 16) & 0xff gives 0x04 for every field
	 * here.
	 */
	public static final int STYLE_7F04001B = 0x7f04001b;

	public static final int STYLE_7F04001C = 0x7f04001c;

	public static final int STYLE_7F04001D = 0x7f04001d;

	public static final int STYLE_7F04001E = 0x7f04001e;

	public static final int STYLE_7F04001F = 0x7f04001f;

	/**
	 * 0x7f040020 - 0x7f040000 = 32 in decimal, which matches its place as the 33rd field.
	 */
	public static final int STYLE_7F040020 = 0x7f040020;

	public static final int STYLE_7F040021 = 0x7f040021;

	public static final int STYLE_7F040022 = 0x7f040022;

	public static final int STYLE_7F040023 = 0x7f040023;

	public static final int STYLE_7F040024 = 0x7f040024;

	public static final int STYLE_7F040025 = 0x7f040025;

	public static final int STYLE_7F040026 = 0x7f040026;

	public static final int STYLE_7F040027 = 0x7f040027;

	public static final int STYLE_7F040028 = 0x7f040028;

	public static final int STYLE_7F040029 = 0x7f040029;

	public static final int STYLE_7F04002A = 0x7f04002a;

	public static final int STYLE_7F04002B = 0x7f04002b;

	public static final int STYLE_7F04002C = 0x7f04002c;

	/**
	 * The last entry, 0x2d = 45, gives 46 constants counting from entry 0.
	 */
	public static final int STYLE_7F04002D = 0x7f04002d;

}
