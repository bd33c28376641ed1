/*
 * Opens the user profile through the activity on any click of the attached view.
 */
package com.dalmelia.mimo;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{
   final ActivityMimoDetail activity;
   ReloadClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openUserProfile();
   }
}
