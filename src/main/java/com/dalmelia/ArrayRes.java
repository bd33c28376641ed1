/*
 * Holds one resource ID constant, with type byte 0x05 and entry 0.
 */
package com.dalmelia;

public final class ArrayRes {
	public static final int ARRAY_7F050000 = 0x7f050000;

}
