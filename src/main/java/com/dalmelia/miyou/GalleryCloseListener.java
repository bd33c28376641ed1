/*
 * Click listener that finishes the activity hosting the given gallery fragment, so the whole
 * gallery screen closes.
 */
package com.dalmelia.miyou;

import android.view.View;

class GalleryCloseListener implements View.OnClickListener {
    final ActivityViewPagerImage.GalleryFragment fragment;

    GalleryCloseListener(ActivityViewPagerImage.GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached, so this relies on clicks
        // arriving while it is attached.
        fragment.getActivity().finish();
    }
}
