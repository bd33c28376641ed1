/*
 * Long-press handler that posts an ACTION_LONG_PRESS ChatEvent with the message id through the
 * adapter's dispatcher.
 */
package com.dalmelia.chat;

import android.view.View;

/**
 * 消息长按监听器
 */
class MessageLongClickListener implements View.OnLongClickListener {
    final ChatAdapter owner;
    private final ChatMessage messageItem;

    MessageLongClickListener(ChatAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.messageItem = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (messageItem != null) {
            long clickedMessageId = Long.valueOf(messageItem.id);
            ChatEvent chatEvent = new ChatEvent();
            chatEvent.messageId = clickedMessageId;
            chatEvent.type = ChatEvent.ACTION_LONG_PRESS;
            owner.dispatcher.notifyChanged(chatEvent);
        }
        // false leaves the press unconsumed, unlike MessageLongClickConsumeListener, so the view
        // may still handle it as a click.
        return false;
    }
}
