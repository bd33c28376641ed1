/*
 * Copies each MediaPlayer buffering percentage, 0 to 100, into the position field of the fragment,
 * reached through the PageViewMediaPreparedListener that created this listener.
 */
package com.dalmelia.topicdetail;

import android.media.MediaPlayer;

class PageViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final PageViewMediaPreparedListener listener;

    PageViewBufferingListener(PageViewMediaPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.listener.fragment.position = percent;
    }
}
