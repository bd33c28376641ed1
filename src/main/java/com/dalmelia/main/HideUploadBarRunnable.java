package com.dalmelia.main;

import android.view.View;

/**
 * Hides the upload bar once the upload's success state has been shown.
 */
class HideUploadBarRunnable implements Runnable {
	final HomeFragment fragment;

	HideUploadBarRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.uploadVideoLayout.setVisibility(View.GONE);
	}
}
