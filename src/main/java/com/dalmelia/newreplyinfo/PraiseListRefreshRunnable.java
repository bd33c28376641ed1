/*
 * Runnable that asks the praise user list activity's handler to reload by sending message 1160
 * with whichpage 1001 in its data bundle.
 */
package com.dalmelia.newreplyinfo;

import android.os.Bundle;
import android.os.Message;

class PraiseListRefreshRunnable implements Runnable {
    final ActivityPraiseUserList list;

    PraiseListRefreshRunnable(ActivityPraiseUserList activity) {
        list = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1160;
        Bundle bundle = new Bundle();
        bundle.putInt("whichpage", 1001);
        message.setData(bundle);
        list.handler.sendMessage(message);
    }
}
