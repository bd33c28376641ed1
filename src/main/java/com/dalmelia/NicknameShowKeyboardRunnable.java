/*
 * Gets the InputMethodManager from the nickname field's context and asks it to show the soft
 * keyboard for that field with flags 0. Being a Runnable, it can be posted after the field takes
 * focus.
 */
package com.dalmelia;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class NicknameShowKeyboardRunnable implements Runnable {
    final ActivityNickname nickname;

    NicknameShowKeyboardRunnable(ActivityNickname activityNickname) {
        nickname = activityNickname;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.nickname.nicknameInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                this.nickname.nicknameInput, 0);
    }
}
