package com.dalmelia.topicdetail;

import android.view.View;

/**
 * Any click reloads the page through the fragment.
 */
class ReloadClickListener implements View.OnClickListener {
	final PageViewFragment fragment;
    ReloadClickListener(PageViewFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.reload();
	}}
