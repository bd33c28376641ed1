package com.dalmelia.chat;

import android.view.View;

/**
 * 消息点击监听器
 */
class MessageClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage messageItem;

    MessageClickListener(ChatAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.messageItem = item;
    }

    @Override
    public void onClick(View v) {
        if (messageItem == null) return;
        long clickedMessageId = Long.valueOf(messageItem.id);

        // Post click event to the observers
        ChatEvent chatEvent = new ChatEvent();
        chatEvent.messageId = clickedMessageId;

        // Types 6 and 3 map to ACTION_RESEND, the same as the fallback. Only 12 and 15 get their
        // own actions.
        if (messageItem.type == 6 || messageItem.type == 3) {
            chatEvent.type = ChatEvent.ACTION_RESEND;
        } else if (messageItem.type == 12) {
            chatEvent.type = ChatEvent.ACTION_SEND_IMAGE;
        } else if (messageItem.type == 15) {
            chatEvent.type = ChatEvent.ACTION_SEND_VOICE;
        } else {
            chatEvent.type = ChatEvent.ACTION_RESEND;
        }

        // Observers of the owner's dispatcher receive the event synchronously, on this thread.
        owner.dispatcher.notifyChanged(chatEvent);
    }
}
