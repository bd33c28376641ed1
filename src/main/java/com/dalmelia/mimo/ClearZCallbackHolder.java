/*
 * On cancel, sets activity.receiveFlowerDialog to null and ignores the reported index. No other
 * activity field is touched.
 */
package com.dalmelia.mimo;

import com.dalmelia.topicdetail.CancelListener;

class ClearZCallbackHolder implements CancelListener
{
   final ActivityMimoDetail activity;
   ClearZCallbackHolder(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(int which)
   {
      activity.receiveFlowerDialog = null;
   }
}
