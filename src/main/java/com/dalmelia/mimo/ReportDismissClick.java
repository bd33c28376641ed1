/*
 * Closes the ConfirmDialog given at construction whenever the attached view is clicked.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.topicdetail.ConfirmDialog;

class ReportDismissClick implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   private final ConfirmDialog dialog;
   
   
   ReportDismissClick(ActivityMimoDetail activity, ConfirmDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
   }
}
