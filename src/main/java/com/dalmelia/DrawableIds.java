/*
 * Declares a table of int constants and nothing else: no methods, no mutable state, and no code
 * that runs when a value is read. Each field's name is drawable_ followed by the digits of its own
 * value. The values cover every integer from 2130837504 to 2130839199 exactly once, 1696 fields in
 * all. They are listed in short runs, not in numeric order. Each initializer is a constant
 * expression, so javac copies the numbers into the classes that use them, and a changed value
 * reaches those classes only after they are recompiled.
 */
package com.dalmelia;

/**
 * final forbids subclasses, and because each member is static, callers read values through the
 * class name with no instance. Comments below give each value's offset, meaning its distance above
 * the smallest value, 2130837504, so offsets run from 0 to 1695. A lone constant with offset k,
 * for k from 0 to 31, is usually listed just before the 52 values at offsets 52(k+1) to
 * 52(k+1)+51. All values are positive and below Integer.MAX_VALUE (2147483647), so each fits in an
 * int.
 */
public final class DrawableIds {

    /**
     * 2130837530 has offset 26 and is one of the 32 lone constants, with offsets 0 through 31,
     * scattered through the class; most sit directly in front of one or more runs. For k = 26 the
     * layout rule gives offsets 52 × 27 = 1404 to 1455, which are exactly the two runs that
     * follow.
     */
    public static final int drawable_2130837530 = 2130837530;

    /**
     * Upper half first: these 26 fields run from 2130838934 to 2130838959, offsets 1430 to 1455,
     * and the lower half, 2130838908 to 2130838933, comes after them. Reading down, the value
     * therefore drops by 51 at the boundary, from 2130838959 to 2130838908, so position in the
     * listing says nothing about numeric order.
     */
    public static final int drawable_2130838934 = 2130838934;

    public static final int drawable_2130838935 = 2130838935;

    public static final int drawable_2130838936 = 2130838936;

    public static final int drawable_2130838937 = 2130838937;

    public static final int drawable_2130838938 = 2130838938;

    public static final int drawable_2130838939 = 2130838939;

    public static final int drawable_2130838940 = 2130838940;

    public static final int drawable_2130838941 = 2130838941;

    public static final int drawable_2130838942 = 2130838942;

    public static final int drawable_2130838943 = 2130838943;

    public static final int drawable_2130838944 = 2130838944;

    public static final int drawable_2130838945 = 2130838945;

    public static final int drawable_2130838946 = 2130838946;

    public static final int drawable_2130838947 = 2130838947;

    public static final int drawable_2130838948 = 2130838948;

    public static final int drawable_2130838949 = 2130838949;

    public static final int drawable_2130838950 = 2130838950;

    public static final int drawable_2130838951 = 2130838951;

    public static final int drawable_2130838952 = 2130838952;

    public static final int drawable_2130838953 = 2130838953;

    public static final int drawable_2130838954 = 2130838954;

    public static final int drawable_2130838955 = 2130838955;

    public static final int drawable_2130838956 = 2130838956;

    public static final int drawable_2130838957 = 2130838957;

    public static final int drawable_2130838958 = 2130838958;

    public static final int drawable_2130838959 = 2130838959;

    /**
     * Lower half of the slot led by 2130837530: 2130838908 to 2130838933, offsets 1404 to 1429.
     * 2130838908 is one above 2130838907, the constant declared last at the bottom of the class,
     * so the numbering continues from the end of the listing back up to here without a gap.
     */
    public static final int drawable_2130838908 = 2130838908;

    public static final int drawable_2130838909 = 2130838909;

    public static final int drawable_2130838910 = 2130838910;

    public static final int drawable_2130838911 = 2130838911;

    public static final int drawable_2130838912 = 2130838912;

    public static final int drawable_2130838913 = 2130838913;

    public static final int drawable_2130838914 = 2130838914;

    public static final int drawable_2130838915 = 2130838915;

    public static final int drawable_2130838916 = 2130838916;

    public static final int drawable_2130838917 = 2130838917;

    public static final int drawable_2130838918 = 2130838918;

    public static final int drawable_2130838919 = 2130838919;

    public static final int drawable_2130838920 = 2130838920;

    public static final int drawable_2130838921 = 2130838921;

    public static final int drawable_2130838922 = 2130838922;

    public static final int drawable_2130838923 = 2130838923;

    public static final int drawable_2130838924 = 2130838924;

    public static final int drawable_2130838925 = 2130838925;

    public static final int drawable_2130838926 = 2130838926;

    public static final int drawable_2130838927 = 2130838927;

    public static final int drawable_2130838928 = 2130838928;

    public static final int drawable_2130838929 = 2130838929;

    public static final int drawable_2130838930 = 2130838930;

    public static final int drawable_2130838931 = 2130838931;

    public static final int drawable_2130838932 = 2130838932;

    public static final int drawable_2130838933 = 2130838933;

    /**
     * 2130837531, offset 27, is the lone constant numerically next after 2130837530. The rule
     * gives it offsets 52 × 28 = 1456 to 1507, that is 2130838960 through 2130839011, again split
     * into an upper run and then a lower run of 26 each.
     */
    public static final int drawable_2130837531 = 2130837531;

    /**
     * 2130838986 to 2130839011, offsets 1482 to 1507. Every value in the class differs from every
     * other, so any mix of them can serve as case labels in one switch without a duplicate-label
     * compile error.
     */
    public static final int drawable_2130838986 = 2130838986;

    public static final int drawable_2130838987 = 2130838987;

    public static final int drawable_2130838988 = 2130838988;

    public static final int drawable_2130838989 = 2130838989;

    public static final int drawable_2130838990 = 2130838990;

    public static final int drawable_2130838991 = 2130838991;

    public static final int drawable_2130838992 = 2130838992;

    public static final int drawable_2130838993 = 2130838993;

    public static final int drawable_2130838994 = 2130838994;

    public static final int drawable_2130838995 = 2130838995;

    public static final int drawable_2130838996 = 2130838996;

    public static final int drawable_2130838997 = 2130838997;

    public static final int drawable_2130838998 = 2130838998;

    public static final int drawable_2130838999 = 2130838999;

    public static final int drawable_2130839000 = 2130839000;

    public static final int drawable_2130839001 = 2130839001;

    public static final int drawable_2130839002 = 2130839002;

    public static final int drawable_2130839003 = 2130839003;

    public static final int drawable_2130839004 = 2130839004;

    public static final int drawable_2130839005 = 2130839005;

    public static final int drawable_2130839006 = 2130839006;

    public static final int drawable_2130839007 = 2130839007;

    public static final int drawable_2130839008 = 2130839008;

    public static final int drawable_2130839009 = 2130839009;

    public static final int drawable_2130839010 = 2130839010;

    public static final int drawable_2130839011 = 2130839011;

    /**
     * 2130838960 to 2130838985, offsets 1456 to 1481. The first value is one above 2130838959, the
     * end of the upper run after 2130837530, so the groups led by the two lone constants meet end
     * to end with no missing number.
     */
    public static final int drawable_2130838960 = 2130838960;

    public static final int drawable_2130838961 = 2130838961;

    public static final int drawable_2130838962 = 2130838962;

    public static final int drawable_2130838963 = 2130838963;

    public static final int drawable_2130838964 = 2130838964;

    public static final int drawable_2130838965 = 2130838965;

    public static final int drawable_2130838966 = 2130838966;

    public static final int drawable_2130838967 = 2130838967;

    public static final int drawable_2130838968 = 2130838968;

    public static final int drawable_2130838969 = 2130838969;

    public static final int drawable_2130838970 = 2130838970;

    public static final int drawable_2130838971 = 2130838971;

    public static final int drawable_2130838972 = 2130838972;

    public static final int drawable_2130838973 = 2130838973;

    public static final int drawable_2130838974 = 2130838974;

    public static final int drawable_2130838975 = 2130838975;

    public static final int drawable_2130838976 = 2130838976;

    public static final int drawable_2130838977 = 2130838977;

    public static final int drawable_2130838978 = 2130838978;

    public static final int drawable_2130838979 = 2130838979;

    public static final int drawable_2130838980 = 2130838980;

    public static final int drawable_2130838981 = 2130838981;

    public static final int drawable_2130838982 = 2130838982;

    public static final int drawable_2130838983 = 2130838983;

    public static final int drawable_2130838984 = 2130838984;

    public static final int drawable_2130838985 = 2130838985;

    /**
     * 2130837532 has offset 28 and leads 2130839012 to 2130839063, offsets 1508 to 1559, as the
     * rule predicts. Unlike the earlier lone constants, it is also followed by a second 52-value
     * span, 2130839064 to 2130839115. That span is the slot the rule pairs with offset 29, the
     * lone constant 2130837533 listed further down.
     */
    public static final int drawable_2130837532 = 2130837532;

    /**
     * 2130839038 to 2130839063, offsets 1534 to 1559, the upper half of the slot for offset 28.
     * Its lower half follows at once, and the combined 52 values end at offset 52 × 30 − 1 = 1559.
     */
    public static final int drawable_2130839038 = 2130839038;

    public static final int drawable_2130839039 = 2130839039;

    public static final int drawable_2130839040 = 2130839040;

    public static final int drawable_2130839041 = 2130839041;

    public static final int drawable_2130839042 = 2130839042;

    public static final int drawable_2130839043 = 2130839043;

    public static final int drawable_2130839044 = 2130839044;

    public static final int drawable_2130839045 = 2130839045;

    public static final int drawable_2130839046 = 2130839046;

    public static final int drawable_2130839047 = 2130839047;

    public static final int drawable_2130839048 = 2130839048;

    public static final int drawable_2130839049 = 2130839049;

    public static final int drawable_2130839050 = 2130839050;

    public static final int drawable_2130839051 = 2130839051;

    public static final int drawable_2130839052 = 2130839052;

    public static final int drawable_2130839053 = 2130839053;

    public static final int drawable_2130839054 = 2130839054;

    public static final int drawable_2130839055 = 2130839055;

    public static final int drawable_2130839056 = 2130839056;

    public static final int drawable_2130839057 = 2130839057;

    public static final int drawable_2130839058 = 2130839058;

    public static final int drawable_2130839059 = 2130839059;

    public static final int drawable_2130839060 = 2130839060;

    public static final int drawable_2130839061 = 2130839061;

    public static final int drawable_2130839062 = 2130839062;

    public static final int drawable_2130839063 = 2130839063;

    /**
     * 2130839012 to 2130839037, offsets 1508 to 1533. 1508 is 52 × 29, the start the rule gives
     * for lone offset 28, and 2130839012 is one above 2130839011, where the group led by
     * 2130837531 ends.
     */
    public static final int drawable_2130839012 = 2130839012;

    public static final int drawable_2130839013 = 2130839013;

    public static final int drawable_2130839014 = 2130839014;

    public static final int drawable_2130839015 = 2130839015;

    public static final int drawable_2130839016 = 2130839016;

    public static final int drawable_2130839017 = 2130839017;

    public static final int drawable_2130839018 = 2130839018;

    public static final int drawable_2130839019 = 2130839019;

    public static final int drawable_2130839020 = 2130839020;

    public static final int drawable_2130839021 = 2130839021;

    public static final int drawable_2130839022 = 2130839022;

    public static final int drawable_2130839023 = 2130839023;

    public static final int drawable_2130839024 = 2130839024;

    public static final int drawable_2130839025 = 2130839025;

    public static final int drawable_2130839026 = 2130839026;

    public static final int drawable_2130839027 = 2130839027;

    public static final int drawable_2130839028 = 2130839028;

    public static final int drawable_2130839029 = 2130839029;

    public static final int drawable_2130839030 = 2130839030;

    public static final int drawable_2130839031 = 2130839031;

    public static final int drawable_2130839032 = 2130839032;

    public static final int drawable_2130839033 = 2130839033;

    public static final int drawable_2130839034 = 2130839034;

    public static final int drawable_2130839035 = 2130839035;

    public static final int drawable_2130839036 = 2130839036;

    public static final int drawable_2130839037 = 2130839037;

    /**
     * 2130839090 to 2130839115, offsets 1586 to 1611. This run and the next make up offsets 1560
     * to 1611, the slot the rule pairs with 2130837533, yet they appear before that lone constant.
     * The rule fixes which values go together, but not where they are listed.
     */
    public static final int drawable_2130839090 = 2130839090;

    public static final int drawable_2130839091 = 2130839091;

    public static final int drawable_2130839092 = 2130839092;

    public static final int drawable_2130839093 = 2130839093;

    public static final int drawable_2130839094 = 2130839094;

    public static final int drawable_2130839095 = 2130839095;

    public static final int drawable_2130839096 = 2130839096;

    public static final int drawable_2130839097 = 2130839097;

    public static final int drawable_2130839098 = 2130839098;

    public static final int drawable_2130839099 = 2130839099;

    public static final int drawable_2130839100 = 2130839100;

    public static final int drawable_2130839101 = 2130839101;

    public static final int drawable_2130839102 = 2130839102;

    public static final int drawable_2130839103 = 2130839103;

    public static final int drawable_2130839104 = 2130839104;

    public static final int drawable_2130839105 = 2130839105;

    public static final int drawable_2130839106 = 2130839106;

    public static final int drawable_2130839107 = 2130839107;

    public static final int drawable_2130839108 = 2130839108;

    public static final int drawable_2130839109 = 2130839109;

    public static final int drawable_2130839110 = 2130839110;

    public static final int drawable_2130839111 = 2130839111;

    public static final int drawable_2130839112 = 2130839112;

    public static final int drawable_2130839113 = 2130839113;

    public static final int drawable_2130839114 = 2130839114;

    public static final int drawable_2130839115 = 2130839115;

    /**
     * 2130839064 to 2130839089, offsets 1560 to 1585. 1560 is 52 × 30, and the first value is one
     * above 2130839063, so the two spans listed under 2130837532 leave nothing skipped between
     * them.
     */
    public static final int drawable_2130839064 = 2130839064;

    public static final int drawable_2130839065 = 2130839065;

    public static final int drawable_2130839066 = 2130839066;

    public static final int drawable_2130839067 = 2130839067;

    public static final int drawable_2130839068 = 2130839068;

    public static final int drawable_2130839069 = 2130839069;

    public static final int drawable_2130839070 = 2130839070;

    public static final int drawable_2130839071 = 2130839071;

    public static final int drawable_2130839072 = 2130839072;

    public static final int drawable_2130839073 = 2130839073;

    public static final int drawable_2130839074 = 2130839074;

    public static final int drawable_2130839075 = 2130839075;

    public static final int drawable_2130839076 = 2130839076;

    public static final int drawable_2130839077 = 2130839077;

    public static final int drawable_2130839078 = 2130839078;

    public static final int drawable_2130839079 = 2130839079;

    public static final int drawable_2130839080 = 2130839080;

    public static final int drawable_2130839081 = 2130839081;

    public static final int drawable_2130839082 = 2130839082;

    public static final int drawable_2130839083 = 2130839083;

    public static final int drawable_2130839084 = 2130839084;

    public static final int drawable_2130839085 = 2130839085;

    public static final int drawable_2130839086 = 2130839086;

    public static final int drawable_2130839087 = 2130839087;

    public static final int drawable_2130839088 = 2130839088;

    public static final int drawable_2130839089 = 2130839089;

    /**
     * 2130837533 and 2130837534, offsets 29 and 30, stand back to back with no run between them,
     * because the values for offset 29 were already listed above. The runs after 2130837534 start
     * at offset 1612, which is 52 × 31, the start the rule gives for offset 30.
     */
    public static final int drawable_2130837533 = 2130837533;

    /**
     * Offset 30. As with every constant here, a reference to it from another class compiles to the
     * bare number. Going from a value back to its name needs reflection or a hand-built map, and
     * Class.getDeclaredFields returns fields in no particular order, so such code cannot rely on
     * the listing order either.
     */
    public static final int drawable_2130837534 = 2130837534;

    /**
     * 2130839142 to 2130839167, offsets 1638 to 1663, the upper half of the slot for lone offset
     * 30. Its last offset, 1663, is 52 × 32 − 1, one below where the next slot would begin.
     */
    public static final int drawable_2130839142 = 2130839142;

    public static final int drawable_2130839143 = 2130839143;

    public static final int drawable_2130839144 = 2130839144;

    public static final int drawable_2130839145 = 2130839145;

    public static final int drawable_2130839146 = 2130839146;

    public static final int drawable_2130839147 = 2130839147;

    public static final int drawable_2130839148 = 2130839148;

    public static final int drawable_2130839149 = 2130839149;

    public static final int drawable_2130839150 = 2130839150;

    public static final int drawable_2130839151 = 2130839151;

    public static final int drawable_2130839152 = 2130839152;

    public static final int drawable_2130839153 = 2130839153;

    public static final int drawable_2130839154 = 2130839154;

    public static final int drawable_2130839155 = 2130839155;

    public static final int drawable_2130839156 = 2130839156;

    public static final int drawable_2130839157 = 2130839157;

    public static final int drawable_2130839158 = 2130839158;

    public static final int drawable_2130839159 = 2130839159;

    public static final int drawable_2130839160 = 2130839160;

    public static final int drawable_2130839161 = 2130839161;

    public static final int drawable_2130839162 = 2130839162;

    public static final int drawable_2130839163 = 2130839163;

    public static final int drawable_2130839164 = 2130839164;

    public static final int drawable_2130839165 = 2130839165;

    public static final int drawable_2130839166 = 2130839166;

    public static final int drawable_2130839167 = 2130839167;

    /**
     * 2130839116 to 2130839141, offsets 1612 to 1637. 2130839116 is one above 2130839115, so the
     * second span under 2130837532 and this run meet with nothing skipped.
     */
    public static final int drawable_2130839116 = 2130839116;

    public static final int drawable_2130839117 = 2130839117;

    public static final int drawable_2130839118 = 2130839118;

    public static final int drawable_2130839119 = 2130839119;

    public static final int drawable_2130839120 = 2130839120;

    public static final int drawable_2130839121 = 2130839121;

    public static final int drawable_2130839122 = 2130839122;

    public static final int drawable_2130839123 = 2130839123;

    public static final int drawable_2130839124 = 2130839124;

    public static final int drawable_2130839125 = 2130839125;

    public static final int drawable_2130839126 = 2130839126;

    public static final int drawable_2130839127 = 2130839127;

    public static final int drawable_2130839128 = 2130839128;

    public static final int drawable_2130839129 = 2130839129;

    public static final int drawable_2130839130 = 2130839130;

    public static final int drawable_2130839131 = 2130839131;

    public static final int drawable_2130839132 = 2130839132;

    public static final int drawable_2130839133 = 2130839133;

    public static final int drawable_2130839134 = 2130839134;

    public static final int drawable_2130839135 = 2130839135;

    public static final int drawable_2130839136 = 2130839136;

    public static final int drawable_2130839137 = 2130839137;

    public static final int drawable_2130839138 = 2130839138;

    public static final int drawable_2130839139 = 2130839139;

    public static final int drawable_2130839140 = 2130839140;

    public static final int drawable_2130839141 = 2130839141;

    /**
     * 2130837535, offset 31, is the numerically last of the lone constants; 2130837536 appears
     * only in the plain ascending run further down. By the rule its slot would be offsets 1664 to
     * 1715, but the largest value in the class has offset 1695. So just 32 values follow, in runs
     * of 6 and 26.
     */
    public static final int drawable_2130837535 = 2130837535;

    /**
     * 2130839194 to 2130839199, offsets 1690 to 1695; only six fields. 2130839199 is the largest
     * value in the class: 2130839199 − 2130837504 = 1695, and counting offset 0 as well, that
     * gives the 1696 distinct values.
     */
    public static final int drawable_2130839194 = 2130839194;

    public static final int drawable_2130839195 = 2130839195;

    public static final int drawable_2130839196 = 2130839196;

    public static final int drawable_2130839197 = 2130839197;

    public static final int drawable_2130839198 = 2130839198;

    public static final int drawable_2130839199 = 2130839199;

    /**
     * 2130839168 to 2130839193, offsets 1664 to 1689, the lower part of the shortened slot under
     * 2130837535. It ends one below 2130839194, where the six-value run above begins.
     */
    public static final int drawable_2130839168 = 2130839168;

    public static final int drawable_2130839169 = 2130839169;

    public static final int drawable_2130839170 = 2130839170;

    public static final int drawable_2130839171 = 2130839171;

    public static final int drawable_2130839172 = 2130839172;

    public static final int drawable_2130839173 = 2130839173;

    public static final int drawable_2130839174 = 2130839174;

    public static final int drawable_2130839175 = 2130839175;

    public static final int drawable_2130839176 = 2130839176;

    public static final int drawable_2130839177 = 2130839177;

    public static final int drawable_2130839178 = 2130839178;

    public static final int drawable_2130839179 = 2130839179;

    public static final int drawable_2130839180 = 2130839180;

    public static final int drawable_2130839181 = 2130839181;

    public static final int drawable_2130839182 = 2130839182;

    public static final int drawable_2130839183 = 2130839183;

    public static final int drawable_2130839184 = 2130839184;

    public static final int drawable_2130839185 = 2130839185;

    public static final int drawable_2130839186 = 2130839186;

    public static final int drawable_2130839187 = 2130839187;

    public static final int drawable_2130839188 = 2130839188;

    public static final int drawable_2130839189 = 2130839189;

    public static final int drawable_2130839190 = 2130839190;

    public static final int drawable_2130839191 = 2130839191;

    public static final int drawable_2130839192 = 2130839192;

    public static final int drawable_2130839193 = 2130839193;

    /**
     * 2130837536 to 2130837555, twenty ascending values with offsets 32 to 51. They follow the
     * lone values numerically, since 2130837535 + 1 = 2130837536. They also fill the only offsets
     * below the first rule slot, which starts at 52 × 1 = 52 for lone offset 0.
     */
    public static final int drawable_2130837536 = 2130837536;

    public static final int drawable_2130837537 = 2130837537;

    public static final int drawable_2130837538 = 2130837538;

    public static final int drawable_2130837539 = 2130837539;

    public static final int drawable_2130837540 = 2130837540;

    public static final int drawable_2130837541 = 2130837541;

    public static final int drawable_2130837542 = 2130837542;

    public static final int drawable_2130837543 = 2130837543;

    public static final int drawable_2130837544 = 2130837544;

    public static final int drawable_2130837545 = 2130837545;

    public static final int drawable_2130837546 = 2130837546;

    public static final int drawable_2130837547 = 2130837547;

    public static final int drawable_2130837548 = 2130837548;

    public static final int drawable_2130837549 = 2130837549;

    public static final int drawable_2130837550 = 2130837550;

    public static final int drawable_2130837551 = 2130837551;

    public static final int drawable_2130837552 = 2130837552;

    public static final int drawable_2130837553 = 2130837553;

    public static final int drawable_2130837554 = 2130837554;

    public static final int drawable_2130837555 = 2130837555;

    /**
     * 2130837504 is the smallest value, offset 0. For k = 0 the rule gives offsets 52 to 103, and
     * the next two runs hold exactly those values, upper 26 first: 2130837582 to 2130837607, then
     * 2130837556 to 2130837581. The same upper-then-lower split repeats for every lone offset from
     * 1 through 18.
     */
    public static final int drawable_2130837504 = 2130837504;

    /**
     * 2130837582 to 2130837607, offsets 78 to 103, the upper half of the slot for lone offset 0.
     * Each upper run begins 26 above its slot start: 52 + 26 = 78, and 103 − 78 + 1 = 26 fields.
     */
    public static final int drawable_2130837582 = 2130837582;

    public static final int drawable_2130837583 = 2130837583;

    public static final int drawable_2130837584 = 2130837584;

    public static final int drawable_2130837585 = 2130837585;

    public static final int drawable_2130837586 = 2130837586;

    public static final int drawable_2130837587 = 2130837587;

    public static final int drawable_2130837588 = 2130837588;

    public static final int drawable_2130837589 = 2130837589;

    public static final int drawable_2130837590 = 2130837590;

    public static final int drawable_2130837591 = 2130837591;

    public static final int drawable_2130837592 = 2130837592;

    public static final int drawable_2130837593 = 2130837593;

    public static final int drawable_2130837594 = 2130837594;

    public static final int drawable_2130837595 = 2130837595;

    public static final int drawable_2130837596 = 2130837596;

    public static final int drawable_2130837597 = 2130837597;

    public static final int drawable_2130837598 = 2130837598;

    public static final int drawable_2130837599 = 2130837599;

    public static final int drawable_2130837600 = 2130837600;

    public static final int drawable_2130837601 = 2130837601;

    public static final int drawable_2130837602 = 2130837602;

    public static final int drawable_2130837603 = 2130837603;

    public static final int drawable_2130837604 = 2130837604;

    public static final int drawable_2130837605 = 2130837605;

    public static final int drawable_2130837606 = 2130837606;

    public static final int drawable_2130837607 = 2130837607;

    /**
     * 2130837556 to 2130837581, offsets 52 to 77. 2130837556 is one above 2130837555, the end of
     * the twenty-value run, so offsets 32 through 103 are contiguous across that run and this
     * slot.
     */
    public static final int drawable_2130837556 = 2130837556;

    public static final int drawable_2130837557 = 2130837557;

    public static final int drawable_2130837558 = 2130837558;

    public static final int drawable_2130837559 = 2130837559;

    public static final int drawable_2130837560 = 2130837560;

    public static final int drawable_2130837561 = 2130837561;

    public static final int drawable_2130837562 = 2130837562;

    public static final int drawable_2130837563 = 2130837563;

    public static final int drawable_2130837564 = 2130837564;

    public static final int drawable_2130837565 = 2130837565;

    public static final int drawable_2130837566 = 2130837566;

    public static final int drawable_2130837567 = 2130837567;

    public static final int drawable_2130837568 = 2130837568;

    public static final int drawable_2130837569 = 2130837569;

    public static final int drawable_2130837570 = 2130837570;

    public static final int drawable_2130837571 = 2130837571;

    public static final int drawable_2130837572 = 2130837572;

    public static final int drawable_2130837573 = 2130837573;

    public static final int drawable_2130837574 = 2130837574;

    public static final int drawable_2130837575 = 2130837575;

    public static final int drawable_2130837576 = 2130837576;

    public static final int drawable_2130837577 = 2130837577;

    public static final int drawable_2130837578 = 2130837578;

    public static final int drawable_2130837579 = 2130837579;

    public static final int drawable_2130837580 = 2130837580;

    public static final int drawable_2130837581 = 2130837581;

    /**
     * 2130837505, offset 1, leads offsets 52 × 2 = 104 through 52 × 3 − 1 = 155, that is
     * 2130837608 to 2130837659, upper 26 first.
     */
    public static final int drawable_2130837505 = 2130837505;

    /**
     * 2130837634 to 2130837659, offsets 130 to 155; 104 + 26 = 130 marks the start of the upper
     * half.
     */
    public static final int drawable_2130837634 = 2130837634;

    public static final int drawable_2130837635 = 2130837635;

    public static final int drawable_2130837636 = 2130837636;

    public static final int drawable_2130837637 = 2130837637;

    public static final int drawable_2130837638 = 2130837638;

    public static final int drawable_2130837639 = 2130837639;

    public static final int drawable_2130837640 = 2130837640;

    public static final int drawable_2130837641 = 2130837641;

    public static final int drawable_2130837642 = 2130837642;

    public static final int drawable_2130837643 = 2130837643;

    public static final int drawable_2130837644 = 2130837644;

    public static final int drawable_2130837645 = 2130837645;

    public static final int drawable_2130837646 = 2130837646;

    public static final int drawable_2130837647 = 2130837647;

    public static final int drawable_2130837648 = 2130837648;

    public static final int drawable_2130837649 = 2130837649;

    public static final int drawable_2130837650 = 2130837650;

    public static final int drawable_2130837651 = 2130837651;

    public static final int drawable_2130837652 = 2130837652;

    public static final int drawable_2130837653 = 2130837653;

    public static final int drawable_2130837654 = 2130837654;

    public static final int drawable_2130837655 = 2130837655;

    public static final int drawable_2130837656 = 2130837656;

    public static final int drawable_2130837657 = 2130837657;

    public static final int drawable_2130837658 = 2130837658;

    public static final int drawable_2130837659 = 2130837659;

    /**
     * 2130837608 to 2130837633, offsets 104 to 129. 2130837608 follows 2130837607, the last value
     * of offset 0's slot, so consecutive slots abut.
     */
    public static final int drawable_2130837608 = 2130837608;

    public static final int drawable_2130837609 = 2130837609;

    public static final int drawable_2130837610 = 2130837610;

    public static final int drawable_2130837611 = 2130837611;

    public static final int drawable_2130837612 = 2130837612;

    public static final int drawable_2130837613 = 2130837613;

    public static final int drawable_2130837614 = 2130837614;

    public static final int drawable_2130837615 = 2130837615;

    public static final int drawable_2130837616 = 2130837616;

    public static final int drawable_2130837617 = 2130837617;

    public static final int drawable_2130837618 = 2130837618;

    public static final int drawable_2130837619 = 2130837619;

    public static final int drawable_2130837620 = 2130837620;

    public static final int drawable_2130837621 = 2130837621;

    public static final int drawable_2130837622 = 2130837622;

    public static final int drawable_2130837623 = 2130837623;

    public static final int drawable_2130837624 = 2130837624;

    public static final int drawable_2130837625 = 2130837625;

    public static final int drawable_2130837626 = 2130837626;

    public static final int drawable_2130837627 = 2130837627;

    public static final int drawable_2130837628 = 2130837628;

    public static final int drawable_2130837629 = 2130837629;

    public static final int drawable_2130837630 = 2130837630;

    public static final int drawable_2130837631 = 2130837631;

    public static final int drawable_2130837632 = 2130837632;

    public static final int drawable_2130837633 = 2130837633;

    /**
     * 2130837506, offset 2, leads offsets 52 × 3 = 156 through 207, which are 2130837660 to
     * 2130837711.
     */
    public static final int drawable_2130837506 = 2130837506;

    /**
     * 2130837686 to 2130837711, offsets 182 to 207. They are listed before 2130837660 to
     * 2130837685 even though they are larger, the same upper-first order seen in each slot up to
     * lone offset 18.
     */
    public static final int drawable_2130837686 = 2130837686;

    public static final int drawable_2130837687 = 2130837687;

    public static final int drawable_2130837688 = 2130837688;

    public static final int drawable_2130837689 = 2130837689;

    public static final int drawable_2130837690 = 2130837690;

    public static final int drawable_2130837691 = 2130837691;

    public static final int drawable_2130837692 = 2130837692;

    public static final int drawable_2130837693 = 2130837693;

    public static final int drawable_2130837694 = 2130837694;

    public static final int drawable_2130837695 = 2130837695;

    public static final int drawable_2130837696 = 2130837696;

    public static final int drawable_2130837697 = 2130837697;

    public static final int drawable_2130837698 = 2130837698;

    public static final int drawable_2130837699 = 2130837699;

    public static final int drawable_2130837700 = 2130837700;

    public static final int drawable_2130837701 = 2130837701;

    public static final int drawable_2130837702 = 2130837702;

    public static final int drawable_2130837703 = 2130837703;

    public static final int drawable_2130837704 = 2130837704;

    public static final int drawable_2130837705 = 2130837705;

    public static final int drawable_2130837706 = 2130837706;

    public static final int drawable_2130837707 = 2130837707;

    public static final int drawable_2130837708 = 2130837708;

    public static final int drawable_2130837709 = 2130837709;

    public static final int drawable_2130837710 = 2130837710;

    public static final int drawable_2130837711 = 2130837711;

    /**
     * 2130837660 to 2130837685, offsets 156 to 181, starting one above 2130837659, where offset
     * 1's slot ends.
     */
    public static final int drawable_2130837660 = 2130837660;

    public static final int drawable_2130837661 = 2130837661;

    public static final int drawable_2130837662 = 2130837662;

    public static final int drawable_2130837663 = 2130837663;

    public static final int drawable_2130837664 = 2130837664;

    public static final int drawable_2130837665 = 2130837665;

    public static final int drawable_2130837666 = 2130837666;

    public static final int drawable_2130837667 = 2130837667;

    public static final int drawable_2130837668 = 2130837668;

    public static final int drawable_2130837669 = 2130837669;

    public static final int drawable_2130837670 = 2130837670;

    public static final int drawable_2130837671 = 2130837671;

    public static final int drawable_2130837672 = 2130837672;

    public static final int drawable_2130837673 = 2130837673;

    public static final int drawable_2130837674 = 2130837674;

    public static final int drawable_2130837675 = 2130837675;

    public static final int drawable_2130837676 = 2130837676;

    public static final int drawable_2130837677 = 2130837677;

    public static final int drawable_2130837678 = 2130837678;

    public static final int drawable_2130837679 = 2130837679;

    public static final int drawable_2130837680 = 2130837680;

    public static final int drawable_2130837681 = 2130837681;

    public static final int drawable_2130837682 = 2130837682;

    public static final int drawable_2130837683 = 2130837683;

    public static final int drawable_2130837684 = 2130837684;

    public static final int drawable_2130837685 = 2130837685;

    /**
     * 2130837507, offset 3. Its slot is offsets 208 to 259, values 2130837712 to 2130837763.
     */
    public static final int drawable_2130837507 = 2130837507;

    /**
     * 2130837738 to 2130837763, offsets 234 to 259. 259 = 52 × 5 − 1, the last offset before lone
     * offset 4's slot begins.
     */
    public static final int drawable_2130837738 = 2130837738;

    public static final int drawable_2130837739 = 2130837739;

    public static final int drawable_2130837740 = 2130837740;

    public static final int drawable_2130837741 = 2130837741;

    public static final int drawable_2130837742 = 2130837742;

    public static final int drawable_2130837743 = 2130837743;

    public static final int drawable_2130837744 = 2130837744;

    public static final int drawable_2130837745 = 2130837745;

    public static final int drawable_2130837746 = 2130837746;

    public static final int drawable_2130837747 = 2130837747;

    public static final int drawable_2130837748 = 2130837748;

    public static final int drawable_2130837749 = 2130837749;

    public static final int drawable_2130837750 = 2130837750;

    public static final int drawable_2130837751 = 2130837751;

    public static final int drawable_2130837752 = 2130837752;

    public static final int drawable_2130837753 = 2130837753;

    public static final int drawable_2130837754 = 2130837754;

    public static final int drawable_2130837755 = 2130837755;

    public static final int drawable_2130837756 = 2130837756;

    public static final int drawable_2130837757 = 2130837757;

    public static final int drawable_2130837758 = 2130837758;

    public static final int drawable_2130837759 = 2130837759;

    public static final int drawable_2130837760 = 2130837760;

    public static final int drawable_2130837761 = 2130837761;

    public static final int drawable_2130837762 = 2130837762;

    public static final int drawable_2130837763 = 2130837763;

    /**
     * 2130837712 to 2130837737, offsets 208 to 233. 2130837712 = 2130837504 + 208, and 208 is 52 ×
     * 4.
     */
    public static final int drawable_2130837712 = 2130837712;

    public static final int drawable_2130837713 = 2130837713;

    public static final int drawable_2130837714 = 2130837714;

    public static final int drawable_2130837715 = 2130837715;

    public static final int drawable_2130837716 = 2130837716;

    public static final int drawable_2130837717 = 2130837717;

    public static final int drawable_2130837718 = 2130837718;

    public static final int drawable_2130837719 = 2130837719;

    public static final int drawable_2130837720 = 2130837720;

    public static final int drawable_2130837721 = 2130837721;

    public static final int drawable_2130837722 = 2130837722;

    public static final int drawable_2130837723 = 2130837723;

    public static final int drawable_2130837724 = 2130837724;

    public static final int drawable_2130837725 = 2130837725;

    public static final int drawable_2130837726 = 2130837726;

    public static final int drawable_2130837727 = 2130837727;

    public static final int drawable_2130837728 = 2130837728;

    public static final int drawable_2130837729 = 2130837729;

    public static final int drawable_2130837730 = 2130837730;

    public static final int drawable_2130837731 = 2130837731;

    public static final int drawable_2130837732 = 2130837732;

    public static final int drawable_2130837733 = 2130837733;

    public static final int drawable_2130837734 = 2130837734;

    public static final int drawable_2130837735 = 2130837735;

    public static final int drawable_2130837736 = 2130837736;

    public static final int drawable_2130837737 = 2130837737;

    /**
     * 2130837508, offset 4: slot 52 × 5 = 260 to 311, values 2130837764 to 2130837815.
     */
    public static final int drawable_2130837508 = 2130837508;

    /**
     * 2130837790 to 2130837815, offsets 286 to 311. Because each name copies the digits of its
     * value, a changed value leaves a name that no longer matches, unless the field and every
     * reference to it are renamed too.
     */
    public static final int drawable_2130837790 = 2130837790;

    public static final int drawable_2130837791 = 2130837791;

    public static final int drawable_2130837792 = 2130837792;

    public static final int drawable_2130837793 = 2130837793;

    public static final int drawable_2130837794 = 2130837794;

    public static final int drawable_2130837795 = 2130837795;

    public static final int drawable_2130837796 = 2130837796;

    public static final int drawable_2130837797 = 2130837797;

    public static final int drawable_2130837798 = 2130837798;

    public static final int drawable_2130837799 = 2130837799;

    public static final int drawable_2130837800 = 2130837800;

    public static final int drawable_2130837801 = 2130837801;

    public static final int drawable_2130837802 = 2130837802;

    public static final int drawable_2130837803 = 2130837803;

    public static final int drawable_2130837804 = 2130837804;

    public static final int drawable_2130837805 = 2130837805;

    public static final int drawable_2130837806 = 2130837806;

    public static final int drawable_2130837807 = 2130837807;

    public static final int drawable_2130837808 = 2130837808;

    public static final int drawable_2130837809 = 2130837809;

    public static final int drawable_2130837810 = 2130837810;

    public static final int drawable_2130837811 = 2130837811;

    public static final int drawable_2130837812 = 2130837812;

    public static final int drawable_2130837813 = 2130837813;

    public static final int drawable_2130837814 = 2130837814;

    public static final int drawable_2130837815 = 2130837815;

    /**
     * 2130837764 to 2130837789, offsets 260 to 285, starting one above 2130837763.
     */
    public static final int drawable_2130837764 = 2130837764;

    public static final int drawable_2130837765 = 2130837765;

    public static final int drawable_2130837766 = 2130837766;

    public static final int drawable_2130837767 = 2130837767;

    public static final int drawable_2130837768 = 2130837768;

    public static final int drawable_2130837769 = 2130837769;

    public static final int drawable_2130837770 = 2130837770;

    public static final int drawable_2130837771 = 2130837771;

    public static final int drawable_2130837772 = 2130837772;

    public static final int drawable_2130837773 = 2130837773;

    public static final int drawable_2130837774 = 2130837774;

    public static final int drawable_2130837775 = 2130837775;

    public static final int drawable_2130837776 = 2130837776;

    public static final int drawable_2130837777 = 2130837777;

    public static final int drawable_2130837778 = 2130837778;

    public static final int drawable_2130837779 = 2130837779;

    public static final int drawable_2130837780 = 2130837780;

    public static final int drawable_2130837781 = 2130837781;

    public static final int drawable_2130837782 = 2130837782;

    public static final int drawable_2130837783 = 2130837783;

    public static final int drawable_2130837784 = 2130837784;

    public static final int drawable_2130837785 = 2130837785;

    public static final int drawable_2130837786 = 2130837786;

    public static final int drawable_2130837787 = 2130837787;

    public static final int drawable_2130837788 = 2130837788;

    public static final int drawable_2130837789 = 2130837789;

    /**
     * 2130837509, offset 5: slot 52 × 6 = 312 to 363, values 2130837816 to 2130837867.
     */
    public static final int drawable_2130837509 = 2130837509;

    /**
     * 2130837842 to 2130837867, offsets 338 to 363; 338 = 312 + 26.
     */
    public static final int drawable_2130837842 = 2130837842;

    public static final int drawable_2130837843 = 2130837843;

    public static final int drawable_2130837844 = 2130837844;

    public static final int drawable_2130837845 = 2130837845;

    public static final int drawable_2130837846 = 2130837846;

    public static final int drawable_2130837847 = 2130837847;

    public static final int drawable_2130837848 = 2130837848;

    public static final int drawable_2130837849 = 2130837849;

    public static final int drawable_2130837850 = 2130837850;

    public static final int drawable_2130837851 = 2130837851;

    public static final int drawable_2130837852 = 2130837852;

    public static final int drawable_2130837853 = 2130837853;

    public static final int drawable_2130837854 = 2130837854;

    public static final int drawable_2130837855 = 2130837855;

    public static final int drawable_2130837856 = 2130837856;

    public static final int drawable_2130837857 = 2130837857;

    public static final int drawable_2130837858 = 2130837858;

    public static final int drawable_2130837859 = 2130837859;

    public static final int drawable_2130837860 = 2130837860;

    public static final int drawable_2130837861 = 2130837861;

    public static final int drawable_2130837862 = 2130837862;

    public static final int drawable_2130837863 = 2130837863;

    public static final int drawable_2130837864 = 2130837864;

    public static final int drawable_2130837865 = 2130837865;

    public static final int drawable_2130837866 = 2130837866;

    public static final int drawable_2130837867 = 2130837867;

    /**
     * 2130837816 to 2130837841, offsets 312 to 337, one above 2130837815, where offset 4's slot
     * ends.
     */
    public static final int drawable_2130837816 = 2130837816;

    public static final int drawable_2130837817 = 2130837817;

    public static final int drawable_2130837818 = 2130837818;

    public static final int drawable_2130837819 = 2130837819;

    public static final int drawable_2130837820 = 2130837820;

    public static final int drawable_2130837821 = 2130837821;

    public static final int drawable_2130837822 = 2130837822;

    public static final int drawable_2130837823 = 2130837823;

    public static final int drawable_2130837824 = 2130837824;

    public static final int drawable_2130837825 = 2130837825;

    public static final int drawable_2130837826 = 2130837826;

    public static final int drawable_2130837827 = 2130837827;

    public static final int drawable_2130837828 = 2130837828;

    public static final int drawable_2130837829 = 2130837829;

    public static final int drawable_2130837830 = 2130837830;

    public static final int drawable_2130837831 = 2130837831;

    public static final int drawable_2130837832 = 2130837832;

    public static final int drawable_2130837833 = 2130837833;

    public static final int drawable_2130837834 = 2130837834;

    public static final int drawable_2130837835 = 2130837835;

    public static final int drawable_2130837836 = 2130837836;

    public static final int drawable_2130837837 = 2130837837;

    public static final int drawable_2130837838 = 2130837838;

    public static final int drawable_2130837839 = 2130837839;

    public static final int drawable_2130837840 = 2130837840;

    public static final int drawable_2130837841 = 2130837841;

    /**
     * 2130837510, offset 6: slot 52 × 7 = 364 to 415, values 2130837868 to 2130837919.
     */
    public static final int drawable_2130837510 = 2130837510;

    /**
     * 2130837894 to 2130837919, offsets 390 to 415; 2130837919 − 2130837504 = 415 = 52 × 8 − 1.
     */
    public static final int drawable_2130837894 = 2130837894;

    public static final int drawable_2130837895 = 2130837895;

    public static final int drawable_2130837896 = 2130837896;

    public static final int drawable_2130837897 = 2130837897;

    public static final int drawable_2130837898 = 2130837898;

    public static final int drawable_2130837899 = 2130837899;

    public static final int drawable_2130837900 = 2130837900;

    public static final int drawable_2130837901 = 2130837901;

    public static final int drawable_2130837902 = 2130837902;

    public static final int drawable_2130837903 = 2130837903;

    public static final int drawable_2130837904 = 2130837904;

    public static final int drawable_2130837905 = 2130837905;

    public static final int drawable_2130837906 = 2130837906;

    public static final int drawable_2130837907 = 2130837907;

    public static final int drawable_2130837908 = 2130837908;

    public static final int drawable_2130837909 = 2130837909;

    public static final int drawable_2130837910 = 2130837910;

    public static final int drawable_2130837911 = 2130837911;

    public static final int drawable_2130837912 = 2130837912;

    public static final int drawable_2130837913 = 2130837913;

    public static final int drawable_2130837914 = 2130837914;

    public static final int drawable_2130837915 = 2130837915;

    public static final int drawable_2130837916 = 2130837916;

    public static final int drawable_2130837917 = 2130837917;

    public static final int drawable_2130837918 = 2130837918;

    public static final int drawable_2130837919 = 2130837919;

    /**
     * 2130837868 to 2130837893, offsets 364 to 389.
     */
    public static final int drawable_2130837868 = 2130837868;

    public static final int drawable_2130837869 = 2130837869;

    public static final int drawable_2130837870 = 2130837870;

    public static final int drawable_2130837871 = 2130837871;

    public static final int drawable_2130837872 = 2130837872;

    public static final int drawable_2130837873 = 2130837873;

    public static final int drawable_2130837874 = 2130837874;

    public static final int drawable_2130837875 = 2130837875;

    public static final int drawable_2130837876 = 2130837876;

    public static final int drawable_2130837877 = 2130837877;

    public static final int drawable_2130837878 = 2130837878;

    public static final int drawable_2130837879 = 2130837879;

    public static final int drawable_2130837880 = 2130837880;

    public static final int drawable_2130837881 = 2130837881;

    public static final int drawable_2130837882 = 2130837882;

    public static final int drawable_2130837883 = 2130837883;

    public static final int drawable_2130837884 = 2130837884;

    public static final int drawable_2130837885 = 2130837885;

    public static final int drawable_2130837886 = 2130837886;

    public static final int drawable_2130837887 = 2130837887;

    public static final int drawable_2130837888 = 2130837888;

    public static final int drawable_2130837889 = 2130837889;

    public static final int drawable_2130837890 = 2130837890;

    public static final int drawable_2130837891 = 2130837891;

    public static final int drawable_2130837892 = 2130837892;

    public static final int drawable_2130837893 = 2130837893;

    /**
     * 2130837511, offset 7: slot 52 × 8 = 416 to 467, values 2130837920 to 2130837971.
     */
    public static final int drawable_2130837511 = 2130837511;

    /**
     * 2130837946 to 2130837971, offsets 442 to 467.
     */
    public static final int drawable_2130837946 = 2130837946;

    public static final int drawable_2130837947 = 2130837947;

    public static final int drawable_2130837948 = 2130837948;

    public static final int drawable_2130837949 = 2130837949;

    public static final int drawable_2130837950 = 2130837950;

    public static final int drawable_2130837951 = 2130837951;

    public static final int drawable_2130837952 = 2130837952;

    public static final int drawable_2130837953 = 2130837953;

    public static final int drawable_2130837954 = 2130837954;

    public static final int drawable_2130837955 = 2130837955;

    public static final int drawable_2130837956 = 2130837956;

    public static final int drawable_2130837957 = 2130837957;

    public static final int drawable_2130837958 = 2130837958;

    public static final int drawable_2130837959 = 2130837959;

    public static final int drawable_2130837960 = 2130837960;

    public static final int drawable_2130837961 = 2130837961;

    public static final int drawable_2130837962 = 2130837962;

    public static final int drawable_2130837963 = 2130837963;

    public static final int drawable_2130837964 = 2130837964;

    public static final int drawable_2130837965 = 2130837965;

    public static final int drawable_2130837966 = 2130837966;

    public static final int drawable_2130837967 = 2130837967;

    public static final int drawable_2130837968 = 2130837968;

    public static final int drawable_2130837969 = 2130837969;

    public static final int drawable_2130837970 = 2130837970;

    public static final int drawable_2130837971 = 2130837971;

    /**
     * 2130837920 to 2130837945, offsets 416 to 441, starting one above 2130837919.
     */
    public static final int drawable_2130837920 = 2130837920;

    public static final int drawable_2130837921 = 2130837921;

    public static final int drawable_2130837922 = 2130837922;

    public static final int drawable_2130837923 = 2130837923;

    public static final int drawable_2130837924 = 2130837924;

    public static final int drawable_2130837925 = 2130837925;

    public static final int drawable_2130837926 = 2130837926;

    public static final int drawable_2130837927 = 2130837927;

    public static final int drawable_2130837928 = 2130837928;

    public static final int drawable_2130837929 = 2130837929;

    public static final int drawable_2130837930 = 2130837930;

    public static final int drawable_2130837931 = 2130837931;

    public static final int drawable_2130837932 = 2130837932;

    public static final int drawable_2130837933 = 2130837933;

    public static final int drawable_2130837934 = 2130837934;

    public static final int drawable_2130837935 = 2130837935;

    public static final int drawable_2130837936 = 2130837936;

    public static final int drawable_2130837937 = 2130837937;

    public static final int drawable_2130837938 = 2130837938;

    public static final int drawable_2130837939 = 2130837939;

    public static final int drawable_2130837940 = 2130837940;

    public static final int drawable_2130837941 = 2130837941;

    public static final int drawable_2130837942 = 2130837942;

    public static final int drawable_2130837943 = 2130837943;

    public static final int drawable_2130837944 = 2130837944;

    public static final int drawable_2130837945 = 2130837945;

    /**
     * 2130837512, offset 8: slot 52 × 9 = 468 to 519, values 2130837972 to 2130838023.
     */
    public static final int drawable_2130837512 = 2130837512;

    /**
     * 2130837998 to 2130838023, offsets 494 to 519. The run crosses from 2130837999 to 2130838000;
     * names stay ten digits long, because every value here has ten digits.
     */
    public static final int drawable_2130837998 = 2130837998;

    public static final int drawable_2130837999 = 2130837999;

    public static final int drawable_2130838000 = 2130838000;

    public static final int drawable_2130838001 = 2130838001;

    public static final int drawable_2130838002 = 2130838002;

    public static final int drawable_2130838003 = 2130838003;

    public static final int drawable_2130838004 = 2130838004;

    public static final int drawable_2130838005 = 2130838005;

    public static final int drawable_2130838006 = 2130838006;

    public static final int drawable_2130838007 = 2130838007;

    public static final int drawable_2130838008 = 2130838008;

    public static final int drawable_2130838009 = 2130838009;

    public static final int drawable_2130838010 = 2130838010;

    public static final int drawable_2130838011 = 2130838011;

    public static final int drawable_2130838012 = 2130838012;

    public static final int drawable_2130838013 = 2130838013;

    public static final int drawable_2130838014 = 2130838014;

    public static final int drawable_2130838015 = 2130838015;

    public static final int drawable_2130838016 = 2130838016;

    public static final int drawable_2130838017 = 2130838017;

    public static final int drawable_2130838018 = 2130838018;

    public static final int drawable_2130838019 = 2130838019;

    public static final int drawable_2130838020 = 2130838020;

    public static final int drawable_2130838021 = 2130838021;

    public static final int drawable_2130838022 = 2130838022;

    public static final int drawable_2130838023 = 2130838023;

    /**
     * 2130837972 to 2130837997, offsets 468 to 493.
     */
    public static final int drawable_2130837972 = 2130837972;

    public static final int drawable_2130837973 = 2130837973;

    public static final int drawable_2130837974 = 2130837974;

    public static final int drawable_2130837975 = 2130837975;

    public static final int drawable_2130837976 = 2130837976;

    public static final int drawable_2130837977 = 2130837977;

    public static final int drawable_2130837978 = 2130837978;

    public static final int drawable_2130837979 = 2130837979;

    public static final int drawable_2130837980 = 2130837980;

    public static final int drawable_2130837981 = 2130837981;

    public static final int drawable_2130837982 = 2130837982;

    public static final int drawable_2130837983 = 2130837983;

    public static final int drawable_2130837984 = 2130837984;

    public static final int drawable_2130837985 = 2130837985;

    public static final int drawable_2130837986 = 2130837986;

    public static final int drawable_2130837987 = 2130837987;

    public static final int drawable_2130837988 = 2130837988;

    public static final int drawable_2130837989 = 2130837989;

    public static final int drawable_2130837990 = 2130837990;

    public static final int drawable_2130837991 = 2130837991;

    public static final int drawable_2130837992 = 2130837992;

    public static final int drawable_2130837993 = 2130837993;

    public static final int drawable_2130837994 = 2130837994;

    public static final int drawable_2130837995 = 2130837995;

    public static final int drawable_2130837996 = 2130837996;

    public static final int drawable_2130837997 = 2130837997;

    /**
     * 2130837513, offset 9: slot 52 × 10 = 520 to 571, values 2130838024 to 2130838075.
     */
    public static final int drawable_2130837513 = 2130837513;

    /**
     * 2130838050 to 2130838075, offsets 546 to 571.
     */
    public static final int drawable_2130838050 = 2130838050;

    public static final int drawable_2130838051 = 2130838051;

    public static final int drawable_2130838052 = 2130838052;

    public static final int drawable_2130838053 = 2130838053;

    public static final int drawable_2130838054 = 2130838054;

    public static final int drawable_2130838055 = 2130838055;

    public static final int drawable_2130838056 = 2130838056;

    public static final int drawable_2130838057 = 2130838057;

    public static final int drawable_2130838058 = 2130838058;

    public static final int drawable_2130838059 = 2130838059;

    public static final int drawable_2130838060 = 2130838060;

    public static final int drawable_2130838061 = 2130838061;

    public static final int drawable_2130838062 = 2130838062;

    public static final int drawable_2130838063 = 2130838063;

    public static final int drawable_2130838064 = 2130838064;

    public static final int drawable_2130838065 = 2130838065;

    public static final int drawable_2130838066 = 2130838066;

    public static final int drawable_2130838067 = 2130838067;

    public static final int drawable_2130838068 = 2130838068;

    public static final int drawable_2130838069 = 2130838069;

    public static final int drawable_2130838070 = 2130838070;

    public static final int drawable_2130838071 = 2130838071;

    public static final int drawable_2130838072 = 2130838072;

    public static final int drawable_2130838073 = 2130838073;

    public static final int drawable_2130838074 = 2130838074;

    public static final int drawable_2130838075 = 2130838075;

    /**
     * 2130838024 to 2130838049, offsets 520 to 545, one above 2130838023, where offset 8's slot
     * ends.
     */
    public static final int drawable_2130838024 = 2130838024;

    public static final int drawable_2130838025 = 2130838025;

    public static final int drawable_2130838026 = 2130838026;

    public static final int drawable_2130838027 = 2130838027;

    public static final int drawable_2130838028 = 2130838028;

    public static final int drawable_2130838029 = 2130838029;

    public static final int drawable_2130838030 = 2130838030;

    public static final int drawable_2130838031 = 2130838031;

    public static final int drawable_2130838032 = 2130838032;

    public static final int drawable_2130838033 = 2130838033;

    public static final int drawable_2130838034 = 2130838034;

    public static final int drawable_2130838035 = 2130838035;

    public static final int drawable_2130838036 = 2130838036;

    public static final int drawable_2130838037 = 2130838037;

    public static final int drawable_2130838038 = 2130838038;

    public static final int drawable_2130838039 = 2130838039;

    public static final int drawable_2130838040 = 2130838040;

    public static final int drawable_2130838041 = 2130838041;

    public static final int drawable_2130838042 = 2130838042;

    public static final int drawable_2130838043 = 2130838043;

    public static final int drawable_2130838044 = 2130838044;

    public static final int drawable_2130838045 = 2130838045;

    public static final int drawable_2130838046 = 2130838046;

    public static final int drawable_2130838047 = 2130838047;

    public static final int drawable_2130838048 = 2130838048;

    public static final int drawable_2130838049 = 2130838049;

    /**
     * 2130837514, offset 10: slot 52 × 11 = 572 to 623, values 2130838076 to 2130838127.
     */
    public static final int drawable_2130837514 = 2130837514;

    /**
     * 2130838102 to 2130838127, offsets 598 to 623. Every name is drawable_ plus a ten-digit
     * number, so sorting field names as strings orders them exactly as sorting the values:
     * equal-length digit strings compare the same way lexically and numerically.
     */
    public static final int drawable_2130838102 = 2130838102;

    public static final int drawable_2130838103 = 2130838103;

    public static final int drawable_2130838104 = 2130838104;

    public static final int drawable_2130838105 = 2130838105;

    public static final int drawable_2130838106 = 2130838106;

    public static final int drawable_2130838107 = 2130838107;

    public static final int drawable_2130838108 = 2130838108;

    public static final int drawable_2130838109 = 2130838109;

    public static final int drawable_2130838110 = 2130838110;

    public static final int drawable_2130838111 = 2130838111;

    public static final int drawable_2130838112 = 2130838112;

    public static final int drawable_2130838113 = 2130838113;

    public static final int drawable_2130838114 = 2130838114;

    public static final int drawable_2130838115 = 2130838115;

    public static final int drawable_2130838116 = 2130838116;

    public static final int drawable_2130838117 = 2130838117;

    public static final int drawable_2130838118 = 2130838118;

    public static final int drawable_2130838119 = 2130838119;

    public static final int drawable_2130838120 = 2130838120;

    public static final int drawable_2130838121 = 2130838121;

    public static final int drawable_2130838122 = 2130838122;

    public static final int drawable_2130838123 = 2130838123;

    public static final int drawable_2130838124 = 2130838124;

    public static final int drawable_2130838125 = 2130838125;

    public static final int drawable_2130838126 = 2130838126;

    public static final int drawable_2130838127 = 2130838127;

    /**
     * 2130838076 to 2130838101, offsets 572 to 597.
     */
    public static final int drawable_2130838076 = 2130838076;

    public static final int drawable_2130838077 = 2130838077;

    public static final int drawable_2130838078 = 2130838078;

    public static final int drawable_2130838079 = 2130838079;

    public static final int drawable_2130838080 = 2130838080;

    public static final int drawable_2130838081 = 2130838081;

    public static final int drawable_2130838082 = 2130838082;

    public static final int drawable_2130838083 = 2130838083;

    public static final int drawable_2130838084 = 2130838084;

    public static final int drawable_2130838085 = 2130838085;

    public static final int drawable_2130838086 = 2130838086;

    public static final int drawable_2130838087 = 2130838087;

    public static final int drawable_2130838088 = 2130838088;

    public static final int drawable_2130838089 = 2130838089;

    public static final int drawable_2130838090 = 2130838090;

    public static final int drawable_2130838091 = 2130838091;

    public static final int drawable_2130838092 = 2130838092;

    public static final int drawable_2130838093 = 2130838093;

    public static final int drawable_2130838094 = 2130838094;

    public static final int drawable_2130838095 = 2130838095;

    public static final int drawable_2130838096 = 2130838096;

    public static final int drawable_2130838097 = 2130838097;

    public static final int drawable_2130838098 = 2130838098;

    public static final int drawable_2130838099 = 2130838099;

    public static final int drawable_2130838100 = 2130838100;

    public static final int drawable_2130838101 = 2130838101;

    /**
     * 2130837515, offset 11: slot 52 × 12 = 624 to 675, values 2130838128 to 2130838179.
     */
    public static final int drawable_2130837515 = 2130837515;

    /**
     * 2130838154 to 2130838179, offsets 650 to 675. Reading one of these constants from another
     * class does not start initialization of DrawableIds, because a constant variable's value is
     * fixed at compile time.
     */
    public static final int drawable_2130838154 = 2130838154;

    public static final int drawable_2130838155 = 2130838155;

    public static final int drawable_2130838156 = 2130838156;

    public static final int drawable_2130838157 = 2130838157;

    public static final int drawable_2130838158 = 2130838158;

    public static final int drawable_2130838159 = 2130838159;

    public static final int drawable_2130838160 = 2130838160;

    public static final int drawable_2130838161 = 2130838161;

    public static final int drawable_2130838162 = 2130838162;

    public static final int drawable_2130838163 = 2130838163;

    public static final int drawable_2130838164 = 2130838164;

    public static final int drawable_2130838165 = 2130838165;

    public static final int drawable_2130838166 = 2130838166;

    public static final int drawable_2130838167 = 2130838167;

    public static final int drawable_2130838168 = 2130838168;

    public static final int drawable_2130838169 = 2130838169;

    public static final int drawable_2130838170 = 2130838170;

    public static final int drawable_2130838171 = 2130838171;

    public static final int drawable_2130838172 = 2130838172;

    public static final int drawable_2130838173 = 2130838173;

    public static final int drawable_2130838174 = 2130838174;

    public static final int drawable_2130838175 = 2130838175;

    public static final int drawable_2130838176 = 2130838176;

    public static final int drawable_2130838177 = 2130838177;

    public static final int drawable_2130838178 = 2130838178;

    public static final int drawable_2130838179 = 2130838179;

    /**
     * 2130838128 to 2130838153, offsets 624 to 649.
     */
    public static final int drawable_2130838128 = 2130838128;

    public static final int drawable_2130838129 = 2130838129;

    public static final int drawable_2130838130 = 2130838130;

    public static final int drawable_2130838131 = 2130838131;

    public static final int drawable_2130838132 = 2130838132;

    public static final int drawable_2130838133 = 2130838133;

    public static final int drawable_2130838134 = 2130838134;

    public static final int drawable_2130838135 = 2130838135;

    public static final int drawable_2130838136 = 2130838136;

    public static final int drawable_2130838137 = 2130838137;

    public static final int drawable_2130838138 = 2130838138;

    public static final int drawable_2130838139 = 2130838139;

    public static final int drawable_2130838140 = 2130838140;

    public static final int drawable_2130838141 = 2130838141;

    public static final int drawable_2130838142 = 2130838142;

    public static final int drawable_2130838143 = 2130838143;

    public static final int drawable_2130838144 = 2130838144;

    public static final int drawable_2130838145 = 2130838145;

    public static final int drawable_2130838146 = 2130838146;

    public static final int drawable_2130838147 = 2130838147;

    public static final int drawable_2130838148 = 2130838148;

    public static final int drawable_2130838149 = 2130838149;

    public static final int drawable_2130838150 = 2130838150;

    public static final int drawable_2130838151 = 2130838151;

    public static final int drawable_2130838152 = 2130838152;

    public static final int drawable_2130838153 = 2130838153;

    /**
     * 2130837516, offset 12: slot 52 × 13 = 676 to 727, values 2130838180 to 2130838231.
     */
    public static final int drawable_2130837516 = 2130837516;

    /**
     * 2130838206 to 2130838231, offsets 702 to 727. Boxed as Integer, these values lie far outside
     * the cached range of −128 to 127, so two boxings of one constant need not be the same object;
     * equals compares boxed copies by value, where == compares identity.
     */
    public static final int drawable_2130838206 = 2130838206;

    public static final int drawable_2130838207 = 2130838207;

    public static final int drawable_2130838208 = 2130838208;

    public static final int drawable_2130838209 = 2130838209;

    public static final int drawable_2130838210 = 2130838210;

    public static final int drawable_2130838211 = 2130838211;

    public static final int drawable_2130838212 = 2130838212;

    public static final int drawable_2130838213 = 2130838213;

    public static final int drawable_2130838214 = 2130838214;

    public static final int drawable_2130838215 = 2130838215;

    public static final int drawable_2130838216 = 2130838216;

    public static final int drawable_2130838217 = 2130838217;

    public static final int drawable_2130838218 = 2130838218;

    public static final int drawable_2130838219 = 2130838219;

    public static final int drawable_2130838220 = 2130838220;

    public static final int drawable_2130838221 = 2130838221;

    public static final int drawable_2130838222 = 2130838222;

    public static final int drawable_2130838223 = 2130838223;

    public static final int drawable_2130838224 = 2130838224;

    public static final int drawable_2130838225 = 2130838225;

    public static final int drawable_2130838226 = 2130838226;

    public static final int drawable_2130838227 = 2130838227;

    public static final int drawable_2130838228 = 2130838228;

    public static final int drawable_2130838229 = 2130838229;

    public static final int drawable_2130838230 = 2130838230;

    public static final int drawable_2130838231 = 2130838231;

    /**
     * 2130838180 to 2130838205, offsets 676 to 701.
     */
    public static final int drawable_2130838180 = 2130838180;

    public static final int drawable_2130838181 = 2130838181;

    public static final int drawable_2130838182 = 2130838182;

    public static final int drawable_2130838183 = 2130838183;

    public static final int drawable_2130838184 = 2130838184;

    public static final int drawable_2130838185 = 2130838185;

    public static final int drawable_2130838186 = 2130838186;

    public static final int drawable_2130838187 = 2130838187;

    public static final int drawable_2130838188 = 2130838188;

    public static final int drawable_2130838189 = 2130838189;

    public static final int drawable_2130838190 = 2130838190;

    public static final int drawable_2130838191 = 2130838191;

    public static final int drawable_2130838192 = 2130838192;

    public static final int drawable_2130838193 = 2130838193;

    public static final int drawable_2130838194 = 2130838194;

    public static final int drawable_2130838195 = 2130838195;

    public static final int drawable_2130838196 = 2130838196;

    public static final int drawable_2130838197 = 2130838197;

    public static final int drawable_2130838198 = 2130838198;

    public static final int drawable_2130838199 = 2130838199;

    public static final int drawable_2130838200 = 2130838200;

    public static final int drawable_2130838201 = 2130838201;

    public static final int drawable_2130838202 = 2130838202;

    public static final int drawable_2130838203 = 2130838203;

    public static final int drawable_2130838204 = 2130838204;

    public static final int drawable_2130838205 = 2130838205;

    /**
     * 2130837517, offset 13: slot 52 × 14 = 728 to 779, values 2130838232 to 2130838283.
     */
    public static final int drawable_2130837517 = 2130837517;

    /**
     * 2130838258 to 2130838283, offsets 754 to 779. Converted to float, values this large round to
     * multiples of 128, because a float keeps 24 significant bits and these numbers lie between
     * 2^30 and 2^31. For example, 2130838258 and 2130838259 both become 2130838272.
     */
    public static final int drawable_2130838258 = 2130838258;

    public static final int drawable_2130838259 = 2130838259;

    public static final int drawable_2130838260 = 2130838260;

    public static final int drawable_2130838261 = 2130838261;

    public static final int drawable_2130838262 = 2130838262;

    public static final int drawable_2130838263 = 2130838263;

    public static final int drawable_2130838264 = 2130838264;

    public static final int drawable_2130838265 = 2130838265;

    public static final int drawable_2130838266 = 2130838266;

    public static final int drawable_2130838267 = 2130838267;

    public static final int drawable_2130838268 = 2130838268;

    public static final int drawable_2130838269 = 2130838269;

    public static final int drawable_2130838270 = 2130838270;

    public static final int drawable_2130838271 = 2130838271;

    public static final int drawable_2130838272 = 2130838272;

    public static final int drawable_2130838273 = 2130838273;

    public static final int drawable_2130838274 = 2130838274;

    public static final int drawable_2130838275 = 2130838275;

    public static final int drawable_2130838276 = 2130838276;

    public static final int drawable_2130838277 = 2130838277;

    public static final int drawable_2130838278 = 2130838278;

    public static final int drawable_2130838279 = 2130838279;

    public static final int drawable_2130838280 = 2130838280;

    public static final int drawable_2130838281 = 2130838281;

    public static final int drawable_2130838282 = 2130838282;

    public static final int drawable_2130838283 = 2130838283;

    /**
     * 2130838232 to 2130838257, offsets 728 to 753.
     */
    public static final int drawable_2130838232 = 2130838232;

    public static final int drawable_2130838233 = 2130838233;

    public static final int drawable_2130838234 = 2130838234;

    public static final int drawable_2130838235 = 2130838235;

    public static final int drawable_2130838236 = 2130838236;

    public static final int drawable_2130838237 = 2130838237;

    public static final int drawable_2130838238 = 2130838238;

    public static final int drawable_2130838239 = 2130838239;

    public static final int drawable_2130838240 = 2130838240;

    public static final int drawable_2130838241 = 2130838241;

    public static final int drawable_2130838242 = 2130838242;

    public static final int drawable_2130838243 = 2130838243;

    public static final int drawable_2130838244 = 2130838244;

    public static final int drawable_2130838245 = 2130838245;

    public static final int drawable_2130838246 = 2130838246;

    public static final int drawable_2130838247 = 2130838247;

    public static final int drawable_2130838248 = 2130838248;

    public static final int drawable_2130838249 = 2130838249;

    public static final int drawable_2130838250 = 2130838250;

    public static final int drawable_2130838251 = 2130838251;

    public static final int drawable_2130838252 = 2130838252;

    public static final int drawable_2130838253 = 2130838253;

    public static final int drawable_2130838254 = 2130838254;

    public static final int drawable_2130838255 = 2130838255;

    public static final int drawable_2130838256 = 2130838256;

    public static final int drawable_2130838257 = 2130838257;

    /**
     * 2130837518, offset 14: slot 52 × 15 = 780 to 831, values 2130838284 to 2130838335.
     */
    public static final int drawable_2130837518 = 2130837518;

    /**
     * 2130838310 to 2130838335, offsets 806 to 831. Any two values in the class differ by at most
     * 1695, which fits in 11 bits (up to 2047), so the offset alone is enough to tell them apart.
     */
    public static final int drawable_2130838310 = 2130838310;

    public static final int drawable_2130838311 = 2130838311;

    public static final int drawable_2130838312 = 2130838312;

    public static final int drawable_2130838313 = 2130838313;

    public static final int drawable_2130838314 = 2130838314;

    public static final int drawable_2130838315 = 2130838315;

    public static final int drawable_2130838316 = 2130838316;

    public static final int drawable_2130838317 = 2130838317;

    public static final int drawable_2130838318 = 2130838318;

    public static final int drawable_2130838319 = 2130838319;

    public static final int drawable_2130838320 = 2130838320;

    public static final int drawable_2130838321 = 2130838321;

    public static final int drawable_2130838322 = 2130838322;

    public static final int drawable_2130838323 = 2130838323;

    public static final int drawable_2130838324 = 2130838324;

    public static final int drawable_2130838325 = 2130838325;

    public static final int drawable_2130838326 = 2130838326;

    public static final int drawable_2130838327 = 2130838327;

    public static final int drawable_2130838328 = 2130838328;

    public static final int drawable_2130838329 = 2130838329;

    public static final int drawable_2130838330 = 2130838330;

    public static final int drawable_2130838331 = 2130838331;

    public static final int drawable_2130838332 = 2130838332;

    public static final int drawable_2130838333 = 2130838333;

    public static final int drawable_2130838334 = 2130838334;

    public static final int drawable_2130838335 = 2130838335;

    /**
     * 2130838284 to 2130838309, offsets 780 to 805.
     */
    public static final int drawable_2130838284 = 2130838284;

    public static final int drawable_2130838285 = 2130838285;

    public static final int drawable_2130838286 = 2130838286;

    public static final int drawable_2130838287 = 2130838287;

    public static final int drawable_2130838288 = 2130838288;

    public static final int drawable_2130838289 = 2130838289;

    public static final int drawable_2130838290 = 2130838290;

    public static final int drawable_2130838291 = 2130838291;

    public static final int drawable_2130838292 = 2130838292;

    public static final int drawable_2130838293 = 2130838293;

    public static final int drawable_2130838294 = 2130838294;

    public static final int drawable_2130838295 = 2130838295;

    public static final int drawable_2130838296 = 2130838296;

    public static final int drawable_2130838297 = 2130838297;

    public static final int drawable_2130838298 = 2130838298;

    public static final int drawable_2130838299 = 2130838299;

    public static final int drawable_2130838300 = 2130838300;

    public static final int drawable_2130838301 = 2130838301;

    public static final int drawable_2130838302 = 2130838302;

    public static final int drawable_2130838303 = 2130838303;

    public static final int drawable_2130838304 = 2130838304;

    public static final int drawable_2130838305 = 2130838305;

    public static final int drawable_2130838306 = 2130838306;

    public static final int drawable_2130838307 = 2130838307;

    public static final int drawable_2130838308 = 2130838308;

    public static final int drawable_2130838309 = 2130838309;

    /**
     * 2130837519, offset 15: slot 52 × 16 = 832 to 883, values 2130838336 to 2130838387.
     */
    public static final int drawable_2130837519 = 2130837519;

    /**
     * 2130838362 to 2130838387, offsets 858 to 883. Each value is far above Short.MAX_VALUE
     * (32767), so a narrowing cast to short or char keeps only the low 16 bits and loses the
     * value.
     */
    public static final int drawable_2130838362 = 2130838362;

    public static final int drawable_2130838363 = 2130838363;

    public static final int drawable_2130838364 = 2130838364;

    public static final int drawable_2130838365 = 2130838365;

    public static final int drawable_2130838366 = 2130838366;

    public static final int drawable_2130838367 = 2130838367;

    public static final int drawable_2130838368 = 2130838368;

    public static final int drawable_2130838369 = 2130838369;

    public static final int drawable_2130838370 = 2130838370;

    public static final int drawable_2130838371 = 2130838371;

    public static final int drawable_2130838372 = 2130838372;

    public static final int drawable_2130838373 = 2130838373;

    public static final int drawable_2130838374 = 2130838374;

    public static final int drawable_2130838375 = 2130838375;

    public static final int drawable_2130838376 = 2130838376;

    public static final int drawable_2130838377 = 2130838377;

    public static final int drawable_2130838378 = 2130838378;

    public static final int drawable_2130838379 = 2130838379;

    public static final int drawable_2130838380 = 2130838380;

    public static final int drawable_2130838381 = 2130838381;

    public static final int drawable_2130838382 = 2130838382;

    public static final int drawable_2130838383 = 2130838383;

    public static final int drawable_2130838384 = 2130838384;

    public static final int drawable_2130838385 = 2130838385;

    public static final int drawable_2130838386 = 2130838386;

    public static final int drawable_2130838387 = 2130838387;

    /**
     * 2130838336 to 2130838361, offsets 832 to 857.
     */
    public static final int drawable_2130838336 = 2130838336;

    public static final int drawable_2130838337 = 2130838337;

    public static final int drawable_2130838338 = 2130838338;

    public static final int drawable_2130838339 = 2130838339;

    public static final int drawable_2130838340 = 2130838340;

    public static final int drawable_2130838341 = 2130838341;

    public static final int drawable_2130838342 = 2130838342;

    public static final int drawable_2130838343 = 2130838343;

    public static final int drawable_2130838344 = 2130838344;

    public static final int drawable_2130838345 = 2130838345;

    public static final int drawable_2130838346 = 2130838346;

    public static final int drawable_2130838347 = 2130838347;

    public static final int drawable_2130838348 = 2130838348;

    public static final int drawable_2130838349 = 2130838349;

    public static final int drawable_2130838350 = 2130838350;

    public static final int drawable_2130838351 = 2130838351;

    public static final int drawable_2130838352 = 2130838352;

    public static final int drawable_2130838353 = 2130838353;

    public static final int drawable_2130838354 = 2130838354;

    public static final int drawable_2130838355 = 2130838355;

    public static final int drawable_2130838356 = 2130838356;

    public static final int drawable_2130838357 = 2130838357;

    public static final int drawable_2130838358 = 2130838358;

    public static final int drawable_2130838359 = 2130838359;

    public static final int drawable_2130838360 = 2130838360;

    public static final int drawable_2130838361 = 2130838361;

    /**
     * 2130837520, offset 16: slot 52 × 17 = 884 to 935, values 2130838388 to 2130838439.
     */
    public static final int drawable_2130837520 = 2130837520;

    /**
     * 2130838414 to 2130838439, offsets 910 to 935. As constant expressions, these fields can also
     * serve as annotation element values, which non-constant variables cannot.
     */
    public static final int drawable_2130838414 = 2130838414;

    public static final int drawable_2130838415 = 2130838415;

    public static final int drawable_2130838416 = 2130838416;

    public static final int drawable_2130838417 = 2130838417;

    public static final int drawable_2130838418 = 2130838418;

    public static final int drawable_2130838419 = 2130838419;

    public static final int drawable_2130838420 = 2130838420;

    public static final int drawable_2130838421 = 2130838421;

    public static final int drawable_2130838422 = 2130838422;

    public static final int drawable_2130838423 = 2130838423;

    public static final int drawable_2130838424 = 2130838424;

    public static final int drawable_2130838425 = 2130838425;

    public static final int drawable_2130838426 = 2130838426;

    public static final int drawable_2130838427 = 2130838427;

    public static final int drawable_2130838428 = 2130838428;

    public static final int drawable_2130838429 = 2130838429;

    public static final int drawable_2130838430 = 2130838430;

    public static final int drawable_2130838431 = 2130838431;

    public static final int drawable_2130838432 = 2130838432;

    public static final int drawable_2130838433 = 2130838433;

    public static final int drawable_2130838434 = 2130838434;

    public static final int drawable_2130838435 = 2130838435;

    public static final int drawable_2130838436 = 2130838436;

    public static final int drawable_2130838437 = 2130838437;

    public static final int drawable_2130838438 = 2130838438;

    public static final int drawable_2130838439 = 2130838439;

    /**
     * 2130838388 to 2130838413, offsets 884 to 909.
     */
    public static final int drawable_2130838388 = 2130838388;

    public static final int drawable_2130838389 = 2130838389;

    public static final int drawable_2130838390 = 2130838390;

    public static final int drawable_2130838391 = 2130838391;

    public static final int drawable_2130838392 = 2130838392;

    public static final int drawable_2130838393 = 2130838393;

    public static final int drawable_2130838394 = 2130838394;

    public static final int drawable_2130838395 = 2130838395;

    public static final int drawable_2130838396 = 2130838396;

    public static final int drawable_2130838397 = 2130838397;

    public static final int drawable_2130838398 = 2130838398;

    public static final int drawable_2130838399 = 2130838399;

    public static final int drawable_2130838400 = 2130838400;

    public static final int drawable_2130838401 = 2130838401;

    public static final int drawable_2130838402 = 2130838402;

    public static final int drawable_2130838403 = 2130838403;

    public static final int drawable_2130838404 = 2130838404;

    public static final int drawable_2130838405 = 2130838405;

    public static final int drawable_2130838406 = 2130838406;

    public static final int drawable_2130838407 = 2130838407;

    public static final int drawable_2130838408 = 2130838408;

    public static final int drawable_2130838409 = 2130838409;

    public static final int drawable_2130838410 = 2130838410;

    public static final int drawable_2130838411 = 2130838411;

    public static final int drawable_2130838412 = 2130838412;

    public static final int drawable_2130838413 = 2130838413;

    /**
     * 2130837521, offset 17: slot 52 × 18 = 936 to 987, values 2130838440 to 2130838491.
     */
    public static final int drawable_2130837521 = 2130837521;

    /**
     * 2130838466 to 2130838491, offsets 962 to 987. Integer.hashCode returns the int itself, so
     * since all values differ, boxed keys made from these constants never share a hash code.
     */
    public static final int drawable_2130838466 = 2130838466;

    public static final int drawable_2130838467 = 2130838467;

    public static final int drawable_2130838468 = 2130838468;

    public static final int drawable_2130838469 = 2130838469;

    public static final int drawable_2130838470 = 2130838470;

    public static final int drawable_2130838471 = 2130838471;

    public static final int drawable_2130838472 = 2130838472;

    public static final int drawable_2130838473 = 2130838473;

    public static final int drawable_2130838474 = 2130838474;

    public static final int drawable_2130838475 = 2130838475;

    public static final int drawable_2130838476 = 2130838476;

    public static final int drawable_2130838477 = 2130838477;

    public static final int drawable_2130838478 = 2130838478;

    public static final int drawable_2130838479 = 2130838479;

    public static final int drawable_2130838480 = 2130838480;

    public static final int drawable_2130838481 = 2130838481;

    public static final int drawable_2130838482 = 2130838482;

    public static final int drawable_2130838483 = 2130838483;

    public static final int drawable_2130838484 = 2130838484;

    public static final int drawable_2130838485 = 2130838485;

    public static final int drawable_2130838486 = 2130838486;

    public static final int drawable_2130838487 = 2130838487;

    public static final int drawable_2130838488 = 2130838488;

    public static final int drawable_2130838489 = 2130838489;

    public static final int drawable_2130838490 = 2130838490;

    public static final int drawable_2130838491 = 2130838491;

    /**
     * 2130838440 to 2130838465, offsets 936 to 961.
     */
    public static final int drawable_2130838440 = 2130838440;

    public static final int drawable_2130838441 = 2130838441;

    public static final int drawable_2130838442 = 2130838442;

    public static final int drawable_2130838443 = 2130838443;

    public static final int drawable_2130838444 = 2130838444;

    public static final int drawable_2130838445 = 2130838445;

    public static final int drawable_2130838446 = 2130838446;

    public static final int drawable_2130838447 = 2130838447;

    public static final int drawable_2130838448 = 2130838448;

    public static final int drawable_2130838449 = 2130838449;

    public static final int drawable_2130838450 = 2130838450;

    public static final int drawable_2130838451 = 2130838451;

    public static final int drawable_2130838452 = 2130838452;

    public static final int drawable_2130838453 = 2130838453;

    public static final int drawable_2130838454 = 2130838454;

    public static final int drawable_2130838455 = 2130838455;

    public static final int drawable_2130838456 = 2130838456;

    public static final int drawable_2130838457 = 2130838457;

    public static final int drawable_2130838458 = 2130838458;

    public static final int drawable_2130838459 = 2130838459;

    public static final int drawable_2130838460 = 2130838460;

    public static final int drawable_2130838461 = 2130838461;

    public static final int drawable_2130838462 = 2130838462;

    public static final int drawable_2130838463 = 2130838463;

    public static final int drawable_2130838464 = 2130838464;

    public static final int drawable_2130838465 = 2130838465;

    /**
     * 2130837522, offset 18, is the last lone constant whose slot keeps the upper-first split: 52
     * × 19 = 988 to 1039, values 2130838492 to 2130838543.
     */
    public static final int drawable_2130837522 = 2130837522;

    /**
     * 2130838518 to 2130838543, offsets 1014 to 1039.
     */
    public static final int drawable_2130838518 = 2130838518;

    public static final int drawable_2130838519 = 2130838519;

    public static final int drawable_2130838520 = 2130838520;

    public static final int drawable_2130838521 = 2130838521;

    public static final int drawable_2130838522 = 2130838522;

    public static final int drawable_2130838523 = 2130838523;

    public static final int drawable_2130838524 = 2130838524;

    public static final int drawable_2130838525 = 2130838525;

    public static final int drawable_2130838526 = 2130838526;

    public static final int drawable_2130838527 = 2130838527;

    public static final int drawable_2130838528 = 2130838528;

    public static final int drawable_2130838529 = 2130838529;

    public static final int drawable_2130838530 = 2130838530;

    public static final int drawable_2130838531 = 2130838531;

    public static final int drawable_2130838532 = 2130838532;

    public static final int drawable_2130838533 = 2130838533;

    public static final int drawable_2130838534 = 2130838534;

    public static final int drawable_2130838535 = 2130838535;

    public static final int drawable_2130838536 = 2130838536;

    public static final int drawable_2130838537 = 2130838537;

    public static final int drawable_2130838538 = 2130838538;

    public static final int drawable_2130838539 = 2130838539;

    public static final int drawable_2130838540 = 2130838540;

    public static final int drawable_2130838541 = 2130838541;

    public static final int drawable_2130838542 = 2130838542;

    public static final int drawable_2130838543 = 2130838543;

    /**
     * 2130838492 to 2130838517, offsets 988 to 1013, one above 2130838491, where offset 17's slot
     * ends.
     */
    public static final int drawable_2130838492 = 2130838492;

    public static final int drawable_2130838493 = 2130838493;

    public static final int drawable_2130838494 = 2130838494;

    public static final int drawable_2130838495 = 2130838495;

    public static final int drawable_2130838496 = 2130838496;

    public static final int drawable_2130838497 = 2130838497;

    public static final int drawable_2130838498 = 2130838498;

    public static final int drawable_2130838499 = 2130838499;

    public static final int drawable_2130838500 = 2130838500;

    public static final int drawable_2130838501 = 2130838501;

    public static final int drawable_2130838502 = 2130838502;

    public static final int drawable_2130838503 = 2130838503;

    public static final int drawable_2130838504 = 2130838504;

    public static final int drawable_2130838505 = 2130838505;

    public static final int drawable_2130838506 = 2130838506;

    public static final int drawable_2130838507 = 2130838507;

    public static final int drawable_2130838508 = 2130838508;

    public static final int drawable_2130838509 = 2130838509;

    public static final int drawable_2130838510 = 2130838510;

    public static final int drawable_2130838511 = 2130838511;

    public static final int drawable_2130838512 = 2130838512;

    public static final int drawable_2130838513 = 2130838513;

    public static final int drawable_2130838514 = 2130838514;

    public static final int drawable_2130838515 = 2130838515;

    public static final int drawable_2130838516 = 2130838516;

    public static final int drawable_2130838517 = 2130838517;

    /**
     * 2130837523, offset 19. Its slot, 52 × 20 = 1040 to 1091, follows as a single ascending run,
     * the first place where the upper half is not listed before the lower.
     */
    public static final int drawable_2130837523 = 2130837523;

    /**
     * 2130838544 to 2130838595, 52 values in plain increasing order, offsets 1040 to 1091. The
     * first is one above 2130838543, where offset 18's slot ends.
     */
    public static final int drawable_2130838544 = 2130838544;

    public static final int drawable_2130838545 = 2130838545;

    public static final int drawable_2130838546 = 2130838546;

    public static final int drawable_2130838547 = 2130838547;

    public static final int drawable_2130838548 = 2130838548;

    public static final int drawable_2130838549 = 2130838549;

    public static final int drawable_2130838550 = 2130838550;

    public static final int drawable_2130838551 = 2130838551;

    public static final int drawable_2130838552 = 2130838552;

    public static final int drawable_2130838553 = 2130838553;

    public static final int drawable_2130838554 = 2130838554;

    public static final int drawable_2130838555 = 2130838555;

    public static final int drawable_2130838556 = 2130838556;

    public static final int drawable_2130838557 = 2130838557;

    public static final int drawable_2130838558 = 2130838558;

    public static final int drawable_2130838559 = 2130838559;

    public static final int drawable_2130838560 = 2130838560;

    public static final int drawable_2130838561 = 2130838561;

    public static final int drawable_2130838562 = 2130838562;

    public static final int drawable_2130838563 = 2130838563;

    public static final int drawable_2130838564 = 2130838564;

    public static final int drawable_2130838565 = 2130838565;

    public static final int drawable_2130838566 = 2130838566;

    public static final int drawable_2130838567 = 2130838567;

    public static final int drawable_2130838568 = 2130838568;

    public static final int drawable_2130838569 = 2130838569;

    public static final int drawable_2130838570 = 2130838570;

    public static final int drawable_2130838571 = 2130838571;

    public static final int drawable_2130838572 = 2130838572;

    public static final int drawable_2130838573 = 2130838573;

    public static final int drawable_2130838574 = 2130838574;

    public static final int drawable_2130838575 = 2130838575;

    public static final int drawable_2130838576 = 2130838576;

    public static final int drawable_2130838577 = 2130838577;

    public static final int drawable_2130838578 = 2130838578;

    public static final int drawable_2130838579 = 2130838579;

    public static final int drawable_2130838580 = 2130838580;

    public static final int drawable_2130838581 = 2130838581;

    public static final int drawable_2130838582 = 2130838582;

    public static final int drawable_2130838583 = 2130838583;

    public static final int drawable_2130838584 = 2130838584;

    public static final int drawable_2130838585 = 2130838585;

    public static final int drawable_2130838586 = 2130838586;

    public static final int drawable_2130838587 = 2130838587;

    public static final int drawable_2130838588 = 2130838588;

    public static final int drawable_2130838589 = 2130838589;

    public static final int drawable_2130838590 = 2130838590;

    public static final int drawable_2130838591 = 2130838591;

    public static final int drawable_2130838592 = 2130838592;

    public static final int drawable_2130838593 = 2130838593;

    public static final int drawable_2130838594 = 2130838594;

    public static final int drawable_2130838595 = 2130838595;

    /**
     * 2130837524, offset 20. The rule gives 52 × 21 = 1092 to 1143, but the run that follows is
     * longer: it also takes the first 26 offsets, 1144 to 1169, of lone offset 21's slot.
     */
    public static final int drawable_2130837524 = 2130837524;

    /**
     * 2130838596 to 2130838673, 78 ascending values with offsets 1092 to 1169, the longest run in
     * the class: 1169 − 1092 + 1 = 78 = 52 + 26.
     */
    public static final int drawable_2130838596 = 2130838596;

    public static final int drawable_2130838597 = 2130838597;

    public static final int drawable_2130838598 = 2130838598;

    public static final int drawable_2130838599 = 2130838599;

    public static final int drawable_2130838600 = 2130838600;

    public static final int drawable_2130838601 = 2130838601;

    public static final int drawable_2130838602 = 2130838602;

    public static final int drawable_2130838603 = 2130838603;

    public static final int drawable_2130838604 = 2130838604;

    public static final int drawable_2130838605 = 2130838605;

    public static final int drawable_2130838606 = 2130838606;

    public static final int drawable_2130838607 = 2130838607;

    public static final int drawable_2130838608 = 2130838608;

    public static final int drawable_2130838609 = 2130838609;

    public static final int drawable_2130838610 = 2130838610;

    public static final int drawable_2130838611 = 2130838611;

    public static final int drawable_2130838612 = 2130838612;

    public static final int drawable_2130838613 = 2130838613;

    public static final int drawable_2130838614 = 2130838614;

    public static final int drawable_2130838615 = 2130838615;

    public static final int drawable_2130838616 = 2130838616;

    public static final int drawable_2130838617 = 2130838617;

    public static final int drawable_2130838618 = 2130838618;

    public static final int drawable_2130838619 = 2130838619;

    public static final int drawable_2130838620 = 2130838620;

    public static final int drawable_2130838621 = 2130838621;

    public static final int drawable_2130838622 = 2130838622;

    public static final int drawable_2130838623 = 2130838623;

    public static final int drawable_2130838624 = 2130838624;

    public static final int drawable_2130838625 = 2130838625;

    public static final int drawable_2130838626 = 2130838626;

    public static final int drawable_2130838627 = 2130838627;

    public static final int drawable_2130838628 = 2130838628;

    public static final int drawable_2130838629 = 2130838629;

    public static final int drawable_2130838630 = 2130838630;

    public static final int drawable_2130838631 = 2130838631;

    public static final int drawable_2130838632 = 2130838632;

    public static final int drawable_2130838633 = 2130838633;

    public static final int drawable_2130838634 = 2130838634;

    public static final int drawable_2130838635 = 2130838635;

    public static final int drawable_2130838636 = 2130838636;

    public static final int drawable_2130838637 = 2130838637;

    public static final int drawable_2130838638 = 2130838638;

    public static final int drawable_2130838639 = 2130838639;

    public static final int drawable_2130838640 = 2130838640;

    public static final int drawable_2130838641 = 2130838641;

    public static final int drawable_2130838642 = 2130838642;

    public static final int drawable_2130838643 = 2130838643;

    public static final int drawable_2130838644 = 2130838644;

    public static final int drawable_2130838645 = 2130838645;

    public static final int drawable_2130838646 = 2130838646;

    public static final int drawable_2130838647 = 2130838647;

    public static final int drawable_2130838648 = 2130838648;

    public static final int drawable_2130838649 = 2130838649;

    public static final int drawable_2130838650 = 2130838650;

    public static final int drawable_2130838651 = 2130838651;

    public static final int drawable_2130838652 = 2130838652;

    public static final int drawable_2130838653 = 2130838653;

    public static final int drawable_2130838654 = 2130838654;

    public static final int drawable_2130838655 = 2130838655;

    public static final int drawable_2130838656 = 2130838656;

    public static final int drawable_2130838657 = 2130838657;

    public static final int drawable_2130838658 = 2130838658;

    public static final int drawable_2130838659 = 2130838659;

    public static final int drawable_2130838660 = 2130838660;

    public static final int drawable_2130838661 = 2130838661;

    public static final int drawable_2130838662 = 2130838662;

    public static final int drawable_2130838663 = 2130838663;

    public static final int drawable_2130838664 = 2130838664;

    public static final int drawable_2130838665 = 2130838665;

    public static final int drawable_2130838666 = 2130838666;

    public static final int drawable_2130838667 = 2130838667;

    public static final int drawable_2130838668 = 2130838668;

    public static final int drawable_2130838669 = 2130838669;

    public static final int drawable_2130838670 = 2130838670;

    public static final int drawable_2130838671 = 2130838671;

    public static final int drawable_2130838672 = 2130838672;

    public static final int drawable_2130838673 = 2130838673;

    /**
     * 2130837525, offset 21. Its slot, 1144 to 1195, is split: the first 26 values closed the
     * previous run, so only the remaining 26, offsets 1170 to 1195, follow here.
     */
    public static final int drawable_2130837525 = 2130837525;

    /**
     * 2130838674 to 2130838699, offsets 1170 to 1195, ascending. Ending at 1195 = 52 × 23 − 1
     * brings the layout back in step with the rule.
     */
    public static final int drawable_2130838674 = 2130838674;

    public static final int drawable_2130838675 = 2130838675;

    public static final int drawable_2130838676 = 2130838676;

    public static final int drawable_2130838677 = 2130838677;

    public static final int drawable_2130838678 = 2130838678;

    public static final int drawable_2130838679 = 2130838679;

    public static final int drawable_2130838680 = 2130838680;

    public static final int drawable_2130838681 = 2130838681;

    public static final int drawable_2130838682 = 2130838682;

    public static final int drawable_2130838683 = 2130838683;

    public static final int drawable_2130838684 = 2130838684;

    public static final int drawable_2130838685 = 2130838685;

    public static final int drawable_2130838686 = 2130838686;

    public static final int drawable_2130838687 = 2130838687;

    public static final int drawable_2130838688 = 2130838688;

    public static final int drawable_2130838689 = 2130838689;

    public static final int drawable_2130838690 = 2130838690;

    public static final int drawable_2130838691 = 2130838691;

    public static final int drawable_2130838692 = 2130838692;

    public static final int drawable_2130838693 = 2130838693;

    public static final int drawable_2130838694 = 2130838694;

    public static final int drawable_2130838695 = 2130838695;

    public static final int drawable_2130838696 = 2130838696;

    public static final int drawable_2130838697 = 2130838697;

    public static final int drawable_2130838698 = 2130838698;

    public static final int drawable_2130838699 = 2130838699;

    /**
     * 2130837526, offset 22: slot 52 × 23 = 1196 to 1247, values 2130838700 to 2130838751, listed
     * as one ascending run.
     */
    public static final int drawable_2130837526 = 2130837526;

    /**
     * 2130838700 to 2130838751, 52 values with offsets 1196 to 1247, starting one above
     * 2130838699.
     */
    public static final int drawable_2130838700 = 2130838700;

    public static final int drawable_2130838701 = 2130838701;

    public static final int drawable_2130838702 = 2130838702;

    public static final int drawable_2130838703 = 2130838703;

    public static final int drawable_2130838704 = 2130838704;

    public static final int drawable_2130838705 = 2130838705;

    public static final int drawable_2130838706 = 2130838706;

    public static final int drawable_2130838707 = 2130838707;

    public static final int drawable_2130838708 = 2130838708;

    public static final int drawable_2130838709 = 2130838709;

    public static final int drawable_2130838710 = 2130838710;

    public static final int drawable_2130838711 = 2130838711;

    public static final int drawable_2130838712 = 2130838712;

    public static final int drawable_2130838713 = 2130838713;

    public static final int drawable_2130838714 = 2130838714;

    public static final int drawable_2130838715 = 2130838715;

    public static final int drawable_2130838716 = 2130838716;

    public static final int drawable_2130838717 = 2130838717;

    public static final int drawable_2130838718 = 2130838718;

    public static final int drawable_2130838719 = 2130838719;

    public static final int drawable_2130838720 = 2130838720;

    public static final int drawable_2130838721 = 2130838721;

    public static final int drawable_2130838722 = 2130838722;

    public static final int drawable_2130838723 = 2130838723;

    public static final int drawable_2130838724 = 2130838724;

    public static final int drawable_2130838725 = 2130838725;

    public static final int drawable_2130838726 = 2130838726;

    public static final int drawable_2130838727 = 2130838727;

    public static final int drawable_2130838728 = 2130838728;

    public static final int drawable_2130838729 = 2130838729;

    public static final int drawable_2130838730 = 2130838730;

    public static final int drawable_2130838731 = 2130838731;

    public static final int drawable_2130838732 = 2130838732;

    public static final int drawable_2130838733 = 2130838733;

    public static final int drawable_2130838734 = 2130838734;

    public static final int drawable_2130838735 = 2130838735;

    public static final int drawable_2130838736 = 2130838736;

    public static final int drawable_2130838737 = 2130838737;

    public static final int drawable_2130838738 = 2130838738;

    public static final int drawable_2130838739 = 2130838739;

    public static final int drawable_2130838740 = 2130838740;

    public static final int drawable_2130838741 = 2130838741;

    public static final int drawable_2130838742 = 2130838742;

    public static final int drawable_2130838743 = 2130838743;

    public static final int drawable_2130838744 = 2130838744;

    public static final int drawable_2130838745 = 2130838745;

    public static final int drawable_2130838746 = 2130838746;

    public static final int drawable_2130838747 = 2130838747;

    public static final int drawable_2130838748 = 2130838748;

    public static final int drawable_2130838749 = 2130838749;

    public static final int drawable_2130838750 = 2130838750;

    public static final int drawable_2130838751 = 2130838751;

    /**
     * 2130837527, offset 23: slot 52 × 24 = 1248 to 1299, values 2130838752 to 2130838803.
     */
    public static final int drawable_2130837527 = 2130837527;

    /**
     * 2130838752 to 2130838803, offsets 1248 to 1299, in increasing order like the neighbouring
     * slots.
     */
    public static final int drawable_2130838752 = 2130838752;

    public static final int drawable_2130838753 = 2130838753;

    public static final int drawable_2130838754 = 2130838754;

    public static final int drawable_2130838755 = 2130838755;

    public static final int drawable_2130838756 = 2130838756;

    public static final int drawable_2130838757 = 2130838757;

    public static final int drawable_2130838758 = 2130838758;

    public static final int drawable_2130838759 = 2130838759;

    public static final int drawable_2130838760 = 2130838760;

    public static final int drawable_2130838761 = 2130838761;

    public static final int drawable_2130838762 = 2130838762;

    public static final int drawable_2130838763 = 2130838763;

    public static final int drawable_2130838764 = 2130838764;

    public static final int drawable_2130838765 = 2130838765;

    public static final int drawable_2130838766 = 2130838766;

    public static final int drawable_2130838767 = 2130838767;

    public static final int drawable_2130838768 = 2130838768;

    public static final int drawable_2130838769 = 2130838769;

    public static final int drawable_2130838770 = 2130838770;

    public static final int drawable_2130838771 = 2130838771;

    public static final int drawable_2130838772 = 2130838772;

    public static final int drawable_2130838773 = 2130838773;

    public static final int drawable_2130838774 = 2130838774;

    public static final int drawable_2130838775 = 2130838775;

    public static final int drawable_2130838776 = 2130838776;

    public static final int drawable_2130838777 = 2130838777;

    public static final int drawable_2130838778 = 2130838778;

    public static final int drawable_2130838779 = 2130838779;

    public static final int drawable_2130838780 = 2130838780;

    public static final int drawable_2130838781 = 2130838781;

    public static final int drawable_2130838782 = 2130838782;

    public static final int drawable_2130838783 = 2130838783;

    public static final int drawable_2130838784 = 2130838784;

    public static final int drawable_2130838785 = 2130838785;

    public static final int drawable_2130838786 = 2130838786;

    public static final int drawable_2130838787 = 2130838787;

    public static final int drawable_2130838788 = 2130838788;

    public static final int drawable_2130838789 = 2130838789;

    public static final int drawable_2130838790 = 2130838790;

    public static final int drawable_2130838791 = 2130838791;

    public static final int drawable_2130838792 = 2130838792;

    public static final int drawable_2130838793 = 2130838793;

    public static final int drawable_2130838794 = 2130838794;

    public static final int drawable_2130838795 = 2130838795;

    public static final int drawable_2130838796 = 2130838796;

    public static final int drawable_2130838797 = 2130838797;

    public static final int drawable_2130838798 = 2130838798;

    public static final int drawable_2130838799 = 2130838799;

    public static final int drawable_2130838800 = 2130838800;

    public static final int drawable_2130838801 = 2130838801;

    public static final int drawable_2130838802 = 2130838802;

    public static final int drawable_2130838803 = 2130838803;

    /**
     * 2130837528, offset 24: slot 52 × 25 = 1300 to 1351, values 2130838804 to 2130838855.
     */
    public static final int drawable_2130837528 = 2130837528;

    /**
     * 2130838804 to 2130838855, offsets 1300 to 1351.
     */
    public static final int drawable_2130838804 = 2130838804;

    public static final int drawable_2130838805 = 2130838805;

    public static final int drawable_2130838806 = 2130838806;

    public static final int drawable_2130838807 = 2130838807;

    public static final int drawable_2130838808 = 2130838808;

    public static final int drawable_2130838809 = 2130838809;

    public static final int drawable_2130838810 = 2130838810;

    public static final int drawable_2130838811 = 2130838811;

    public static final int drawable_2130838812 = 2130838812;

    public static final int drawable_2130838813 = 2130838813;

    public static final int drawable_2130838814 = 2130838814;

    public static final int drawable_2130838815 = 2130838815;

    public static final int drawable_2130838816 = 2130838816;

    public static final int drawable_2130838817 = 2130838817;

    public static final int drawable_2130838818 = 2130838818;

    public static final int drawable_2130838819 = 2130838819;

    public static final int drawable_2130838820 = 2130838820;

    public static final int drawable_2130838821 = 2130838821;

    public static final int drawable_2130838822 = 2130838822;

    public static final int drawable_2130838823 = 2130838823;

    public static final int drawable_2130838824 = 2130838824;

    public static final int drawable_2130838825 = 2130838825;

    public static final int drawable_2130838826 = 2130838826;

    public static final int drawable_2130838827 = 2130838827;

    public static final int drawable_2130838828 = 2130838828;

    public static final int drawable_2130838829 = 2130838829;

    public static final int drawable_2130838830 = 2130838830;

    public static final int drawable_2130838831 = 2130838831;

    public static final int drawable_2130838832 = 2130838832;

    public static final int drawable_2130838833 = 2130838833;

    public static final int drawable_2130838834 = 2130838834;

    public static final int drawable_2130838835 = 2130838835;

    public static final int drawable_2130838836 = 2130838836;

    public static final int drawable_2130838837 = 2130838837;

    public static final int drawable_2130838838 = 2130838838;

    public static final int drawable_2130838839 = 2130838839;

    public static final int drawable_2130838840 = 2130838840;

    public static final int drawable_2130838841 = 2130838841;

    public static final int drawable_2130838842 = 2130838842;

    public static final int drawable_2130838843 = 2130838843;

    public static final int drawable_2130838844 = 2130838844;

    public static final int drawable_2130838845 = 2130838845;

    public static final int drawable_2130838846 = 2130838846;

    public static final int drawable_2130838847 = 2130838847;

    public static final int drawable_2130838848 = 2130838848;

    public static final int drawable_2130838849 = 2130838849;

    public static final int drawable_2130838850 = 2130838850;

    public static final int drawable_2130838851 = 2130838851;

    public static final int drawable_2130838852 = 2130838852;

    public static final int drawable_2130838853 = 2130838853;

    public static final int drawable_2130838854 = 2130838854;

    public static final int drawable_2130838855 = 2130838855;

    /**
     * 2130837529, offset 25: slot 52 × 26 = 1352 to 1403, values 2130838856 to 2130838907.
     */
    public static final int drawable_2130837529 = 2130837529;

    /**
     * 2130838856 to 2130838907, offsets 1352 to 1403. The next number, 2130838908 at offset 1404 =
     * 52 × 27, starts the slot for lone offset 26, 2130837530, whose runs open the class.
     */
    public static final int drawable_2130838856 = 2130838856;

    public static final int drawable_2130838857 = 2130838857;

    public static final int drawable_2130838858 = 2130838858;

    public static final int drawable_2130838859 = 2130838859;

    public static final int drawable_2130838860 = 2130838860;

    public static final int drawable_2130838861 = 2130838861;

    public static final int drawable_2130838862 = 2130838862;

    public static final int drawable_2130838863 = 2130838863;

    public static final int drawable_2130838864 = 2130838864;

    public static final int drawable_2130838865 = 2130838865;

    public static final int drawable_2130838866 = 2130838866;

    public static final int drawable_2130838867 = 2130838867;

    public static final int drawable_2130838868 = 2130838868;

    public static final int drawable_2130838869 = 2130838869;

    public static final int drawable_2130838870 = 2130838870;

    public static final int drawable_2130838871 = 2130838871;

    public static final int drawable_2130838872 = 2130838872;

    public static final int drawable_2130838873 = 2130838873;

    public static final int drawable_2130838874 = 2130838874;

    public static final int drawable_2130838875 = 2130838875;

    public static final int drawable_2130838876 = 2130838876;

    public static final int drawable_2130838877 = 2130838877;

    public static final int drawable_2130838878 = 2130838878;

    public static final int drawable_2130838879 = 2130838879;

    public static final int drawable_2130838880 = 2130838880;

    public static final int drawable_2130838881 = 2130838881;

    public static final int drawable_2130838882 = 2130838882;

    public static final int drawable_2130838883 = 2130838883;

    public static final int drawable_2130838884 = 2130838884;

    public static final int drawable_2130838885 = 2130838885;

    public static final int drawable_2130838886 = 2130838886;

    public static final int drawable_2130838887 = 2130838887;

    public static final int drawable_2130838888 = 2130838888;

    public static final int drawable_2130838889 = 2130838889;

    public static final int drawable_2130838890 = 2130838890;

    public static final int drawable_2130838891 = 2130838891;

    public static final int drawable_2130838892 = 2130838892;

    public static final int drawable_2130838893 = 2130838893;

    public static final int drawable_2130838894 = 2130838894;

    public static final int drawable_2130838895 = 2130838895;

    public static final int drawable_2130838896 = 2130838896;

    public static final int drawable_2130838897 = 2130838897;

    public static final int drawable_2130838898 = 2130838898;

    public static final int drawable_2130838899 = 2130838899;

    public static final int drawable_2130838900 = 2130838900;

    public static final int drawable_2130838901 = 2130838901;

    public static final int drawable_2130838902 = 2130838902;

    public static final int drawable_2130838903 = 2130838903;

    public static final int drawable_2130838904 = 2130838904;

    public static final int drawable_2130838905 = 2130838905;

    public static final int drawable_2130838906 = 2130838906;

    /**
     * 2130838907 is declared last but is not the largest value; 2130839199 is. No initializer in
     * the class refers to another constant, so the declaration order changes no value.
     */
    public static final int drawable_2130838907 = 2130838907;
}
