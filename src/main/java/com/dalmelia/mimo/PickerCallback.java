package com.dalmelia.mimo;

import android.view.View;

/**
 * Callback for a chosen record: file URL, cover URL, title and extra text.
 */
public interface PickerCallback {
	void onPickSelected(View view, String recordFileUrl, String recordCoverUrl, String recordTitle, String recordExtra);
}
