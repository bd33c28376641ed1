/*
 * Declares 64 string resource IDs with type byte 0x06, covering entries 0x00 through 0x3f, each
 * present once but listed out of numeric order; each name spells its value in hex. As compile-time
 * constants they are inlined into the classes that read them, so a changed value needs those
 * classes recompiled. A value missing from the packaged resource table makes a string lookup throw
 * Resources.NotFoundException.
 */
package com.dalmelia;

public final class StringRes {
	/**
	 * The first field declared is entry 0x34 (52), not 0, so a field's position in the class says
	 * nothing about its ID.
	 */
	public static final int STRING_7F060034 = 0x7f060034;

	public static final int STRING_7F060033 = 0x7f060033;

	public static final int STRING_7F060032 = 0x7f060032;

	/**
	 * 0x7f060000 = 2130706432 + 6 * 65536 = 2131099648, the smallest value here (entry 0).
	 */
	public static final int STRING_7F060000 = 0x7f060000;

	public static final int STRING_7F060001 = 0x7f060001;

	public static final int STRING_7F06002A = 0x7f06002a;

	public static final int STRING_7F06002C = 0x7f06002c;

	public static final int STRING_7F06002B = 0x7f06002b;

	public static final int STRING_7F060038 = 0x7f060038;

	public static final int STRING_7F060039 = 0x7f060039;

	public static final int STRING_7F060037 = 0x7f060037;

	public static final int STRING_7F060008 = 0x7f060008;

	public static final int STRING_7F060003 = 0x7f060003;

	public static final int STRING_7F060007 = 0x7f060007;

	public static final int STRING_7F060004 = 0x7f060004;

	public static final int STRING_7F060005 = 0x7f060005;

	public static final int STRING_7F060006 = 0x7f060006;

	public static final int STRING_7F060002 = 0x7f060002;

	public static final int STRING_7F060031 = 0x7f060031;

	public static final int STRING_7F06002E = 0x7f06002e;

	public static final int STRING_7F060030 = 0x7f060030;

	public static final int STRING_7F06002F = 0x7f06002f;

	public static final int STRING_7F06003C = 0x7f06003c;

	public static final int STRING_7F06003B = 0x7f06003b;

	/**
	 * 0x1d (29) comes before 0x20 through 0x22, and then 0x1f and 0x1e follow, so the runs are not
	 * sorted internally either.
	 */
	public static final int STRING_7F06001D = 0x7f06001d;

	public static final int STRING_7F060020 = 0x7f060020;

	public static final int STRING_7F060021 = 0x7f060021;

	public static final int STRING_7F060022 = 0x7f060022;

	public static final int STRING_7F06001F = 0x7f06001f;

	public static final int STRING_7F06001E = 0x7f06001e;

	public static final int STRING_7F060024 = 0x7f060024;

	public static final int STRING_7F060028 = 0x7f060028;

	/**
	 * For 0x7f06002d, id & 0xffff gives 45, and (id >> 16) & 0xff gives 0x06, the type byte shared
	 * by all constants here.
	 */
	public static final int STRING_7F06002D = 0x7f06002d;

	public static final int STRING_7F060029 = 0x7f060029;

	public static final int STRING_7F060017 = 0x7f060017;

	public static final int STRING_7F06001A = 0x7f06001a;

	public static final int STRING_7F06001B = 0x7f06001b;

	public static final int STRING_7F06001C = 0x7f06001c;

	public static final int STRING_7F060019 = 0x7f060019;

	public static final int STRING_7F060018 = 0x7f060018;

	public static final int STRING_7F060016 = 0x7f060016;

	public static final int STRING_7F060025 = 0x7f060025;

	public static final int STRING_7F060012 = 0x7f060012;

	public static final int STRING_7F060013 = 0x7f060013;

	public static final int STRING_7F060014 = 0x7f060014;

	public static final int STRING_7F060026 = 0x7f060026;

	public static final int STRING_7F060009 = 0x7f060009;

	public static final int STRING_7F06000E = 0x7f06000e;

	public static final int STRING_7F060010 = 0x7f060010;

	public static final int STRING_7F060011 = 0x7f060011;

	public static final int STRING_7F06000F = 0x7f06000f;

	public static final int STRING_7F06000D = 0x7f06000d;

	public static final int STRING_7F06000A = 0x7f06000a;

	public static final int STRING_7F06000B = 0x7f06000b;

	public static final int STRING_7F06000C = 0x7f06000c;

	public static final int STRING_7F060015 = 0x7f060015;

	public static final int STRING_7F060027 = 0x7f060027;

	public static final int STRING_7F060023 = 0x7f060023;

	/**
	 * 0x3f = 63 is the largest entry declared; with 64 constants covering entries 0 through 63, no
	 * entry repeats.
	 */
	public static final int STRING_7F06003F = 0x7f06003f;

	public static final int STRING_7F06003D = 0x7f06003d;

	public static final int STRING_7F06003E = 0x7f06003e;

	public static final int STRING_7F060036 = 0x7f060036;

	public static final int STRING_7F06003A = 0x7f06003a;

	/**
	 * The list ends on entry 0x35 (53), so find a string ID by its value rather than by scanning
	 * in order.
	 */
	public static final int STRING_7F060035 = 0x7f060035;

}
