package com.dalmelia.topicdetail;

import android.view.View;

/**
 * Any click scrolls the page up to its replies through the fragment.
 */
class ReloadClickListener implements View.OnClickListener {
	final PageViewFragment fragment;
    ReloadClickListener(PageViewFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.scrollListBy();
	}}
