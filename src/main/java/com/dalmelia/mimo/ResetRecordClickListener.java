/*
 * Dialog button handler that discards the current take: it clears playing and resets the player,
 * returns the activity to UISTATUS_CHOOSE_PRE_RECORD, refreshes the UI, posts the indicator
 * collapse, schedules indicatorTask every 500 ms and dismisses the dialog.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class ResetRecordClickListener implements View.OnClickListener {
	
	private final MessageDialog dialog;
	
	final CreateMimoActivity activity;
	
	ResetRecordClickListener(CreateMimoActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.playing = false;
		if (activity.player != null) {
			activity.player.reset();
		}
		activity.uiStatus = UiStatus.UISTATUS_CHOOSE_PRE_RECORD;
		activity.updateUi();
		
		activity.handler.post(new ResetLayoutAfterClickRunnable(this));
		
		activity.timer.schedule(activity.indicatorTask, 500, 500);
	
		dialog.dismiss();
	}
}
