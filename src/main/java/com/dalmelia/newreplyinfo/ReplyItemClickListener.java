/*
 * Row tap handler for the reply list that reads the ReplyDetailViews tag from the tapped row and
 * branches on viewType. Reply rows open the reply editor, type 6 rows request more replies, type 2
 * rows open the main tab screen and type 3 rows open the praise user list for the topic; other
 * types do nothing.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.tracking.analytics.Analytics;
import com.dalmelia.R;
import com.dalmelia.main.MainActivityTab;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityReplyinfoNewVideo activity;

    ReplyItemClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
        // Rows without a ReplyDetailViews tag are ignored; the action depends on viewType (the row kind).
        ReplyDetailViews rowViews = (ReplyDetailViews) view.getTag();
        if (rowViews != null) {
            if (rowViews.viewType == 0) {
                // position is used as an index into items. The bounds check and type match skip a
                // tag whose index or type no longer fits the list.
                if (activity.items.size() > rowViews.position) {
                    struReplyItem item = activity.items.get(rowViews.position);
                    if (item != null && item.type == rowViews.viewType) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // On API 11 and above, first scrolls the tapped row to sit the title
                            // bar height from the top, using the list position rather than the
                            // tag's position.
                            activity.replyListView.smoothScrollToPositionFromTop(position, (int) activity.getResources().getDimension(R.dimen.acitivity_title_height), 0);
                        }
                        Analytics.logEvent(activity, "reply_operate_click");
                        // Opens the editor for this reply id with a hint built from 回复, the floor
                        // number and 楼, so floor 12 gives 回复12楼.
                        activity.showEditFragment(item.rid, (new StringBuilder("回复")).append(item.floor).append("楼").toString());
                    }
                }
            } else if (rowViews.viewType == 6) {
                // Same bounds and type check as the reply branch, so a stale tag does not trigger
                // a load.
                if (activity.items.size() > rowViews.position) {
                    struReplyItem item = activity.items.get(rowViews.position);
                    if (item != null && item.type == rowViews.viewType) {
                        int fromFloor;
                        // Loads from the floor before startFloor, never below 0. For example,
                        // startFloor 21 loads from 20 and startFloor 1 loads from 0.
                        if (item.startFloor - 1 > 0) {
                            fromFloor = item.startFloor - 1;
                        } else {
                            fromFloor = 0;
                        }
                        activity.requestReplyList(2, fromFloor);
                    }
                }
            } else if (rowViews.viewType == 2) {
                Intent intent = new Intent(activity, MainActivityTab.class);
                // Passes tab index 4 under maintab and slides the new screen in from the right.
                intent.putExtra("maintab", 4);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
            } else if (rowViews.viewType == 3) {
                Intent intent = new Intent(activity, ActivityPraiseUserList.class);
                intent.putExtra("tid", activity.replyInfo.tid);
                // Started for a result with request code 1002, passing the current topic id under
                // tid.
                activity.startActivityForResult(intent, 1002);
                activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
            }
        }
    }
}
