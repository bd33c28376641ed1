/*
 * Groups the attribute IDs from AttrRes into five ascending arrays. Each array has matching
 * constants that give an attribute's index within it, and that index is the one to read from a
 * TypedArray obtained with that array.
 */
package com.dalmelia;

public final class StyleableRes {
	/**
	 * The array is kept in ascending order, as obtainStyledAttributes expects; reordering it would
	 * invalidate the index constants below.
	 */
	public static final int[] M类型选择 = { 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008 };

	/** CircleProgress reads its attrs (max, fill, Paint_Width, Paint_Color, Inside_Interval) from this array. */
	public static final int[] circleProgress = M类型选择;

	/**
	 * 0x7f010008 is the fifth element, so its index is 4; circleProgress refers to this same
	 * array, so the index holds for it as well.
	 */
	public static final int M类型选择_ATTR_7F010008 = 4;

	public static final int M类型选择_ATTR_7F010007 = 3;

	public static final int M类型选择_ATTR_7F010006 = 2;

	public static final int M类型选择_ATTR_7F010005 = 1;

	public static final int M类型选择_ATTR_7F010004 = 0;

	public static final int[] R类型载体选择 = { 0x7f010009, 0x7f01000a, 0x7f01000b };

	public static final int R类型载体选择_ATTR_7F010009 = 0;

	public static final int R类型载体选择_ATTR_7F01000B = 2;

	public static final int R类型载体选择_ATTR_7F01000A = 1;

	public static final int[] 内容中转 = { 0x7f010001, 0x7f010002, 0x7f010003 };

	/** The Emojicon views read their attrs (emojiconSize, emojiconMaxLines, emojiconLimit) from this array. */
	public static final int[] EMOJICON_ATTRS = 内容中转;

	public static final int 内容中转_ATTR_7F010001 = 0;

	public static final int 内容中转_ATTR_7F010002 = 1;

	public static final int 内容中转_ATTR_7F010003 = 2;

	public static final int[] 圆角 = { 0x7f010000 };

	public static final int 圆角_ATTR_7F010000 = 0;

	/**
	 * Holds the six attributes 0x0c through 0x11; for example, 0x7f010010 sits at index 4.
	 */
	public static final int[] 键盘 = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011 };

	public static final int 键盘_ATTR_7F01000D = 1;

	public static final int 键盘_ATTR_7F01000E = 2;

	public static final int 键盘_ATTR_7F010010 = 4;

	public static final int 键盘_ATTR_7F01000C = 0;

	public static final int 键盘_ATTR_7F010011 = 5;

	public static final int 键盘_ATTR_7F01000F = 3;

}
