/*
 * Click handler for a row's add area: reads the row position getView stored in the tag and calls
 * notifyAddFriend.
 */
package com.dalmelia.miliao;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;

    AddFriendClickListener(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.notifyAddFriend(position);
    }
}
