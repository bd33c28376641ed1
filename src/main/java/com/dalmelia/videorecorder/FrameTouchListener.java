/*
 * Maps a touch's screen x to a frame of CoverPicker's strip, moving the highlight view with the
 * finger and sharing selectedIndex, frames and frameSlots with the picker.
 */
package com.dalmelia.videorecorder;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drags the highlight along the frame strip; the frame under it becomes the cover when the finger
 * is lifted.
 */
class FrameTouchListener implements View.OnTouchListener {
	final CoverPicker owner;
	final DisplayMetrics metrics;
	final int selectedWidth;
	final int frameWidth;

	FrameTouchListener(CoverPicker owner, DisplayMetrics metrics, int selectedWidth, int frameWidth) {
		this.owner = owner;
		this.metrics = metrics;
		this.selectedWidth = selectedWidth;
		this.frameWidth = frameWidth;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no frames there is nothing to select, so the touch is not consumed.
		if (owner.frames.size() == 0) {
			return false;
		}
		int x = (int) event.getRawX();
		// The frame column under the finger, kept inside the strip: with frameWidth 100, x 250
		// gives 2, and an x past the strip gives the last index.
		int index = Math.max(0, Math.min(owner.frames.size() - 1, x / frameWidth));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// Centres the highlight on the finger but keeps it on screen: width 1080, selectedWidth
		// 120 and x 1070 give 1010, clamped to 960.
		params.leftMargin = Math.max(0, Math.min(metrics.widthPixels - selectedWidth, x - selectedWidth / 2));
		v.setLayoutParams(params);
		if (index != owner.selectedIndex) {
			owner.selectedIndex = index;
			owner.selectedView.setImageBitmap(owner.frames.get(index));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the lift fetches the full frame for this slot; moving only swaps the strip
			// thumbnail.
			owner.firstFrame = owner.getFrameAt(owner.frameSlots.get(index));
			if (owner.firstFrame != null) {
				owner.coverView.setImageBitmap(owner.firstFrame);
			}
		}
		return true;
	}
}
