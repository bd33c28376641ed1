/*
 * Click listener that finishes ActivityMyReply and then sets the userinfo left-in and right-out
 * animations; overridePendingTransition must follow finish to take effect.
 */
package com.dalmelia.myweimi;

import android.view.View;

import com.dalmelia.R;

/**
 * 关闭界面并播放返回动画
 *
 */
class ReplyBackClickListener implements View.OnClickListener {

    final ActivityMyReply activity;
    
    ReplyBackClickListener(ActivityMyReply activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

}
