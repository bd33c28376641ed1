/*
 * Caps the publish text at MIMO_TEXT_MAX_LENGTH characters and shows how many characters remain in
 * wordCountText.
 */
package com.dalmelia.mimo;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalmelia.DalmeliaConstants;

class PublishTextWatcher implements TextWatcher {
	final MimoPulishActivity activity;
	
	PublishTextWatcher(MimoPulishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 输入已经完成以后
		if (s.length() > DalmeliaConstants.MIMO_TEXT_MAX_LENGTH) {
			// Everything past index N is removed, where N is the limit. setText then fires this
			// watcher again at length N, so the counter ends at N - N = 0 either way.
			s.delete(DalmeliaConstants.MIMO_TEXT_MAX_LENGTH, s.length());
			activity.editText.setText(s);
			activity.editText.setSelection(DalmeliaConstants.MIMO_TEXT_MAX_LENGTH);
			activity.wordCountText.setText("0字");
		} else {
			activity.wordCountText.setText((DalmeliaConstants.MIMO_TEXT_MAX_LENGTH - s.length()) + "字");
		}
	}
}
