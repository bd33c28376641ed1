/*
 * On any playback error it shows a toast, stops the video and sets play state 2. Returning true
 * marks the error as handled, so MediaPlayer does not go on to call its OnCompletionListener.
 */
package com.dalmelia.newreplyinfo;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final ActivityReplyinfoNewVideo activity;

    VideoErrorListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(activity, "播放出错", Toast.LENGTH_SHORT).show();
        activity.stopVideo();
        activity.setPlayState(2);
        return true;
    }

}
