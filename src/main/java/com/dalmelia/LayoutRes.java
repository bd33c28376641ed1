/*
 * Declares 243 layout resource IDs with package byte 0x7f and type byte 0x03, one field for each
 * entry index from 0x00 to 0xf2, in ascending order and with no gaps. Each name spells its own
 * value in hex. All are compile-time constants, so javac inlines them into any class that reads
 * them, and changing one means recompiling those readers. Each value must also match the ID the
 * build assigns to its layout; otherwise a lookup resolves a different layout or throws
 * Resources.NotFoundException.
 */
package com.dalmelia;

public final class LayoutRes {
	/**
	 * Entry 0: 0x7f030000 & 0xffff = 0, yet the whole int is 2130903040 and never 0, so a check
	 * for zero cannot mistake it for an absent ID.
	 */
	public static final int LAYOUT_7F030000 = 0x7f030000;

	public static final int LAYOUT_7F030001 = 0x7f030001;

	public static final int LAYOUT_7F030002 = 0x7f030002;

	public static final int LAYOUT_7F030003 = 0x7f030003;

	/**
	 * Plain int comparisons work directly on these values: the top byte, 0x7f, is below 0x80, so
	 * none is negative and numeric order equals entry order.
	 */
	public static final int LAYOUT_7F030004 = 0x7f030004;

	public static final int LAYOUT_7F030005 = 0x7f030005;

	public static final int LAYOUT_7F030006 = 0x7f030006;

	public static final int LAYOUT_7F030007 = 0x7f030007;

	public static final int LAYOUT_7F030008 = 0x7f030008;

	public static final int LAYOUT_7F030009 = 0x7f030009;

	/**
	 * Names use hex digits, not decimal: LAYOUT_7F03000A is entry 10 and directly follows entry
	 * 0x09, so it does not start a separate series.
	 */
	public static final int LAYOUT_7F03000A = 0x7f03000a;

	public static final int LAYOUT_7F03000B = 0x7f03000b;

	public static final int LAYOUT_7F03000C = 0x7f03000c;

	public static final int LAYOUT_7F03000D = 0x7f03000d;

	public static final int LAYOUT_7F03000E = 0x7f03000e;

	public static final int LAYOUT_7F03000F = 0x7f03000f;

	/**
	 * 0x10 = 16. The entry index is the low 16 bits, so adding 1 to an ID reaches the next layout
	 * entry only while the sum stays below 0x7f040000, where the type byte would change.
	 */
	public static final int LAYOUT_7F030010 = 0x7f030010;

	public static final int LAYOUT_7F030011 = 0x7f030011;

	public static final int LAYOUT_7F030012 = 0x7f030012;

	public static final int LAYOUT_7F030013 = 0x7f030013;

	public static final int LAYOUT_7F030014 = 0x7f030014;

	public static final int LAYOUT_7F030015 = 0x7f030015;

	public static final int LAYOUT_7F030016 = 0x7f030016;

	public static final int LAYOUT_7F030017 = 0x7f030017;

	/**
	 * 0x18 = 24. Because javac folds these constants, after a value changes, a reflective read of
	 * this field and an inlined copy in a class that was not recompiled can disagree.
	 */
	public static final int LAYOUT_7F030018 = 0x7f030018;

	public static final int LAYOUT_7F030019 = 0x7f030019;

	public static final int LAYOUT_7F03001A = 0x7f03001a;

	public static final int LAYOUT_7F03001B = 0x7f03001b;

	public static final int LAYOUT_7F03001C = 0x7f03001c;

	public static final int LAYOUT_7F03001D = 0x7f03001d;

	public static final int LAYOUT_7F03001E = 0x7f03001e;

	public static final int LAYOUT_7F03001F = 0x7f03001f;

	/**
	 * 0x7f030020 - 0x7f030000 = 32, which is this field's distance from the first layout ID and
	 * equals its entry index.
	 */
	public static final int LAYOUT_7F030020 = 0x7f030020;

	public static final int LAYOUT_7F030021 = 0x7f030021;

	public static final int LAYOUT_7F030022 = 0x7f030022;

	public static final int LAYOUT_7F030023 = 0x7f030023;

	public static final int LAYOUT_7F030024 = 0x7f030024;

	public static final int LAYOUT_7F030025 = 0x7f030025;

	public static final int LAYOUT_7F030026 = 0x7f030026;

	public static final int LAYOUT_7F030027 = 0x7f030027;

	public static final int LAYOUT_7F030028 = 0x7f030028;

	public static final int LAYOUT_7F030029 = 0x7f030029;

	public static final int LAYOUT_7F03002A = 0x7f03002a;

	public static final int LAYOUT_7F03002B = 0x7f03002b;

	public static final int LAYOUT_7F03002C = 0x7f03002c;

	public static final int LAYOUT_7F03002D = 0x7f03002d;

	public static final int LAYOUT_7F03002E = 0x7f03002e;

	public static final int LAYOUT_7F03002F = 0x7f03002f;

	/**
	 * Because the fields are sorted and have no gaps, field n (counting from 0) holds 0x7f030000 +
	 * n; this is field 48, so it holds 0x7f030000 + 0x30.
	 */
	public static final int LAYOUT_7F030030 = 0x7f030030;

	public static final int LAYOUT_7F030031 = 0x7f030031;

	public static final int LAYOUT_7F030032 = 0x7f030032;

	public static final int LAYOUT_7F030033 = 0x7f030033;

	public static final int LAYOUT_7F030034 = 0x7f030034;

	public static final int LAYOUT_7F030035 = 0x7f030035;

	public static final int LAYOUT_7F030036 = 0x7f030036;

	public static final int LAYOUT_7F030037 = 0x7f030037;

	/**
	 * 0x38 = 3 * 16 + 8 = 56.
	 */
	public static final int LAYOUT_7F030038 = 0x7f030038;

	public static final int LAYOUT_7F030039 = 0x7f030039;

	public static final int LAYOUT_7F03003A = 0x7f03003a;

	public static final int LAYOUT_7F03003B = 0x7f03003b;

	public static final int LAYOUT_7F03003C = 0x7f03003c;

	public static final int LAYOUT_7F03003D = 0x7f03003d;

	public static final int LAYOUT_7F03003E = 0x7f03003e;

	public static final int LAYOUT_7F03003F = 0x7f03003f;

	/**
	 * In decimal, 0x7f030040 is 2130903104, which is 2130903040 plus entry 64; decimal is how the
	 * int appears when printed.
	 */
	public static final int LAYOUT_7F030040 = 0x7f030040;

	public static final int LAYOUT_7F030041 = 0x7f030041;

	public static final int LAYOUT_7F030042 = 0x7f030042;

	public static final int LAYOUT_7F030043 = 0x7f030043;

	public static final int LAYOUT_7F030044 = 0x7f030044;

	public static final int LAYOUT_7F030045 = 0x7f030045;

	public static final int LAYOUT_7F030046 = 0x7f030046;

	public static final int LAYOUT_7F030047 = 0x7f030047;

	public static final int LAYOUT_7F030048 = 0x7f030048;

	public static final int LAYOUT_7F030049 = 0x7f030049;

	public static final int LAYOUT_7F03004A = 0x7f03004a;

	public static final int LAYOUT_7F03004B = 0x7f03004b;

	public static final int LAYOUT_7F03004C = 0x7f03004c;

	public static final int LAYOUT_7F03004D = 0x7f03004d;

	public static final int LAYOUT_7F03004E = 0x7f03004e;

	public static final int LAYOUT_7F03004F = 0x7f03004f;

	/**
	 * A layout ID passed where a view ID is expected still compiles, since both are plain ints;
	 * only the type byte, 0x03 here and 0x09 in IdRes, tells them apart at run time.
	 */
	public static final int LAYOUT_7F030050 = 0x7f030050;

	public static final int LAYOUT_7F030051 = 0x7f030051;

	public static final int LAYOUT_7F030052 = 0x7f030052;

	public static final int LAYOUT_7F030053 = 0x7f030053;

	public static final int LAYOUT_7F030054 = 0x7f030054;

	public static final int LAYOUT_7F030055 = 0x7f030055;

	public static final int LAYOUT_7F030056 = 0x7f030056;

	public static final int LAYOUT_7F030057 = 0x7f030057;

	/**
	 * 0x58 = 88. The view ID 0x7f090058 in IdRes has the same low half but is a different
	 * resource, because its type byte differs.
	 */
	public static final int LAYOUT_7F030058 = 0x7f030058;

	public static final int LAYOUT_7F030059 = 0x7f030059;

	public static final int LAYOUT_7F03005A = 0x7f03005a;

	public static final int LAYOUT_7F03005B = 0x7f03005b;

	public static final int LAYOUT_7F03005C = 0x7f03005c;

	public static final int LAYOUT_7F03005D = 0x7f03005d;

	public static final int LAYOUT_7F03005E = 0x7f03005e;

	public static final int LAYOUT_7F03005F = 0x7f03005f;

	public static final int LAYOUT_7F030060 = 0x7f030060;

	public static final int LAYOUT_7F030061 = 0x7f030061;

	public static final int LAYOUT_7F030062 = 0x7f030062;

	public static final int LAYOUT_7F030063 = 0x7f030063;

	public static final int LAYOUT_7F030064 = 0x7f030064;

	public static final int LAYOUT_7F030065 = 0x7f030065;

	public static final int LAYOUT_7F030066 = 0x7f030066;

	public static final int LAYOUT_7F030067 = 0x7f030067;

	/**
	 * 0x7f030068 - 0x7f030000 = 0x68, that is 6 * 16 + 8 = 104.
	 */
	public static final int LAYOUT_7F030068 = 0x7f030068;

	public static final int LAYOUT_7F030069 = 0x7f030069;

	public static final int LAYOUT_7F03006A = 0x7f03006a;

	public static final int LAYOUT_7F03006B = 0x7f03006b;

	public static final int LAYOUT_7F03006C = 0x7f03006c;

	public static final int LAYOUT_7F03006D = 0x7f03006d;

	public static final int LAYOUT_7F03006E = 0x7f03006e;

	public static final int LAYOUT_7F03006F = 0x7f03006f;

	public static final int LAYOUT_7F030070 = 0x7f030070;

	public static final int LAYOUT_7F030071 = 0x7f030071;

	public static final int LAYOUT_7F030072 = 0x7f030072;

	public static final int LAYOUT_7F030073 = 0x7f030073;

	public static final int LAYOUT_7F030074 = 0x7f030074;

	public static final int LAYOUT_7F030075 = 0x7f030075;

	public static final int LAYOUT_7F030076 = 0x7f030076;

	public static final int LAYOUT_7F030077 = 0x7f030077;

	public static final int LAYOUT_7F030078 = 0x7f030078;

	/**
	 * Entry 0x79 = 121 is the middle field of the 243: 121 fields are declared before it and 121
	 * after it.
	 */
	public static final int LAYOUT_7F030079 = 0x7f030079;

	public static final int LAYOUT_7F03007A = 0x7f03007a;

	public static final int LAYOUT_7F03007B = 0x7f03007b;

	public static final int LAYOUT_7F03007C = 0x7f03007c;

	public static final int LAYOUT_7F03007D = 0x7f03007d;

	public static final int LAYOUT_7F03007E = 0x7f03007e;

	public static final int LAYOUT_7F03007F = 0x7f03007f;

	public static final int LAYOUT_7F030080 = 0x7f030080;

	public static final int LAYOUT_7F030081 = 0x7f030081;

	public static final int LAYOUT_7F030082 = 0x7f030082;

	public static final int LAYOUT_7F030083 = 0x7f030083;

	/**
	 * 0x84 = 132. For every field in this class, the entry index can be recovered as id -
	 * 0x7f030000, since all fields share the same upper half.
	 */
	public static final int LAYOUT_7F030084 = 0x7f030084;

	public static final int LAYOUT_7F030085 = 0x7f030085;

	public static final int LAYOUT_7F030086 = 0x7f030086;

	public static final int LAYOUT_7F030087 = 0x7f030087;

	public static final int LAYOUT_7F030088 = 0x7f030088;

	public static final int LAYOUT_7F030089 = 0x7f030089;

	public static final int LAYOUT_7F03008A = 0x7f03008a;

	public static final int LAYOUT_7F03008B = 0x7f03008b;

	public static final int LAYOUT_7F03008C = 0x7f03008c;

	public static final int LAYOUT_7F03008D = 0x7f03008d;

	public static final int LAYOUT_7F03008E = 0x7f03008e;

	public static final int LAYOUT_7F03008F = 0x7f03008f;

	/**
	 * (0x7f030090 >> 16) & 0xff = 0x03, and every field here gives that same type byte, so
	 * checking that byte separates these values from the other resource kinds declared alongside.
	 */
	public static final int LAYOUT_7F030090 = 0x7f030090;

	public static final int LAYOUT_7F030091 = 0x7f030091;

	public static final int LAYOUT_7F030092 = 0x7f030092;

	public static final int LAYOUT_7F030093 = 0x7f030093;

	public static final int LAYOUT_7F030094 = 0x7f030094;

	public static final int LAYOUT_7F030095 = 0x7f030095;

	public static final int LAYOUT_7F030096 = 0x7f030096;

	public static final int LAYOUT_7F030097 = 0x7f030097;

	public static final int LAYOUT_7F030098 = 0x7f030098;

	public static final int LAYOUT_7F030099 = 0x7f030099;

	public static final int LAYOUT_7F03009A = 0x7f03009a;

	public static final int LAYOUT_7F03009B = 0x7f03009b;

	public static final int LAYOUT_7F03009C = 0x7f03009c;

	public static final int LAYOUT_7F03009D = 0x7f03009d;

	public static final int LAYOUT_7F03009E = 0x7f03009e;

	public static final int LAYOUT_7F03009F = 0x7f03009f;

	/**
	 * 0xa0 = 160, and from here the entry's high digit is a letter. Sorting the names as text
	 * still keeps this order, since 'A' comes after '9' in ASCII.
	 */
	public static final int LAYOUT_7F0300A0 = 0x7f0300a0;

	public static final int LAYOUT_7F0300A1 = 0x7f0300a1;

	public static final int LAYOUT_7F0300A2 = 0x7f0300a2;

	public static final int LAYOUT_7F0300A3 = 0x7f0300a3;

	public static final int LAYOUT_7F0300A4 = 0x7f0300a4;

	public static final int LAYOUT_7F0300A5 = 0x7f0300a5;

	public static final int LAYOUT_7F0300A6 = 0x7f0300a6;

	public static final int LAYOUT_7F0300A7 = 0x7f0300a7;

	/**
	 * Entry 0xa8 = 10 * 16 + 8 = 168.
	 */
	public static final int LAYOUT_7F0300A8 = 0x7f0300a8;

	public static final int LAYOUT_7F0300A9 = 0x7f0300a9;

	public static final int LAYOUT_7F0300AA = 0x7f0300aa;

	public static final int LAYOUT_7F0300AB = 0x7f0300ab;

	public static final int LAYOUT_7F0300AC = 0x7f0300ac;

	public static final int LAYOUT_7F0300AD = 0x7f0300ad;

	public static final int LAYOUT_7F0300AE = 0x7f0300ae;

	public static final int LAYOUT_7F0300AF = 0x7f0300af;

	/**
	 * These are entries of the app package only; Android framework resources use package byte
	 * 0x01, so they never collide with values starting 0x7f.
	 */
	public static final int LAYOUT_7F0300B0 = 0x7f0300b0;

	public static final int LAYOUT_7F0300B1 = 0x7f0300b1;

	public static final int LAYOUT_7F0300B2 = 0x7f0300b2;

	public static final int LAYOUT_7F0300B3 = 0x7f0300b3;

	public static final int LAYOUT_7F0300B4 = 0x7f0300b4;

	public static final int LAYOUT_7F0300B5 = 0x7f0300b5;

	public static final int LAYOUT_7F0300B6 = 0x7f0300b6;

	public static final int LAYOUT_7F0300B7 = 0x7f0300b7;

	public static final int LAYOUT_7F0300B8 = 0x7f0300b8;

	public static final int LAYOUT_7F0300B9 = 0x7f0300b9;

	public static final int LAYOUT_7F0300BA = 0x7f0300ba;

	public static final int LAYOUT_7F0300BB = 0x7f0300bb;

	public static final int LAYOUT_7F0300BC = 0x7f0300bc;

	public static final int LAYOUT_7F0300BD = 0x7f0300bd;

	public static final int LAYOUT_7F0300BE = 0x7f0300be;

	public static final int LAYOUT_7F0300BF = 0x7f0300bf;

	/**
	 * 0xc0 = 192. The 243 entries fit easily in the 16-bit entry half, which allows 65536 entries
	 * per type.
	 */
	public static final int LAYOUT_7F0300C0 = 0x7f0300c0;

	public static final int LAYOUT_7F0300C1 = 0x7f0300c1;

	public static final int LAYOUT_7F0300C2 = 0x7f0300c2;

	public static final int LAYOUT_7F0300C3 = 0x7f0300c3;

	public static final int LAYOUT_7F0300C4 = 0x7f0300c4;

	public static final int LAYOUT_7F0300C5 = 0x7f0300c5;

	public static final int LAYOUT_7F0300C6 = 0x7f0300c6;

	public static final int LAYOUT_7F0300C7 = 0x7f0300c7;

	/**
	 * 0xc8 = 200, making this the 201st field.
	 */
	public static final int LAYOUT_7F0300C8 = 0x7f0300c8;

	public static final int LAYOUT_7F0300C9 = 0x7f0300c9;

	public static final int LAYOUT_7F0300CA = 0x7f0300ca;

	public static final int LAYOUT_7F0300CB = 0x7f0300cb;

	public static final int LAYOUT_7F0300CC = 0x7f0300cc;

	public static final int LAYOUT_7F0300CD = 0x7f0300cd;

	public static final int LAYOUT_7F0300CE = 0x7f0300ce;

	public static final int LAYOUT_7F0300CF = 0x7f0300cf;

	/**
	 * 0x7f0300d0 in decimal is 2130903040 + 208 = 2130903248, which helps match a printed int back
	 * to this field.
	 */
	public static final int LAYOUT_7F0300D0 = 0x7f0300d0;

	public static final int LAYOUT_7F0300D1 = 0x7f0300d1;

	public static final int LAYOUT_7F0300D2 = 0x7f0300d2;

	public static final int LAYOUT_7F0300D3 = 0x7f0300d3;

	public static final int LAYOUT_7F0300D4 = 0x7f0300d4;

	public static final int LAYOUT_7F0300D5 = 0x7f0300d5;

	public static final int LAYOUT_7F0300D6 = 0x7f0300d6;

	public static final int LAYOUT_7F0300D7 = 0x7f0300d7;

	public static final int LAYOUT_7F0300D8 = 0x7f0300d8;

	public static final int LAYOUT_7F0300D9 = 0x7f0300d9;

	public static final int LAYOUT_7F0300DA = 0x7f0300da;

	public static final int LAYOUT_7F0300DB = 0x7f0300db;

	public static final int LAYOUT_7F0300DC = 0x7f0300dc;

	public static final int LAYOUT_7F0300DD = 0x7f0300dd;

	public static final int LAYOUT_7F0300DE = 0x7f0300de;

	public static final int LAYOUT_7F0300DF = 0x7f0300df;

	/**
	 * Entry 0xe0 (224) is the 225th field, and 18 more follow it up to 0xf2.
	 */
	public static final int LAYOUT_7F0300E0 = 0x7f0300e0;

	public static final int LAYOUT_7F0300E1 = 0x7f0300e1;

	public static final int LAYOUT_7F0300E2 = 0x7f0300e2;

	public static final int LAYOUT_7F0300E3 = 0x7f0300e3;

	public static final int LAYOUT_7F0300E4 = 0x7f0300e4;

	public static final int LAYOUT_7F0300E5 = 0x7f0300e5;

	public static final int LAYOUT_7F0300E6 = 0x7f0300e6;

	public static final int LAYOUT_7F0300E7 = 0x7f0300e7;

	public static final int LAYOUT_7F0300E8 = 0x7f0300e8;

	/**
	 * 0xe9 = 233. The upper half, 0x7f03, is 32515 in decimal, so every ID here equals 32515 *
	 * 65536 + entry.
	 */
	public static final int LAYOUT_7F0300E9 = 0x7f0300e9;

	public static final int LAYOUT_7F0300EA = 0x7f0300ea;

	public static final int LAYOUT_7F0300EB = 0x7f0300eb;

	public static final int LAYOUT_7F0300EC = 0x7f0300ec;

	public static final int LAYOUT_7F0300ED = 0x7f0300ed;

	public static final int LAYOUT_7F0300EE = 0x7f0300ee;

	public static final int LAYOUT_7F0300EF = 0x7f0300ef;

	public static final int LAYOUT_7F0300F0 = 0x7f0300f0;

	public static final int LAYOUT_7F0300F1 = 0x7f0300f1;

	/**
	 * The last entry, 0xf2 = 242, gives the count of 243, since entries run from 0 through 242
	 * inclusive.
	 */
	public static final int LAYOUT_7F0300F2 = 0x7f0300f2;

}
