/*
 * On click, slides the qingxin menu down over 400 ms, clears recordingCancelled, and shows a
 * LoveSuccessPopup with the last sent text and the peer voice URL, routing the popup's answer to
 * ChatShareCallback.
 */
package com.dalmelia.chat;

import android.view.View;

class ChatShareClickListener implements View.OnClickListener {
        final ChatActivity activity;

        ChatShareClickListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.qingxinMenuLayout.slideDown(400);
            activity.recordingCancelled = false;
            LoveSuccessPopup popup = new LoveSuccessPopup(activity);
            popup.show(activity.lastSendText, activity.peerVoiceUrl);
            popup.setListener(new ChatShareCallback(this));
        }
    }
