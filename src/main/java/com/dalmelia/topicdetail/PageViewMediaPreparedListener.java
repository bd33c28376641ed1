/*
 * Runs when the video's MediaPlayer has finished preparing. Playback starts only if the fragment
 * reports an idle state. In every case it then sets the video state to 1 and attaches a
 * PageViewBufferingListener, which feeds buffering progress back into the fragment.
 */
package com.dalmelia.topicdetail;

import android.media.MediaPlayer;

class PageViewMediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final PageViewFragmentold fragment;

    PageViewMediaPreparedListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (this.fragment.isIdleState()) {
            this.fragment.videoHolder.videoView.start();
        }

        this.fragment.setVideoState(1);
        mp.setOnBufferingUpdateListener(new PageViewBufferingListener(this));
    }
}
