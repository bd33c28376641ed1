/*
 * Holds 18 attribute resource IDs, entries 0x00 through 0x11 under type byte 0x01. StyleableRes
 * places each of them into one of its attribute arrays, so a value changed here must also be
 * changed there.
 */
package com.dalmelia;

public final class AttrRes {

	public static final int ATTR_7F010008 = 0x7f010008;

	public static final int ATTR_7F010007 = 0x7f010007;

	public static final int ATTR_7F010006 = 0x7f010006;

	public static final int ATTR_7F01000D = 0x7f01000d;

	/**
	 * 0x7f010000 is the only member of StyleableRes.圆角, so its index constant there is 0.
	 */
	public static final int ATTR_7F010000 = 0x7f010000;

	public static final int ATTR_7F010009 = 0x7f010009;

	public static final int ATTR_7F01000B = 0x7f01000b;

	public static final int ATTR_7F01000A = 0x7f01000a;

	public static final int ATTR_7F010005 = 0x7f010005;

	public static final int ATTR_7F010004 = 0x7f010004;

	public static final int ATTR_7F01000E = 0x7f01000e;

	public static final int ATTR_7F010010 = 0x7f010010;

	public static final int ATTR_7F010001 = 0x7f010001;

	public static final int ATTR_7F010002 = 0x7f010002;

	public static final int ATTR_7F010003 = 0x7f010003;

	public static final int ATTR_7F01000C = 0x7f01000c;

	public static final int ATTR_7F010011 = 0x7f010011;

	public static final int ATTR_7F01000F = 0x7f01000f;

}
