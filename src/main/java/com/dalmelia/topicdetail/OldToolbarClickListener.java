/*
 * Click listener that calls toggleVideo on the old page fragment for each click on its view.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class OldToolbarClickListener implements View.OnClickListener {
	final PageViewFragmentold fragment;
    OldToolbarClickListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.toggleVideo();
	}
}
