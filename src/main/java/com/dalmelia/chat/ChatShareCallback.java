/*
 * Handles the answer to the LoveSuccessPopup shown by ChatShareClickListener: accepting opens
 * ActivityMiyouQuan from the chat activity, and rejecting does nothing.
 */
package com.dalmelia.chat;

import android.content.Intent;

import com.dalmelia.miyou.ActivityMiyouQuan;

class ChatShareCallback implements ActionCallback {
        final ChatShareClickListener owner;

        ChatShareCallback(ChatShareClickListener listener) {
            this.owner = listener;
        }

        @Override
        public void onAccept() {
            owner.activity.startActivity(new Intent(owner.activity, ActivityMiyouQuan.class));
        }

        @Override
        public void onReject() {
        }
    }
