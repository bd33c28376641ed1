/*
 * Click handler that finishes ActivityNickname and then applies the userinfo left-in/right-out
 * animation pair to that exit through overridePendingTransition.
 */
package com.dalmelia;

import android.view.View;

class NicknameCloseListener implements View.OnClickListener {
    final ActivityNickname nickname;

    NicknameCloseListener(ActivityNickname activityNickname) {
        nickname = activityNickname;
    }

    @Override
    public void onClick(View view) {
        nickname.finish();
        nickname.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
}
