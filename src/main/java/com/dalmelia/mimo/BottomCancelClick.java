/*
 * Closes the MessageDialog given at construction when its bottom cancel button is clicked, and
 * does nothing else with the click.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.dialog.MessageDialog;

class BottomCancelClick implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   private final MessageDialog dialog;
   
   
   BottomCancelClick(ActivityMimoDetail activity, MessageDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.dismiss();
   }
}
