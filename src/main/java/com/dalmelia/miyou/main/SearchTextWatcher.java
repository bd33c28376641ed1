package com.dalmelia.miyou.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button and the search button of ActivityAddFriend while the search field holds
 * text, and hides them when it is empty.
 */
class SearchTextWatcher implements TextWatcher {

	final ActivityAddFriend activity;

	SearchTextWatcher(ActivityAddFriend activity) {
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
		int visibility = s.length() > 0 ? View.VISIBLE : View.INVISIBLE;
		activity.clearImage.setVisibility(visibility);
		activity.searchText.setVisibility(visibility);
	}
}
