/*
 * Closes the ChoiceDialog given at construction on any click, without looking at the clicked view.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.topicdetail.ChoiceDialog;

class OptionDismissClick implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   private final ChoiceDialog dialog;
   
   
   OptionDismissClick(ActivityMimoDetail activity, ChoiceDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
   }
}
