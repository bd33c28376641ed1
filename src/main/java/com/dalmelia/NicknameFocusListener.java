/*
 * On click, clears the nickname field's hint and makes the field focusable by both key and touch
 * before requesting focus, because Android ignores focus requests on a view that is not focusable.
 */
package com.dalmelia;

import android.view.View;

class NicknameFocusListener implements View.OnClickListener {
    final ActivityNickname nickname;

    NicknameFocusListener(ActivityNickname activityNickname) {
        nickname = activityNickname;
    }

    @Override
    public void onClick(View view) {
        nickname.nicknameInput.setHint("");
        nickname.nicknameInput.setFocusable(true);
        nickname.nicknameInput.setFocusableInTouchMode(true);
        nickname.nicknameInput.requestFocus();
        nickname.nicknameInput.requestFocusFromTouch();
    }
}
