/*
 * Declares 100 view ID resource constants, all with package byte 0x7f and type byte 0x09, and the
 * hex in each name equals its value. The class holds no logic. Because the values are compile-time
 * constants, they can serve as switch case labels, and two labels with the same value in one
 * switch would not compile.
 */
package com.dalmelia;

public final class IdRes {
	/**
	 * Fields are listed in no numeric order: 0x15 (21) comes before 0x13 (19), and Java gives the
	 * order of static constants no meaning.
	 */
	public static final int ID_7F090015 = 0x7f090015;

	public static final int ID_7F090013 = 0x7f090013;

	public static final int ID_7F090014 = 0x7f090014;

	public static final int ID_7F09000D = 0x7f09000d;

	public static final int ID_7F09000E = 0x7f09000e;

	/**
	 * Entry indexes jump here from 0x0f up to 0x56 and back down later; entry = id & 0xffff, so
	 * 0x7f090056 is entry 86.
	 */
	public static final int ID_7F090056 = 0x7f090056;

	public static final int ID_7F090055 = 0x7f090055;

	public static final int ID_7F09000F = 0x7f09000f;

	public static final int ID_7F090052 = 0x7f090052;

	public static final int ID_7F090051 = 0x7f090051;

	public static final int ID_7F090053 = 0x7f090053;

	public static final int ID_7F09005C = 0x7f09005c;

	public static final int ID_7F09005B = 0x7f09005b;

	public static final int ID_7F09005E = 0x7f09005e;

	public static final int ID_7F09005D = 0x7f09005d;

	public static final int ID_7F09005A = 0x7f09005a;

	public static final int ID_7F09005F = 0x7f09005f;

	public static final int ID_7F090038 = 0x7f090038;

	public static final int ID_7F09003C = 0x7f09003c;

	/**
	 * 0x7f090039 is 2131296313 in decimal, which is the form this ID takes when it is printed as a
	 * plain int.
	 */
	public static final int ID_7F090039 = 0x7f090039;

	public static final int ID_7F09003A = 0x7f09003a;

	public static final int ID_7F09003B = 0x7f09003b;

	public static final int ID_7F090044 = 0x7f090044;

	public static final int ID_7F090046 = 0x7f090046;

	public static final int ID_7F090045 = 0x7f090045;

	public static final int ID_7F090047 = 0x7f090047;

	public static final int ID_7F09003D = 0x7f09003d;

	public static final int ID_7F09003E = 0x7f09003e;

	public static final int ID_7F09003F = 0x7f09003f;

	public static final int ID_7F090040 = 0x7f090040;

	public static final int ID_7F090041 = 0x7f090041;

	public static final int ID_7F090042 = 0x7f090042;

	public static final int ID_7F090035 = 0x7f090035;

	public static final int ID_7F090036 = 0x7f090036;

	/**
	 * 0x7f090050 and 0x7f09004f differ only in the low 16 bits: entry 80 against entry 79.
	 */
	public static final int ID_7F090050 = 0x7f090050;

	public static final int ID_7F09004F = 0x7f09004f;

	public static final int ID_7F09004A = 0x7f09004a;

	public static final int ID_7F090026 = 0x7f090026;

	public static final int ID_7F090028 = 0x7f090028;

	public static final int ID_7F090027 = 0x7f090027;

	public static final int ID_7F090029 = 0x7f090029;

	public static final int ID_7F09002A = 0x7f09002a;

	public static final int ID_7F09002B = 0x7f09002b;

	public static final int ID_7F09002C = 0x7f09002c;

	public static final int ID_7F09002D = 0x7f09002d;

	public static final int ID_7F09004D = 0x7f09004d;

	public static final int ID_7F09004E = 0x7f09004e;

	public static final int ID_7F090043 = 0x7f090043;

	public static final int ID_7F090048 = 0x7f090048;

	public static final int ID_7F090049 = 0x7f090049;

	public static final int ID_7F09004B = 0x7f09004b;

	public static final int ID_7F09004C = 0x7f09004c;

	public static final int ID_7F090034 = 0x7f090034;

	/**
	 * 0x7f090000 is entry 0 of this type; the whole int is still non-zero because the package and
	 * type bytes fill its upper half.
	 */
	public static final int ID_7F090000 = 0x7f090000;

	public static final int ID_7F090001 = 0x7f090001;

	public static final int ID_7F090008 = 0x7f090008;

	public static final int ID_7F090005 = 0x7f090005;

	public static final int ID_7F09001B = 0x7f09001b;

	public static final int ID_7F09001E = 0x7f09001e;

	public static final int ID_7F09001F = 0x7f09001f;

	public static final int ID_7F090060 = 0x7f090060;

	public static final int ID_7F09000C = 0x7f09000c;

	public static final int ID_7F090054 = 0x7f090054;

	public static final int ID_7F090003 = 0x7f090003;

	public static final int ID_7F090009 = 0x7f090009;

	public static final int ID_7F090007 = 0x7f090007;

	public static final int ID_7F090010 = 0x7f090010;

	public static final int ID_7F090025 = 0x7f090025;

	/**
	 * (0x7f090061 >> 16) & 0xff yields 0x09, the type byte that every constant in this class
	 * shares; a value with a different type byte names a different kind of resource.
	 */
	public static final int ID_7F090061 = 0x7f090061;

	public static final int ID_7F090037 = 0x7f090037;

	public static final int ID_7F090006 = 0x7f090006;

	public static final int ID_7F090002 = 0x7f090002;

	public static final int ID_7F09000B = 0x7f09000b;

	public static final int ID_7F09001C = 0x7f09001c;

	public static final int ID_7F09002F = 0x7f09002f;

	public static final int ID_7F090030 = 0x7f090030;

	public static final int ID_7F090031 = 0x7f090031;

	public static final int ID_7F090032 = 0x7f090032;

	public static final int ID_7F090033 = 0x7f090033;

	public static final int ID_7F09002E = 0x7f09002e;

	public static final int ID_7F090059 = 0x7f090059;

	public static final int ID_7F090058 = 0x7f090058;

	public static final int ID_7F090057 = 0x7f090057;

	public static final int ID_7F090024 = 0x7f090024;

	public static final int ID_7F090011 = 0x7f090011;

	public static final int ID_7F090022 = 0x7f090022;

	public static final int ID_7F090023 = 0x7f090023;

	public static final int ID_7F090012 = 0x7f090012;

	public static final int ID_7F090020 = 0x7f090020;

	public static final int ID_7F090021 = 0x7f090021;

	public static final int ID_7F090017 = 0x7f090017;

	public static final int ID_7F090016 = 0x7f090016;

	public static final int ID_7F090018 = 0x7f090018;

	public static final int ID_7F090019 = 0x7f090019;

	public static final int ID_7F09001A = 0x7f09001a;

	public static final int ID_7F09001D = 0x7f09001d;

	public static final int ID_7F090004 = 0x7f090004;

	/**
	 * The entry half is 16 bits wide, so one type can hold up to 65536 IDs; the largest entry used
	 * here, 0x63 (99), is well below that.
	 */
	public static final int ID_7F090063 = 0x7f090063;

	public static final int ID_7F090062 = 0x7f090062;

	/**
	 * The final field, entry 0x0a (10), is out of sequence like the rest, so find a constant by
	 * its value, not by its position.
	 */
	public static final int ID_7F09000A = 0x7f09000a;

}
