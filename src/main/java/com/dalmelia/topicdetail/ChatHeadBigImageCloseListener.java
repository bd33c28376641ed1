/*
 * Click listener that finishes the AcitivtyChatHeadBigImage it holds, closing that screen from
 * whichever view it is set on.
 */
package com.dalmelia.topicdetail;

import android.view.View;

/**
 * 关闭当前页面监听事件
 */
class ChatHeadBigImageCloseListener implements View.OnClickListener {

    final AcitivtyChatHeadBigImage activity;

    ChatHeadBigImageCloseListener(
            AcitivtyChatHeadBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
