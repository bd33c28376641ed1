/*
 * MediaPlayer error listener for the old fragment that shows a short toast and sets the video
 * state to 3.
 */
package com.dalmelia.topicdetail;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final PageViewFragmentold fragment;
    VideoErrorListener(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(fragment.getActivity(), "播放视频出错",
				Toast.LENGTH_SHORT).show();
		fragment.setVideoState(3);
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}}
