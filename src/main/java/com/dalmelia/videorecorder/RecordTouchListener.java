/*
 * Records a take of VideoRecorder while the record button is held. The down event sets videoPath,
 * prepares and starts the owner's mediaRecorder, then swaps the blink task for the progress task
 * on the shared timer; up or cancel hands the take to onRecordFinished.
 */
package com.dalmelia.videorecorder;

import android.view.MotionEvent;
import android.view.View;

import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;

/**
 * Records while the record button is held: a press prepares the recorder and starts the take and
 * its progress timer; the release finishes it.
 */
class RecordTouchListener implements View.OnTouchListener {
	final VideoRecorder owner;

	RecordTouchListener(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!v.isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			String dir = MediaUtils.getDalmeliaDir(owner) + "video" + File.separator;
			MediaUtils.ensureDir(dir);
			owner.videoPath = dir + VideoRecorder.VIDEO_FILE_NAME;
			// The file name is fixed, so the previous take's file is removed before recording over
			// it.
			owner.deleteVideoFile();
			owner.prepareRecorder();
			// Declining the down event when no recorder could be prepared means Android sends this
			// gesture's later events elsewhere.
			if (owner.mediaRecorder == null) {
				return false;
			}
			try {
				owner.mediaRecorder.setOutputFile(owner.videoPath);
				owner.mediaRecorder.prepare();
				owner.mediaRecorder.start();
			} catch (Throwable e) {
				owner.releaseRecorder();
				return false;
			}
			owner.closeButton.setVisibility(View.INVISIBLE);
			// Stops the header blinking before the progress task starts moving it.
			owner.recordTask.cancel();
			owner.timer.schedule(owner.progressTask, VideoRecorder.segmentCount, VideoRecorder.segmentCount);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a take that still has a recorder is finished.
			if (owner.mediaRecorder != null) {
				owner.onRecordFinished();
			}
			return true;
		default:
			return true;
		}
	}
}
