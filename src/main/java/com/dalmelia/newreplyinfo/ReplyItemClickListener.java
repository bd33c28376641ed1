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

    ReplyItemClickListener(ActivityReplyinfoNewVideo activitynewvideo) {
        activity = activitynewvideo;
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View view, int i, long l) {
        // Rows without a ReplyDetailViews tag are ignored; the action depends on viewType (the row kind).
        ReplyDetailViews replydetailviews = (ReplyDetailViews) view.getTag();
        if (replydetailviews != null) {
            if (replydetailviews.viewType == 0) {
                // position is used as an index into items. The bounds check and type match skip a
                // tag whose index or type no longer fits the list.
                if (activity.items.size() > replydetailviews.position) {
                    struReplyItem newreplyitem = (struReplyItem) activity.items.get(replydetailviews.position);
                    if (newreplyitem != null && newreplyitem.type == replydetailviews.viewType) {
                        // smoothScrollToPositionFromTop exists only from API 11; older devices
                        // skip the scroll but still open the editor.
                        if (Build.VERSION.SDK_INT >= 11) {
                            activity.replyListView.smoothScrollToPositionFromTop(i, (int) activity.getResources().getDimension(R.dimen.acitivity_title_height), 0);
                        }
                        Analytics.logEvent(activity, "reply_operate_click");
                        // The editor hint reads, for example, "回复12楼" for floor 12.
                        activity.showEditFragment(newreplyitem.rid, (new StringBuilder("回复")).append(newreplyitem.floor).append("楼").toString());
                    }
                }
            } else if (replydetailviews.viewType == 6) {
                if (activity.items.size() > replydetailviews.position) {
                    struReplyItem newreplyitem1 = (struReplyItem) activity.items.get(replydetailviews.position);
                    if (newreplyitem1 != null && newreplyitem1.type == replydetailviews.viewType) {
                        int j;
                        // Loads from the floor before startFloor, never below 0. For example,
                        // startFloor 21 loads from 20 and startFloor 1 loads from 0.
                        if (newreplyitem1.startFloor - 1 > 0) {
                            j = newreplyitem1.startFloor - 1;
                        } else {
                            j = 0;
                        }
                        activity.requestReplyList(2, j);
                    }
                }
            } else if (replydetailviews.viewType == 2) {
                Intent intent = new Intent(activity, MainActivityTab.class);
                intent.putExtra("maintab", 4);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
            } else if (replydetailviews.viewType == 3) {
                Intent intent1 = new Intent(activity, ActivityPraiseUserList.class);
                intent1.putExtra("tid", activity.replyInfo.tid);
                // Request code 1002 identifies this launch in onActivityResult.
                activity.startActivityForResult(intent1, 1002);
                activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
            }
        }
    }
}
