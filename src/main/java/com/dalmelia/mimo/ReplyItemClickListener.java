/*
 * Routes taps on reply rows by the viewType stored in each row's ReplyDetailViews tag. Reply rows
 * (type 0) scroll into place and start a reply action, type 6 rows load earlier replies, and types
 * 2 and 3 open other screens.
 */
package com.dalmelia.mimo;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.c.a.e;
import com.dalmelia.R;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.newreplyinfo.ActivityPraiseUserList;
import com.dalmelia.newreplyinfo.ReplyDetailViews;
import com.dalmelia.newreplyinfo.struReplyItem;

class ReplyItemClickListener implements AdapterView.OnItemClickListener
{
   final ActivityMimoDetail activity;
   ReplyItemClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ReplyDetailViews rpv = (ReplyDetailViews)view.getTag();
      if (rpv != null)
         if (rpv.viewType == 0 && this.activity.replyItems.size() > rpv.position) {
            struReplyItem ri = this.activity.replyItems.get(rpv.position);
            // Acts only when the item's type matches the row's kind.
            if (ri != null && ri.type == rpv.viewType) {
                // smoothScrollToPositionFromTop needs Honeycomb or later. The offset is the title
                // height, so the tapped row stops that far from the top.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    float offset = this.activity.getResources().getDimension(R.dimen.acitivity_title_height);
                    this.activity.listView.smoothScrollToPositionFromTop(position, (int)offset, 0);

                }
               e.e(this.activity, "reply_operate_click");
               // The label joins a fixed prefix, the reply's floor number and a floor suffix. For
               // example, floor 5 gives a label ending in 5楼.
               this.activity.sendFlowerWithAction(ri.rid, "回复" + String.valueOf(ri.floor) + "楼");
            }
         } else if (rpv.viewType == 6 && this.activity.replyItems.size() > rpv.position) {
            struReplyItem ri = this.activity.replyItems.get(rpv.position);
            if (ri != null && ri.type == rpv.viewType) {
               // Loads from one floor before the row's start and never below 0. For example,
               // startFloor 21 gives 20, and startFloor 1 or 0 gives 0.
               int floor = ri.startFloor - 1 > 0 ? ri.startFloor - 1 : 0;
               this.activity.loadReplyPage(2, floor);
            }
         } else if (rpv.viewType == 2) {
            Intent intent = new Intent(this.activity, MainActivityTab.class);
            intent.putExtra("maintab", 4);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
         } else if (rpv.viewType == 3) {
            Intent intent = new Intent(this.activity, ActivityPraiseUserList.class);
            // Sends the current topic id and waits for a result under request code 1002.
            intent.putExtra("tid", this.activity.topicItem.id);
            this.activity.startActivityForResult(intent, 1002);
            this.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
         }
   }
}
