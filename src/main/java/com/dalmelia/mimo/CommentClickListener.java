/*
 * Starts inline media playback on the activity whenever the attached view is clicked, whichever
 * view that is.
 */
package com.dalmelia.mimo;

import android.view.View;

class CommentClickListener implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   CommentClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.playMediaInline();
   }
}
