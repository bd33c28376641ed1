/*
 * Resets VideoRecorder once deleting the take is confirmed: the file goes, the playback views are
 * hidden, the live preview and an enabled record button return, and the blink timer starts again.
 */
package com.dalmelia.videorecorder;

import android.view.View;

import com.dalmelia.R;
import com.dalmelia.dialog.MessageDialog;

/**
 * The confirm button of the delete dialog: drops the take and rearms the screen for a new one.
 */
class RestartRecordListener extends RecorderDismissListener {
	RestartRecordListener(VideoRecorder owner, MessageDialog dialog) {
		super(owner, dialog);
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.deleteVideoFile();
		owner.playing = false;
		owner.doneButton.setVisibility(View.INVISIBLE);
		owner.deleteButton.setVisibility(View.INVISIBLE);
		owner.playButton.setVisibility(View.INVISIBLE);
		owner.videoView.setVisibility(View.INVISIBLE);
		owner.firstFrameView.setVisibility(View.INVISIBLE);
		owner.textureView.setVisibility(View.VISIBLE);
		owner.recorderView.setEnabled(true);
		owner.recorderView.setBackgroundResource(R.drawable.video_add_normal);
		// The switch button needs a front camera; the flash button shows only while the current
		// cameraId is not the front one.
		owner.switchButton.setVisibility(owner.cameraHelper.hasFrontCamera() ? View.VISIBLE : View.INVISIBLE);
		owner.flashButton.setVisibility(owner.cameraHelper.isFrontCamera(owner.cameraId) ? View.INVISIBLE : View.VISIBLE);
		// Called directly, as this click is already on the main thread, to put the header and bar
		// back at zero.
		new ShowIndicatorTask(owner).run();
		owner.setIndicatorsVisible(true);
		// Rearms recordTask, which RecordTouchListener cancels when the next take starts.
		owner.timer.schedule(owner.recordTask, VideoRecorder.TIMER_PERIOD_MILLIS, VideoRecorder.TIMER_PERIOD_MILLIS);
	}
}
