/*
 * Runs when voice playback finishes. It clears the playing state and resets the shared
 * MediaPlayer, then moves on to the next voice message only if the message just played is not yet
 * marked listened.
 */
package com.dalmelia.chat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatActivity activity;

    PlaybackCompletionListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.clearPlayingState();
        activity.voicePlaying = false;
        activity.mediaPlayer.reset();
        for (int i = 0; i < activity.messageList.size(); i++) {
            if (activity.messageList.get(i).id == activity.playingMessageId) {
                if (!activity.messageList.get(i).listened)
                    activity.playNextVoice();
                break;
            }
        }
    }
}
