/*
 * Turns a share option click into a flowerTopic call with a code chosen by the option's view id.
 * This happens only after the topic has loaded.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.topicdetail.ShareDialogListener;

class ShareClickListener implements ShareDialogListener
{
   final ActivityMimoDetail activity;
   ShareClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onOptionClick(View view) {
      // A null topic, id 0 or empty content gets a toast instead. Null is checked first, so the
      // short-circuit stops the later checks from dereferencing a missing topic.
      if ((this.activity.topicItem == null) || (this.activity.topicItem.id == 0) || (!this.activity.isNotEmpty(this.activity.topicItem.content))) {
         Toast.makeText(this.activity, "数据加载完成后再分享", Toast.LENGTH_SHORT).show();
      } else {
         // Each of the six option ids maps to its own code, and any other id does nothing.
         switch (view.getId()) {
         default:
            break;
         case  R.id.weibo:
            this.activity.flowerTopic(1203);
            break;
         case  R.id.weixin:
            this.activity.flowerTopic(1204);
            break;
         case  R.id.weixinfriends:
            this.activity.flowerTopic(1205);
            break;
         case  R.id.message:
            this.activity.flowerTopic(1209);
            break;
         case  R.id.QQ_friends:
            this.activity.flowerTopic(1206);
            break;
         case  R.id.QQ_zone:
            this.activity.flowerTopic(1210);
         }
      }
   }
}
