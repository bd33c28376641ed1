/*
 * Opens UserActivityNew for the sender of the message at the adapter position stored in the
 * clicked view's tag, passing the uid as a String extra.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.view.View;

import com.dalmelia.user.UserActivityNew;

/**
 * 点击 → 按 View tag 中的位置打开对应用户的个人页
 */
class UserProfileClickListener implements View.OnClickListener {
    final ChatAdapter owner;

    UserProfileClickListener(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; out-of-range positions and a senderUid at or below zero are
        // ignored.
        int position = (Integer) v.getTag();
        if (position < 0 || position >= owner.messages.size()) return;
        ChatMessage item = owner.messages.get(position);
        if (item == null || item.senderUid <= 0) return;
        Intent intent = new Intent(owner.context, UserActivityNew.class);
        intent.putExtra("number", String.valueOf(item.senderUid));
        owner.context.startActivity(intent);
    }
}
