package com.dalmelia.videorecorder;

/**
 * Lays the frame strip out once the cover picker has its size, and shows the first frame as the
 * cover.
 */
class PickerInitRunnable implements Runnable {
	final CoverPicker owner;

	PickerInitRunnable(CoverPicker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.layoutFrames();
		if (owner.firstFrame != null) {
			owner.coverView.setImageBitmap(owner.firstFrame);
		}
	}
}
