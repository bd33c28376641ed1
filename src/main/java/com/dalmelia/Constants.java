package com.dalmelia;

/**
 * The key that ServerClient appends to a query before hashing it into the request signature.
 */
public class Constants {

	public static final String eacKey = "dalmelia";
}
