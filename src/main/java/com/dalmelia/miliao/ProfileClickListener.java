/*
 * Click handler getView sets on a row's tv_bfriends text; it reads the tagged row position and
 * calls notifyAddFriend.
 */
package com.dalmelia.miliao;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;

    ProfileClickListener(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.notifyAddFriend(position);

    }

}
