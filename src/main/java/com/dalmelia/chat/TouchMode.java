/*
 * The three touch states: none, drag and zoom.
 */
package com.dalmelia.chat;

enum TouchMode {
	NONE, DRAG, ZOOM
}
