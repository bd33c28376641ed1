/*
 * Dispatches messages for the user page to UserActivityNew by their what code, and drops every
 * message once the activity is marked destroyed. Most codes forward the Message to one activity
 * method. Code 1082 reads the topic id and tap position from the Bundle, plays the like animation,
 * bumps the badge and starts a PraiseLoadTask POST that is given this handler. Code 1154 applies a
 * returned count to the list and rebroadcasts it through EventCenter.
 */
package com.dalmelia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.weimicreate.EventCenter;

class UserActivityHandler extends Handler {
    final UserActivityNew activity;

    UserActivityHandler(UserActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This check comes first so that messages arriving after destroy never touch the
        // activity's views.
        if (activity.destroyed) return;

        switch (msg.what) {
            case 1091: activity.finishLoading(msg); break;
            case 23: activity.handleDeleteResult(msg); break;
            case 20: activity.handleSendResult(msg); break;
            case 21: activity.handleAcceptResult(msg); break;
            case 1090: activity.handleTopicsLoaded(msg); break;
            case 1160: activity.listView.scheduleHeaderRestore(); activity.cancelTimeout(); break;
            case 1093: activity.onFriendAction(); break;
            case 1082: {
                Bundle extras = msg.getData();
                int tid = extras.getInt("praisetid");
                int px = extras.getInt("praisex");
                int py = extras.getInt("praiseY");
                if (activity.mainLayout != null) {
                    CommonUtils.showLikeAnimation(activity.mainLayout, activity, this, px, py, 3);
                }
                activity.incrementBadge(tid);
                new PraiseLoadTask(this, activity, tid, 0).execute(new String[] { "POST" });
                break;
            }
            case 1154: {
                Bundle extras = msg.getData();
                int tid = extras.getInt("praisetid");
                int count = extras.getInt("praisenum");
                // A zero count is skipped, which leaves both the item and the EventCenter
                // listeners unchanged.
                if (count != 0) {
                    activity.updateItemCount(tid, count);
                    EventCenter.getInstance().sendMessage(1001, tid, count);
                }
                break;
            }
        }
    }
}
