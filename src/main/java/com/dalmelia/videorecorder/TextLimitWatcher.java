/*
 * Limits the description by cutting the Editable itself after each change, then updates
 * wordLeftView with the characters left.
 */
package com.dalmelia.videorecorder;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalmelia.DalmeliaConstants;

/**
 * Keeps the video description within DalmeliaConstants.maxTextLength characters and shows how
 * many are left, e.g. "5字以内".
 */
class TextLimitWatcher implements TextWatcher {
	final VideoPublish owner;

	TextLimitWatcher(VideoPublish owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable data) {
		// The delete fires this watcher again, and that pass only refreshes the count: with a
		// limit of 10, pasting up to 13 drops the last 3 and shows 0.
		if (data.length() > DalmeliaConstants.maxTextLength) {
			data.delete(DalmeliaConstants.maxTextLength, data.length());
		}
		owner.wordLeftView.setText((DalmeliaConstants.maxTextLength - data.length()) + "字以内");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
