/*
 * States of the mimo creation screen; RecordTouchListener records only in
 * UISTATUS_CHOOSE_PRE_RECORD.
 */
package com.dalmelia.mimo;

enum UiStatus {

	UISTATUS_CHOOSE_BK,
	UISTATUS_CHOOSE_AVATAR,
	UISTATUS_CHOOSE_PRE_RECORD,
	UISTATUS_CHOOSE_RECORD,
	UISTATUS_CHOOSE_RECORD_DONE,
	UISTATUS_CHOOSE_PLAY;
}
