/*
 * Click handler that forwards any tap on its view to the activity's openUserProfile, whichever
 * view was clicked.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
    final ActivityReplyinfoNewVideo activity;

    ActionBarClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openUserProfile();
    }
}
