/*
 * Completion listener that sets the old fragment's video state to 5 when the MediaPlayer finishes
 * playing.
 */
package com.dalmelia.topicdetail;

import android.media.MediaPlayer;

class OldVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final PageViewFragmentold fragment;

    OldVideoCompletionListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.setVideoState(5);
	}}
