/*
 * Enum with two constants, PURPLE and PINK, and no further state.
 */
package com.dalmelia.homepagelistview;

public enum ColorTheme {
	PURPLE, PINK,
}
