/*
 * Opens ActivityUpSlideGuid with the same fade animations as the flower guide, after removing
 * pending posts of itself, and then sets the activity's guideShowing flag to false.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityUpSlideGuid;

class UpSlideGuidRunnable implements Runnable {
    final ActivityReplyinfoNew activity;

    UpSlideGuidRunnable(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);
        Intent intent = new Intent(activity, ActivityUpSlideGuid.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
        activity.guideShowing = false;
    }
}
