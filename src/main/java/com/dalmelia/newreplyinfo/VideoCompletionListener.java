/*
 * At playback end it marks buffer and play progress as full (100) and hands control back to
 * startVideo with argument 1.
 */
package com.dalmelia.newreplyinfo;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final ActivityReplyinfoNewVideo activity;

    VideoCompletionListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.bufferProgress = 100;
        activity.loadProgress = 100;
        activity.startVideo(1);
    }

}
