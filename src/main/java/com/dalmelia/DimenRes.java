/*
 * Declares 29 dimension resource IDs, entries 0x00 through 0x1c under type byte 0x08. As static
 * final ints they are inlined into callers at compile time, so a value changed here takes effect
 * only in callers that are recompiled.
 */
package com.dalmelia;

public final class DimenRes {
	/**
	 * For 0x7f08001a, the package byte is id >>> 24 = 0x7f, the type is (id >> 16) & 0xff = 0x08,
	 * and the entry is id & 0xffff = 26.
	 */
	public static final int DIMEN_7F08001A = 0x7f08001a;

	public static final int DIMEN_7F080018 = 0x7f080018;

	public static final int DIMEN_7F08001C = 0x7f08001c;

	public static final int DIMEN_7F08000F = 0x7f08000f;

	public static final int DIMEN_7F080010 = 0x7f080010;

	public static final int DIMEN_7F080000 = 0x7f080000;

	public static final int DIMEN_7F080001 = 0x7f080001;

	public static final int DIMEN_7F080011 = 0x7f080011;

	public static final int DIMEN_7F080016 = 0x7f080016;

	public static final int DIMEN_7F080017 = 0x7f080017;

	public static final int DIMEN_7F08000D = 0x7f08000d;

	public static final int DIMEN_7F080009 = 0x7f080009;

	public static final int DIMEN_7F08000A = 0x7f08000a;

	public static final int DIMEN_7F080007 = 0x7f080007;

	public static final int DIMEN_7F080006 = 0x7f080006;

	public static final int DIMEN_7F080004 = 0x7f080004;

	public static final int DIMEN_7F080005 = 0x7f080005;

	public static final int DIMEN_7F080002 = 0x7f080002;

	public static final int DIMEN_7F080003 = 0x7f080003;

	public static final int DIMEN_7F080013 = 0x7f080013;

	public static final int DIMEN_7F08001B = 0x7f08001b;

	public static final int DIMEN_7F080008 = 0x7f080008;

	public static final int DIMEN_7F08000B = 0x7f08000b;

	public static final int DIMEN_7F08000C = 0x7f08000c;

	public static final int DIMEN_7F08000E = 0x7f08000e;

	public static final int DIMEN_7F080019 = 0x7f080019;

	public static final int DIMEN_7F080015 = 0x7f080015;

	public static final int DIMEN_7F080014 = 0x7f080014;

	/**
	 * Every value stays positive as a Java int because the top byte, 0x7f, is below 0x80.
	 */
	public static final int DIMEN_7F080012 = 0x7f080012;

}
