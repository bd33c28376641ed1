/*
 * Click listener that keeps a PageViewFragmentold reference; its onClick body is empty, so clicks
 * take no action.
 */
package com.dalmelia.topicdetail;

import android.view.View;

class PageViewFragmentClickListener implements View.OnClickListener {

    final PageViewFragmentold fragment;

    PageViewFragmentClickListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
