/*
 * When the MediaPlayer reports that playback is complete, passes control to the activity's
 * pauseVideo instead of acting on the player itself.
 */
package com.dalmelia.mimo;

import android.media.MediaPlayer;

class PlaybackCompletionListener2
  implements MediaPlayer.OnCompletionListener
{
   final ActivityMimoDetail activity;
   PlaybackCompletionListener2(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onCompletion(MediaPlayer player) {
      activity.pauseVideo();
   }
}
