/*
 * When the loading dialog is cancelled, closes it through the activity's dismissDialog. Both
 * integer arguments are ignored.
 */
package com.dalmelia.mimo;

import com.dalmelia.topicdetail.LoadingDialogListener;

class RefreshCallbackHolder implements LoadingDialogListener
{
   final ActivityMimoDetail activity;
   RefreshCallbackHolder(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(int first, int second) {
      activity.dismissDialog();
   }
}
