/*
 * Long-press handler that posts an ACTION_SHOW_MENU_DEL ChatEvent with the message id to the
 * adapter's dispatcher.
 */
package com.dalmelia.chat;

import android.view.View;

/**
 * 消息长按消费监听器
 */
class MessageLongClickConsumeListener implements View.OnLongClickListener {
    final ChatAdapter owner;
    private final ChatMessage messageItem;

    MessageLongClickConsumeListener(ChatAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.messageItem = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (messageItem != null) {
            long clickedMessageId = Long.valueOf(messageItem.id);
            ChatEvent chatEvent = new ChatEvent();
            chatEvent.messageId = clickedMessageId;
            chatEvent.type = ChatEvent.ACTION_SHOW_MENU_DEL;
            owner.dispatcher.notifyChanged(chatEvent);
        }
        // Returns true even for a null message, consuming the long press so the view does not go
        // on to treat the press as a click.
        return true;
    }
}
