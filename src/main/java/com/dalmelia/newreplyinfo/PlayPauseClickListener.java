/*
 * Acts as a play/pause toggle. A click stops auto-play when isPlayingAllowed returns true and
 * otherwise calls replayVideo, so one view serves both directions.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final ActivityReplyinfoNewVideo activity;

    PlayPauseClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.isPlayingAllowed()) { // 当前视频正在播放时
            activity.stopVideoAutoPlay();
        } else {
            activity.replayVideo();
        }
    }

}
