/*
 * Turns a tap on a list row into one action: reply rows scroll under the title bar and open the
 * reply editor, type 6 rows load replies at an earlier page, type 2 rows open MainActivityTab, and
 * type 3 rows open ActivityPraiseUserList for a result. Rows of other types do nothing.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.R;
import com.dalmelia.main.MainActivityTab;

/**
 * Handles taps on reply rows; the row tag's viewType (the row kind) picks the action.
 */
class ReplyItemClickListener2 implements AdapterView.OnItemClickListener {

    final ActivityReplyinfoNew activity;

    ReplyItemClickListener2(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View view, int row, long id) {
        // A row with no holder tag is ignored.
        ReplyDetailViews vs = (ReplyDetailViews) view.getTag();
        if (vs == null) {
            return;
        }
        if (vs.viewType == 0) {
            // position indexes items. An out-of-range index or a type mismatch means the tag no
            // longer fits the data, so the tap is dropped.
            if (activity.items.size() <= vs.position) {
                return;
            }
            struReplyItem item = activity.items.get(vs.position);
            if (item == null || item.type != vs.viewType) {
                return;
            }
            // smoothScrollToPositionFromTop exists only from Honeycomb on; older devices skip the
            // scroll but still open the editor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.listView.smoothScrollToPositionFromTop(row
                        , (int) activity.getResources().getDimension(
                                R.dimen.acitivity_title_height), 0);
            }
            com.c.a.e.e(activity, "reply_operate_click");
            // The editor's hint reads "reply to floor N", so floor 12 gives "回复12楼".
            activity.showEditFragment(item.rid, "回复" + String.valueOf(item.floor) + "楼");
        } else if (vs.viewType == 6) {
            if (activity.items.size() <= vs.position) {
                return;
            }
            struReplyItem item = activity.items.get(vs.position);
            if (item == null || item.type != vs.viewType) {
                return;
            }
            // The page is startFloor minus one, floored at zero: startFloor 5 gives 4, while
            // startFloor 1, 0 or any negative value gives 0.
            final int whichpage = item.startFloor - 1 > 0 ? item.startFloor - 1 : 0;
            activity.loadReplies(2, whichpage);

        } else if (vs.viewType == 2) {
            // 返回首页
            Intent intent = new Intent(activity, MainActivityTab.class);
            intent.putExtra("maintab", 4);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
        } else if (vs.viewType == 3) {
            // 打赏列表

            Intent intent = new Intent(activity, ActivityPraiseUserList.class);
            intent.putExtra("tid", activity.topicInfo.topicId);
            // The result of the praise list comes back to the activity under request code 1002.
            activity.startActivityForResult(intent, 1002);
            activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
        }
    }
}
