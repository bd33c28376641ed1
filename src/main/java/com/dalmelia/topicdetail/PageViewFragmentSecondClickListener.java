/*
 * Second click listener holding a PageViewFragmentold reference; its onClick body is empty, so
 * clicks take no action.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class PageViewFragmentSecondClickListener implements View.OnClickListener {

    final PageViewFragmentold fragment;

    PageViewFragmentSecondClickListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
