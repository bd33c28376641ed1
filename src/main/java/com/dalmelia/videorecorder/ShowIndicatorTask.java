package com.dalmelia.videorecorder;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * After a take that was too short, puts the progress header and bar back at the start.
 */
class ShowIndicatorTask implements Runnable {
	final VideoRecorder owner;

	ShowIndicatorTask(VideoRecorder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams header = (RelativeLayout.LayoutParams) owner.indicatorHeader.getLayoutParams();
		header.leftMargin = 0;
		owner.indicatorHeader.setLayoutParams(header);
		RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) owner.indicatorBar.getLayoutParams();
		bar.width = 0;
		owner.indicatorBar.setLayoutParams(bar);
		owner.indicatorHeader.setVisibility(View.VISIBLE);
	}
}
