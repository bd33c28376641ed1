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
        // Arguments are forwarded in this order, with the list id fixed at 2.
        activity.updatePraiseCount(eventType, replyId, 2);
    }
    
    @Override
    public void onObjectResult(int arg1, int arg2, Object obj) {
        // Only arg1 from 2 to 4 with arg2 0 is read. content must be a decimal integer, or
        // Integer.valueOf throws NumberFormatException.
        if (arg1 >= 2 && arg1 <= 4) {
            if (arg2 == 0) {
                String content = ((ResultMessage)obj).content;
                int topicId = Integer.valueOf(content);
                activity.itemIds.contains(topicId);
            }
        }
        
    }


    @Override
    public void onError(int arg0, int arg1) {
    }

}
