/*
 * Acts only after each edit and leaves the two earlier callbacks empty; it reaches the button
 * through the activity's field.
 */
package com.dalmelia.miyou.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of ActivityModifyRemark while the remark field holds text.
 */
class RemarkTextWatcher implements TextWatcher {

	final ActivityModifyRemark activity;

	RemarkTextWatcher(ActivityModifyRemark activity) {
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
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
		// text comes and goes.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
