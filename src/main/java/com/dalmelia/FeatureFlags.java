/*
 * Holds the debug switch as a compile-time constant set to false.
 */
package com.dalmelia;

public final class FeatureFlags {

    public static final boolean DEBUG = false;

}
