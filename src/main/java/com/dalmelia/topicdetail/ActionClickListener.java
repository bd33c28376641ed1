/*
 * Click listener that calls the fragment's openAuthor on every click, whichever view was clicked.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final PageViewFragment fragment;

    ActionClickListener(PageViewFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View view) {
		fragment.openAuthor();
		return;
	}}
