/*
 * Runnable that makes the given image invisible; PinAnimator posts it with a delay on older
 * platforms.
 */
package com.dalmelia.weimicreate;

import android.view.View;
import android.widget.ImageView;

class HideRunnable implements Runnable {

	private final ImageView view;
	
	HideRunnable(ImageView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setVisibility(View.INVISIBLE);
	}
}
