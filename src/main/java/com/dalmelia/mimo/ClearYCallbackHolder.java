/*
 * On cancel, sets activity.sendFlowerDialog to null and ignores the reported index.
 * DelayedPostRunnable skips its request once that field is null.
 */
package com.dalmelia.mimo;

import com.dalmelia.topicdetail.CancelListener;

class ClearYCallbackHolder implements CancelListener
{
   final ActivityMimoDetail activity;
   ClearYCallbackHolder(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(int which)
   {
      activity.sendFlowerDialog = null;
   }
}
