/*
 * An EventListener that acts only on onResult. It writes a topic's new like count into the
 * activity's list unless the activity is already destroyed. State changes, errors and object
 * results are ignored.
 */
package com.dalmelia.user;

import com.dalmelia.weimicreate.EventListener;

// 点赞回调监听器
public class UserPraiseCallback implements EventListener {
    final UserActivityNew activity;

    protected UserPraiseCallback(UserActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        // 不处理
    }

    @Override
    public void onResult(int topicId, int likeCount) {
        if (!activity.destroyed) {
            activity.updateItemCount(topicId, likeCount);
        }
    }

    @Override
    public void onError(int topicId, int errorCode) {
        // 不处理
    }

    @Override
    public void onObjectResult(int requestType, int dataLength, Object result) {
        // 不处理
    }
}
