/*
 * When run, sets the footer margin of the activity's list view to 1.
 */
package com.dalmelia.mimo;

class DeferredLoadRunnable implements Runnable
{
   final ActivityMimoDetail activity;
   DeferredLoadRunnable(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void run()
   {
      activity.listView.setFooterMargin(1);
   }
}
