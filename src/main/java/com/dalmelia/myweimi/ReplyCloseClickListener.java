/*
 * Click listener that finishes ActivityMyReply, then overrides its exit transition with the
 * userinfo left-in and right-out animations, in that required order.
 */
package com.dalmelia.myweimi;

import android.view.View;

import com.dalmelia.R;

/**
 * 关闭界面并播放返回动画
 *
 */
class ReplyCloseClickListener implements View.OnClickListener {
    
    final ActivityMyReply activity;
    
    ReplyCloseClickListener(ActivityMyReply activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

}
