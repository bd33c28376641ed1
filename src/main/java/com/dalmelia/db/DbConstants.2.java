package com.dalmelia.db;

/**
 * Shared base class of the DAO classes in this package; it declares no members.
 */
public class DbConstants {
}
