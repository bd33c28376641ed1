package com.dalmelia.mimo;

import android.view.View;

/**
 * Callback receiving the selected view with a record's file URL, cover URL, title and extra.
 */
public interface PickerSelectCallback {
	void onSelected(View view, String recordFileUrl, String recordCoverUrl, String recordTitle, String recordExtra);
}
