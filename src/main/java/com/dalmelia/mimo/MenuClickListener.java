/*
 * Handles clicks in the popup menu. The popup is hidden first, then the view id chooses between
 * saving the image, refreshing the replies and opening the report dialog.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;

class MenuClickListener implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   MenuClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view)
   {
	   activity.showMenuPopup(false);
      switch (view.getId()) {
      default:
         break;
      // Mode 2 saves the photo with its text and mode 1 saves the photo only, the same as
      // PictureModeClickListener. Unknown ids just close the popup.
      case  R.id.text_save_photo_text:
         this.activity.saveImage(2);
         break;
      case  R.id.text_save_photo:
         this.activity.saveImage(1);
         break;
      case  R.id.text_refresh:
         Toast.makeText(this.activity, "正在刷新", Toast.LENGTH_SHORT).show();
         this.activity.refreshReplies();
         break;
      case  R.id.text_report:
         this.activity.showBanDialog();
      }
   }
}
