/*
 * Opens the chat menu through keyboardHelper, anchored on the root layout and layout_menu. It
 * passes whether a topic exists and the current relationState.
 */
package com.dalmelia.chat;

import android.view.View;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.db.RelationDao;

class MenuClickListener implements View.OnClickListener {
    final ChatActivity activity;

    MenuClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int peerUid = Integer.valueOf(this.activity.peerUid).intValue();
        float scale = this.activity.getResources().getDisplayMetrics().density;
        UserApi userApi = new UserApi(this.activity);
        int topicId = Integer.valueOf(this.activity.topicId).intValue();
        // A topicId of 0 means the activity has none, so the topic is looked up from RelationDao
        // for the current user and the peer; it can still be 0 afterwards.
        if (topicId == 0) {
            topicId = new RelationDao(Integer.valueOf(userApi.getUserNumber()).intValue(), this.activity).findTopicId(Integer.valueOf(this.activity.peerUid).intValue());
        }
        // The third argument is true only when a non-zero topic id was found.
        this.activity.keyboardHelper.show(this.activity.chatRootLayout, this.activity.findViewById(R.id.layout_menu), topicId != 0, this.activity.relationState);
    }
}
