/*
 * Listens for the friend-added broadcast and records the broadcast's uid in the activity's
 * selectedIds, adding it at most once.
 */
package com.dalmelia.miliao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmelia.DalmeliaConstants;

class FriendAddedReceiver extends BroadcastReceiver {
    final MyMiLiaoActivity activity;

    FriendAddedReceiver(MyMiLiaoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DalmeliaConstants.ACTION_FRIEND_ADDED)) {
            long chatid = intent.getLongExtra("chatid", 1L);
            int uid = intent.getIntExtra("uid", 0);
            // Locking the activity makes the contains-then-add pair atomic against other code that
            // synchronizes on the same activity.
            synchronized (activity) {
                if (!activity.selectedIds.contains(uid)) {
                    activity.selectedIds.add(uid);
                }
            }
        }
    }
}
