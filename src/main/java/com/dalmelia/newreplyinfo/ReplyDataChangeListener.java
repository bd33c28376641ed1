package com.dalmelia.newreplyinfo;

import com.dalmelia.weimicreate.EventListener;

public class ReplyDataChangeListener implements EventListener {
    final ActivityReplyinfoNewVideo activity;

    public ReplyDataChangeListener(ActivityReplyinfoNewVideo activitynewvideo) {
        activity = activitynewvideo;
    }

    @Override
    public void onResult(int i, int j) {
        // i is matched against the topic id and j is taken as its praise count; events for other
        // topics are ignored.
        if (i == activity.replyInfo.tid) {
            // Only a changed count updates the likers list; the header is redrawn either way.
            if (activity.replyInfo.praiseCount != j) {
                activity.replyInfo.praiseCount = j;
                activity.updateOwnLike(false);
            }
            activity.updateHeader(activity.replyInfo);
        }
    }

    @Override
    public void onStateChanged(int i) {
    }

    @Override
    public void onObjectResult(int i, int j, Object obj) {
    }

    @Override
    public void onError(int i, int j) {
        // For this topic, j from onError is stored as the favorite state and the header is
        // redrawn.
        if (i == activity.replyInfo.tid) {
            activity.replyInfo.favoriteState = j;
            activity.updateHeader(activity.replyInfo);
        }
    }
}
