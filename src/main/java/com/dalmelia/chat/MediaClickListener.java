/*
 * Turns a click on a chat message into an ACTION_PLAY_VOICE ChatEvent with the message id, posted
 * to the owning ChatAdapter's dispatcher.
 */
package com.dalmelia.chat;

import android.view.View;

/**
 * 多媒体点击监听器
 */
class MediaClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage messageItem;

    /**
     * The message is fixed at construction, so the listener reports only the row it was built for.
     */
    MediaClickListener(ChatAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.messageItem = item;
    }

    @Override
    public void onClick(View v) {
        if (messageItem == null) return;
        // Only types 13 to 15 inclusive post ACTION_PLAY_VOICE, and other types ignore the click.
        if (messageItem.type >= 13 && messageItem.type <= 15) {
            long clickedMessageId = Long.valueOf(messageItem.id);
            ChatEvent chatEvent = new ChatEvent();
            chatEvent.messageId = clickedMessageId;
            chatEvent.type = ChatEvent.ACTION_PLAY_VOICE;
            owner.dispatcher.notifyChanged(chatEvent);
        }
    }
}
