package com.dalmelia.newreplyinfo;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final ActivityReplyinfoNewVideo activity;

    FooterClickListener(ActivityReplyinfoNewVideo activitynewvideo) {
        activity = activitynewvideo;
    }

    @Override
    public void onClick(View view) {
        // Same action as ActionBarClickListener: any footer click opens the user profile.
        activity.openUserProfile();
    }
}
