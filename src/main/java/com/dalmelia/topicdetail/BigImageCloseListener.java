/*
 * Click listener that finishes the ActivityBigImage it was built with, so tapping any view it is
 * set on closes that screen.
 */
package com.dalmelia.topicdetail;

import android.view.View;

/**
 * 关闭当前页面监听事件
 */
class BigImageCloseListener implements View.OnClickListener {

    final ActivityBigImage activity;

    BigImageCloseListener(
            ActivityBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
