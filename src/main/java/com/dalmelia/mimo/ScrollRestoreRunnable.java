/*
 * Jumps the reply list to the saved floor, loads more replies when that floor is near the end,
 * then clears the jump and schedules the header to hide.
 */
package com.dalmelia.mimo;

class ScrollRestoreRunnable implements Runnable
{
   final ActivityMimoDetail activity;
   ScrollRestoreRunnable(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Removes any other queued posts of this runnable from uiHandler.
      this.activity.uiHandler.removeCallbacks(this);
      // For example, jumpFloor 10 with 16 loaded items meets 10 + 6 >= 16, so replies load from
      // lastFloor - 10, clamped at 0.
      this.activity.listView.setSelectionFromTop(this.activity.jumpFloor, this.activity.highlightIndex);
      // near the end of the loaded replies: fetch more
      if (this.activity.jumpFloor + 6 >= this.activity.replyItems.size())
         this.activity.loadReplyPage(2, this.activity.lastFloor - 10 > 0 ? this.activity.lastFloor - 10 : 0);
      this.activity.jumpFloor = 0;
      this.activity.scheduleHeaderHide();
   }
}
