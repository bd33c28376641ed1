/*
 * Receives EventCenter results for ActivityMyReply and forwards praise updates to the activity;
 * state and error events are not acted on.
 */
package com.dalmelia.myweimi;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

/**
 * 我的回复界面的事件回调
 *
 */
public class ReplyResultCallback implements EventListener {
    
    final ActivityMyReply activity;

    public ReplyResultCallback(ActivityMyReply activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onResult(int eventType, int parameter) {
        int replyId = parameter;
        // eventType and parameter fill the first two arguments of updatePraiseCount. The list id
        // is fixed at 2, the id the reply handler's cases filter on.
        activity.updatePraiseCount(eventType, replyId, 2);
    }
    
    @Override
    public void onObjectResult(int code, int value, Object obj) {
        // Only code from 2 to 4 with value 0 is read. content must be a decimal integer, or
        // Integer.valueOf throws NumberFormatException.
        if (code >= 2 && code <= 4) {
            if (value == 0) {
                String content = ((ResultMessage)obj).content;
                int topicId = Integer.valueOf(content);
                activity.itemIds.contains(topicId);
            }
        }
        
    }


    @Override
    public void onError(int code, int value) {
    }

}
