/*
 * On any click of the attached view, opens the user profile through the activity, the same way
 * ReloadClickListener does.
 */
package com.dalmelia.mimo;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   RetryClickListener2(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openUserProfile();
   }
}
