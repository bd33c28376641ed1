/*
 * Back button handler that saves the conversation and returns RESULT_OK with the peer uid under
 * "uid". It then finishes with a slide-out transition.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmelia.R;

class BackClickListener implements View.OnClickListener {
    final ChatActivity activity;

    BackClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveConversation();
        Intent intent = new Intent();
        intent.putExtra("uid", this.activity.peerUid);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        // The transition is set right after finish so that it applies to this activity's exit.
        this.activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
}
