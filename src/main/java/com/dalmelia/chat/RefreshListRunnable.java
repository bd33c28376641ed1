/*
 * Redraws the chat list from the adapter and scrolls to its last row, which brings the newest
 * entry into view.
 */
package com.dalmelia.chat;

class RefreshListRunnable implements Runnable {

    final ChatActivity activity;

    RefreshListRunnable(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void run() {
        activity.chatAdapter.notifyDataSetChanged();
        activity.chatListView.setSelection(activity.chatListView.getCount() - 1);
    }
}
