/*
 * Callback receiving the picked view and a background file path.
 */
package com.dalmelia.mimo;

import android.view.View;

public interface ItemSelectCallback {
	void onItemPicked(View view, String bkFilePath);
}
