/*
 * Four constants, NORMAL, READY, REFRESH and FINISH, with no fields or methods.
 */
package com.dalmelia.homepagelistview;

public enum RefreshPhase {
	NORMAL, READY, REFRESH, FINISH
}
