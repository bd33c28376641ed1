/*
 * Posts an ACTION_VIEW_BIG_IMAGE ChatEvent with the clicked message's id to the owning
 * ChatAdapter's dispatcher.
 */
package com.dalmelia.chat;

import android.view.View;

/**
 * 消息默认点击监听器
 */
class MessageDefaultClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage messageItem;

    /**
     * Owner and message are fixed at construction; a null message makes every click a no-op.
     */
    MessageDefaultClickListener(ChatAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.messageItem = item;
    }

    @Override
    public void onClick(View v) {
        if (messageItem != null) {
            long clickedMessageId = messageItem.id;
            ChatEvent chatEvent = new ChatEvent();
            chatEvent.messageId = clickedMessageId;
            // ACTION_VIEW_BIG_IMAGE is posted for every message type. Only a null message is ignored.
            chatEvent.type = ChatEvent.ACTION_VIEW_BIG_IMAGE;
            owner.dispatcher.notifyChanged(chatEvent);
        }
    }
}
