/*
 * Passes reply events to an ActivitySpecialDetailNew. onResult and onError forward their codes
 * straight to count updates, while onObjectResult acts only on results for the activity's own
 * officeId; onStateChanged does nothing.
 */
package com.dalmelia.specialdetail;

import android.widget.Toast;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

/**
 * <p>
 * 回复结果的回调监听器的实现，这个监听器是通过外部监听的方式进行。监听状态及进度，发表结果等。已经实现了对部分消息的监听，
 * 需要什么再在这里进行监听添加就可以了 (本段描述随着回调接口的变化而变化,目前处理了回复成功,回复失败)
 */
class ReplyCallbackAdapter implements EventListener {
    final ActivitySpecialDetailNew activity;

    ReplyCallbackAdapter(ActivitySpecialDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int event) {
    }

    @Override
    public void onResult(int event, int task) {
        activity.updatePraiseCount(event, task);
    }

    @Override
    public void onObjectResult(int event, int task, Object object) {
        // Parameter event informs the reply state, task informs the reply
        // success or failed
        if ((event >= 2 && event <= 4 && task == 1)
                || activity.officeId != Integer.valueOf(((ResultMessage) object).content).intValue()) {
            // Ignore results that belong to another reply
        } else {
            // Event 1 with task 0 shows the publish-success title; events 2 and 3 with task 0 show
            // a success toast, and event 4 calls onEmptyAction; any other pair does nothing.
            if (event == 1 && task == 0) {
                // Handle parse the result title
                activity.showPublishSuccess(((ResultMessage) object).title);
            } else if (event >= 2 && event <= 4 && task == 0) {
                if (event == 4) {
                    activity.onEmptyAction();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(int event, int error) {
        activity.updateReplyCount(event, error);
    }
}
