/*
 * Handles MediaPlayer buffering reports for the activity, which it reaches through its
 * VideoPreparedListener. It stores the percent in bufferProgress. It then sets play state 1 when
 * playing is allowed and the percent is above zero, and state 2 otherwise, so 0% always gives 2.
 */
package com.dalmelia.newreplyinfo;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final VideoPreparedListener preparedListener;

    BufferingUpdateListener(VideoPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        Log.e("自身 缓冲进度", String.valueOf(percent) + "%");
        preparedListener.activity.bufferProgress = percent;
        if (preparedListener.activity.isPlayingAllowed() && percent > 0) {
            preparedListener.activity.setPlayState(1);
        } else {
            preparedListener.activity.setPlayState(2);
        }
    }

}
