/*
 * Global layout listener for ActivityChatBigImage. On a layout pass while lastMode is 0, it
 * records the top of the visible window frame and fits the zoom image to the screen area below it.
 */
package com.dalmelia.chat;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final ActivityChatBigImage bigImageActivity;

	KeyboardLayoutListener(ActivityChatBigImage activity) {
		bigImageActivity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// lastMode also serves as a done flag: once it holds a nonzero top, later passes are
		// skipped, but a top of 0 makes the measurement repeat on every layout.
		if (bigImageActivity.lastMode == 0) {
			Rect r = new Rect();
			bigImageActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			bigImageActivity.lastMode = r.top;
			// For example, screenHeight 1920 with a frame top of 75 gives a maximum image height
			// of 1845.
			bigImageActivity.zoomImage.setMaxHeight(bigImageActivity.screenHeight - bigImageActivity.lastMode);
			bigImageActivity.zoomImage.setViewWidth(bigImageActivity.screenWidth);
		}
	}
}
