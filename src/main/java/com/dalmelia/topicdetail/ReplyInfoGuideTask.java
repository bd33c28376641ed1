/*
 * Runnable that removes itself from the activity handler and opens ActivityUpSlideGuid with the
 * replyinfo guide fade-in and fade-out transition. It then clears the activity's busy flag.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.topicdetail.guid.ActivityUpSlideGuid;

class ReplyInfoGuideTask implements Runnable {

    final ActivityReplyInfo activity;

    ReplyInfoGuideTask(
            ActivityReplyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.removeCallbacks(this);
        Intent intent = new Intent(this.activity, ActivityUpSlideGuid.class);
        this.activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that launch.
        this.activity.overridePendingTransition(
                R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
        this.activity.busy = false;

    }
}
