/*
 * Closes the ReplyDialog given at construction on any click, without looking at the clicked view.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.topicdetail.ReplyDialog;

class DialogDismissClick implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   private final ReplyDialog dialog;
   
   
   DialogDismissClick(ActivityMimoDetail activity, ReplyDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
   }
}
