/*
 * Click handler that sends every tap on its view to the activity's openUserProfile, whatever view
 * was clicked.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final ActivityReplyinfoNewVideo activity;

    FooterClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openUserProfile();
    }
}
