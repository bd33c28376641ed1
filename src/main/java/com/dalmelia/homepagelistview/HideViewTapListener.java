/*
 * Hides the clicked view with GONE, so it also gives up its layout space. It then turns on the
 * louzhu tips flag through CommonUtils.
 */
package com.dalmelia.homepagelistview;

import android.view.View;

import com.dalmelia.CommonUtils;

class HideViewTapListener implements View.OnClickListener {
    final HomePageListAdapter owner;

    HideViewTapListener(HomePageListAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(View v) {
        v.setVisibility(View.GONE);
        CommonUtils.setLouzhuTipsEnabled(true);
    }
}
