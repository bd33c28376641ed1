/*
 * Declares 33 color resource IDs as compile-time constants, and each name repeats its value in
 * hex. Each value packs package byte 0x7f, type byte 0x07 and a 16-bit entry index. Javac copies
 * such constants into every class that reads them, so after a value changes, those classes need
 * recompiling.
 */
package com.dalmelia;

public final class ColorRes {
	public static final int COLOR_7F070005 = 0x7f070005;

	public static final int COLOR_7F070004 = 0x7f070004;

	public static final int COLOR_7F070007 = 0x7f070007;

	public static final int COLOR_7F070003 = 0x7f070003;

	/**
	 * Declaration order is not numeric order: entry 0x1e (30) comes before 0x1d (29). Java gives
	 * the order of static constants no meaning.
	 */
	public static final int COLOR_7F07001E = 0x7f07001e;

	public static final int COLOR_7F07001D = 0x7f07001d;

	public static final int COLOR_7F07001F = 0x7f07001f;

	public static final int COLOR_7F070001 = 0x7f070001;

	public static final int COLOR_7F070000 = 0x7f070000;

	public static final int COLOR_7F070002 = 0x7f070002;

	public static final int COLOR_7F07001B = 0x7f07001b;

	public static final int COLOR_7F070020 = 0x7f070020;

	public static final int COLOR_7F070008 = 0x7f070008;

	public static final int COLOR_7F070017 = 0x7f070017;

	public static final int COLOR_7F070011 = 0x7f070011;

	public static final int COLOR_7F070010 = 0x7f070010;

	public static final int COLOR_7F070012 = 0x7f070012;

	public static final int COLOR_7F070013 = 0x7f070013;

	public static final int COLOR_7F070016 = 0x7f070016;

	public static final int COLOR_7F070015 = 0x7f070015;

	public static final int COLOR_7F070014 = 0x7f070014;

	public static final int COLOR_7F07001C = 0x7f07001c;

	public static final int COLOR_7F07001A = 0x7f07001a;

	public static final int COLOR_7F070018 = 0x7f070018;

	public static final int COLOR_7F070019 = 0x7f070019;

	public static final int COLOR_7F07000B = 0x7f07000b;

	public static final int COLOR_7F07000C = 0x7f07000c;

	public static final int COLOR_7F07000A = 0x7f07000a;

	public static final int COLOR_7F070009 = 0x7f070009;

	public static final int COLOR_7F07000F = 0x7f07000f;

	public static final int COLOR_7F07000D = 0x7f07000d;

	public static final int COLOR_7F070006 = 0x7f070006;

	/**
	 * 0x7f07000e is entry 14, declared last, though the largest entry here is 0x20 (32).
	 */
	public static final int COLOR_7F07000E = 0x7f07000e;

}
