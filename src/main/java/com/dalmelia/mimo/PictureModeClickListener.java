/*
 * Maps the two options of the save-picture dialog to saveImage modes: picture with text gives 2
 * and picture only gives 1. Any other view id is ignored.
 */
package com.dalmelia.mimo;

import android.view.View;

import com.dalmelia.R;
import com.dalmelia.topicdetail.SavePicDialogListener;

class PictureModeClickListener implements SavePicDialogListener
{
   final ActivityMimoDetail activity;
   PictureModeClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onOptionClick(View view) {
      switch (view.getId()) {
      default:
         break;
      case  R.id.picture_text:
         this.activity.saveImage(2);
         break;
      case  R.id.picture_only:
         this.activity.saveImage(1);
      }
   }
}
