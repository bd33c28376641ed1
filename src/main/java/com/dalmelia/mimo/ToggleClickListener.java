/*
 * Toggles inline media: stops it when the activity reports that auto play is ready, and starts it
 * otherwise.
 */
package com.dalmelia.mimo;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   ToggleClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.isAutoPlayReady())
         this.activity.stopMediaInline();
      else
         this.activity.playMediaInline();
   }
}
