package com.dalmelia.newreplyinfo;

import com.dalmelia.weimicreate.EventListener;

public class ReplyDataChangeListener implements EventListener {
    final ActivityReplyinfoNewVideo activity;

    public ReplyDataChangeListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int topicId, int praiseCount) {
        // Events for other topics are ignored; for this topic praiseCount is taken as its praise
        // count.
        if (topicId == activity.replyInfo.tid) {
            // Only a changed count updates the likers list; the header is redrawn either way.
            if (activity.replyInfo.praiseCount != praiseCount) {
                activity.replyInfo.praiseCount = praiseCount;
                activity.updateOwnLike(false);
            }
            activity.updateHeader(activity.replyInfo);
        }
    }

    @Override
    public void onStateChanged(int code) {
    }

    @Override
    public void onObjectResult(int code, int value, Object obj) {
    }

    @Override
    public void onError(int topicId, int favoriteState) {
        // For this topic, favoriteState is stored as the favorite state and the header is
        // redrawn.
        if (topicId == activity.replyInfo.tid) {
            activity.replyInfo.favoriteState = favoriteState;
            activity.updateHeader(activity.replyInfo);
        }
    }
}
