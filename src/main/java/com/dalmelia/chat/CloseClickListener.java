/*
 * Close button handler with the same steps as BackClickListener: save the conversation, return
 * RESULT_OK with "uid", finish, then slide out.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalmelia.R;

class CloseClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CloseClickListener(ChatActivity activity) {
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
