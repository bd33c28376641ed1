/*
 * Toggles inline playback on ActivityMimoDetail: when isAutoPlayReady reports true a click stops
 * the media, otherwise it starts playing.
 */
package com.dalmelia.mimo;

import android.view.View;

class MimoDetailClickListener implements View.OnClickListener {
	
	final ActivityMimoDetail detail;
	
	MimoDetailClickListener(ActivityMimoDetail detail) {
		this.detail = detail;
	}
	@Override
	public void onClick(View v) {
		if (detail.isAutoPlayReady()) {
			detail.stopMediaInline();
		} else {
			detail.playMediaInline();
		}		
	}
}
