/*
 * Click listener that finishes the activity hosting the given gallery fragment, closing the
 * gallery screen on click.
 */
package com.dalmelia.miyou;

import android.view.View;

class GalleryExitListener implements View.OnClickListener {
    final ActivityViewPagerImage.GalleryFragment fragment;

    GalleryExitListener(ActivityViewPagerImage.GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
