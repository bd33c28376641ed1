/*
 * Sends the typed text as a chat message, unless secret mode is on, in which case the secret mode
 * dialog is shown instead. The text is added locally as type 2 through sendMessage, whose returned
 * id is passed to a SecretChatSendTask. That task is started by a LoadingTask and carries the
 * encoded TYPE_TEXT payload, the peer uid and the numeric topic id.
 */
package com.dalmelia.chat;

import android.view.View;

import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.LoadingTask;

class SendClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.secretModeOn) {
            this.activity.showSecretModeDialog();
            return;
        }
        com.c.a.e.a(MyApplication.getInstance(), this.activity.myUidString);
        com.c.a.e.e(MyApplication.getInstance(), "message");
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.content = this.activity.inputEdit.getText().toString();
        // The input is cleared before the length check, so an empty field is reset but nothing is
        // sent.
        this.activity.inputEdit.setText("");
        if (chatMessage.content.length() > 0) {
            chatMessage.fromSelf = true;
            chatMessage.senderUid = this.activity.myUid;
            chatMessage.type = 2;
            // A timestamp is inserted relative to the last message's id before the new message is
            // added; it is skipped on an empty list.
            if (this.activity.messageList.size() > 0) {
                this.activity.addTimeStamp(System.currentTimeMillis(), this.activity.messageList.get(this.activity.messageList.size() - 1).id, true);
            }
            long messageId = this.activity.sendMessage(chatMessage);
            // The warning tip is added only once, because the flag is cleared on first use.
            if (this.activity.showReactionTip) {
                this.activity.showReactionTip = false;
                this.activity.addTipMessage("微密提示：发送反感内容可能会被对方拉黑\n多次被拉黑者将永久禁止使用密聊功能");
            }
            LoadingTask loader = new LoadingTask(this.activity);
            MessagePayload messagePayload = new MessagePayload();
            messagePayload.content = chatMessage.content;
            messagePayload.type = MessageCodec.TYPE_TEXT;
            String encoded = MessageCodec.serializeMessage(messagePayload);
            // The local message id is passed to the send task so it can refer to the message added
            // above.
            loader.start(new SecretChatSendTask(this.activity, encoded, this.activity.peerUid, Integer.valueOf(this.activity.topicId).intValue(), messageId));
        }
    }
}
