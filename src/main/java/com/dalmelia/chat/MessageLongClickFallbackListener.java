/*
 * Long-press handler that posts an ACTION_SHOW_MENU_DEL_SAVE ChatEvent with the message id to the
 * adapter's dispatcher.
 */
package com.dalmelia.chat;

import android.view.View;

/**
 * 消息长按后备监听器
 */
class MessageLongClickFallbackListener implements View.OnLongClickListener {
    final ChatAdapter owner;
    private final ChatMessage messageItem;

    MessageLongClickFallbackListener(ChatAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.messageItem = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (messageItem != null) {
            long clickedMessageId = Long.valueOf(messageItem.id);
            ChatEvent chatEvent = new ChatEvent();
            chatEvent.messageId = clickedMessageId;
            chatEvent.type = ChatEvent.ACTION_SHOW_MENU_DEL_SAVE;
            owner.dispatcher.notifyChanged(chatEvent);
        }
        // Returns false, leaving the long press unconsumed, so the view's own handling, such as a
        // click on release, can still run.
        return false;
    }
}
