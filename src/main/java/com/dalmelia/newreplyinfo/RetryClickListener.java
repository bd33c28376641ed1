/*
 * Click handler that restarts the activity's video through replayVideo on any tap.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ActivityReplyinfoNewVideo activity;

    RetryClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.replayVideo();
    }
}
