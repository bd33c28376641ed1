/*
 * Each click on the bound view calls replayVideo on the activity, whatever the current playback
 * state.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final ActivityReplyinfoNewVideo activity;

    ControlClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.replayVideo();
    }

}
