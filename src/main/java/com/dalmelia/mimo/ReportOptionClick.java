/*
 * On click, sends flowers to the stored target id with the amount captured at construction, then
 * closes the confirm dialog. sendFlower runs before dismiss, so the dialog stays open until that
 * call returns.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class ReportOptionClick implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   private final int amount;
   private final String targetId;
   private final ConfirmDialog dialog;
   
   ReportOptionClick(ActivityMimoDetail activity, String targetId, int amount, ConfirmDialog dialog)
   {
      this.activity = activity;
      this.targetId = targetId;
      this.amount = amount;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      activity.sendFlower(targetId, amount);
      dialog.dismiss();
   }
}
