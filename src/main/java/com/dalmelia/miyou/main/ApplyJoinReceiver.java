/*
 * Counts apply-join broadcasts for the owning activity. Each intent with the action sent by
 * FriendBroadcasts.broadcastApplyJoinMe adds one to activity.pageOffset, which NewFriendsHandler
 * checks on every poll to decide whether to reload.
 */
package com.dalmelia.miyou.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ApplyJoinReceiver extends BroadcastReceiver {
    final ActivityNewFriends activity;

    ApplyJoinReceiver(ActivityNewFriends aActivity) {
        activity = aActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("miyou_apply_join_me")) {
            ++activity.pageOffset;
        }
    }
}
