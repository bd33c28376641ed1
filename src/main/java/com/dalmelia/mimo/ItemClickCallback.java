/*
 * Callback receiving the clicked view and a background file URL.
 */
package com.dalmelia.mimo;

import android.view.View;

public interface ItemClickCallback {
	void onItemClick(View view, String bkFileUrl);
}
