/*
 * Handles the remark-change result for ActivityModifyRemark on the handler's thread and ignores
 * everything after the activity is destroyed. For message 24, arg1 of 0 shows the error text from
 * msg.obj, or a generic retry text when that is empty, and stops. Any other arg1 counts as
 * success: the remark is written to this account's friends table and broadcast, a success toast
 * and an analytics event follow, and the activity finishes.
 */
package com.dalmelia.miyou.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.api.UserApi;
import com.dalmelia.channel.StringFormatUtil;

class RemarkHandler extends Handler {
    final ActivityModifyRemark activity;

    RemarkHandler(ActivityModifyRemark aActivity) {
        activity = aActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
        case 24:
            if (msg.arg1 == 0) { // error
                String errorMsg = (String) msg.obj;
                if (!StringFormatUtil.isEmpty(errorMsg)) {
                    Toast.makeText(activity.getApplicationContext(),
                            errorMsg, Toast.LENGTH_LONG).show();            
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            "修改失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
                
                return;
            }
            
            UserApi userApi = new UserApi(activity);
            // The account id is the user number parsed as an int. A non-numeric value throws
            // NumberFormatException here, before anything is written.
            final int accountId = Integer.parseInt(userApi.getUserNumber());
            FriendDao friendDao = new FriendDao(accountId, activity);
            friendDao.updateRemark(activity.userId, activity.remark);
            
            FriendBroadcasts.broadcastModifyRemark(activity, activity.userId, activity.remark);
            Toast.makeText(activity.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
            Analytics.trackEvent(activity, "friends_remark_succ");
            // If this is the only activity in its task, the app's launch activity is started
            // first; the activity then finishes with the slide animation.
            UiUtils.finishAndBringToFront(activity);

            break;
        default:
            break;
        }
    }
}
