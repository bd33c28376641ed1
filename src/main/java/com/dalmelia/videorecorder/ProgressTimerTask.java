package com.dalmelia.videorecorder;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.TimerTask;

/**
 * While recording, moves the progress header on by SLICE_COUNT pixels every segmentCount ms, so
 * that it crosses the screen in MAX_RECORD_SECONDS; at the far edge the take is finished.
 */
class ProgressTimerTask extends TimerTask {
	final VideoRecorder owner;

	ProgressTimerTask(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.post(new Runnable() {
			@Override
			public void run() {
				if (owner.destroyed || owner.mediaRecorder == null) {
					return;
				}
				RelativeLayout.LayoutParams header = (RelativeLayout.LayoutParams) owner.indicatorHeader.getLayoutParams();
				header.leftMargin += VideoRecorder.SLICE_COUNT;
				owner.indicatorHeader.setLayoutParams(header);
				owner.indicatorHeader.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) owner.indicatorBar.getLayoutParams();
				bar.width = header.leftMargin;
				owner.indicatorBar.setLayoutParams(bar);
				if (header.leftMargin >= owner.getResources().getDisplayMetrics().widthPixels) {
					owner.onRecordFinished();
				}
			}
		});
	}
}
