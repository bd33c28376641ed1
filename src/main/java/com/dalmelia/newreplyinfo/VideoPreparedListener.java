/*
 * Runs once the MediaPlayer is prepared. It counts a play event while sharePendingFlag is false
 * and then sets the flag. It marks the video started and caches the duration used by the progress
 * math in ReplyinfoMessageHandler. It starts the view with state 1 if playing is allowed,
 * otherwise sets state 2, and then attaches a BufferingUpdateListener.
 */
package com.dalmelia.newreplyinfo;

import android.media.MediaPlayer;

import com.tracking.analytics.Analytics;

import com.dalmelia.loadimage.MyApplication;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ActivityReplyinfoNewVideo activity;

    VideoPreparedListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (!activity.sharePendingFlag) {
            Analytics.onEvent(MyApplication.getInstance(), "video_play_count");
            activity.sharePendingFlag = true;
        }

        activity.isVideoStarted = true;
        activity.videoDuration = player.getDuration();
        if (activity.isPlayingAllowed()) {
            activity.videoHolder.videoView.start();
            activity.setPlayState(1);
        } else {
            activity.setPlayState(2);
        }
        player.setOnBufferingUpdateListener(new BufferingUpdateListener(this));

    }

}
