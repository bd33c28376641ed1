/*
 * Click listener on a row's comment widget that opens the reply detail screen for its captured
 * position.
 */
package com.dalmelia.channel;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;
    private final int position;

    ReplyClickListener(ChannelListAdapter adapter_, int position_) {
        adapter = adapter_;
        position = position_;
    }

    @Override
    public void onClick(View v) {
        adapter.openReply(position, v);
    }
}
