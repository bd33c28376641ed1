package com.dalmelia.mimo;

import android.view.View;

/**
 * Callback receiving the view that was clicked.
 */
public interface ViewClickCallback {
	void onViewClick(View view);
}
