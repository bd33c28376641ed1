/*
 * Base class holding two private constants its subclasses cannot read.
 */
package com.dalmelia.db;

public class DbConstants {

	private static final int MESSAGE_LIMIT = 140;
    private static final int DB_VERSION=201;	
}
