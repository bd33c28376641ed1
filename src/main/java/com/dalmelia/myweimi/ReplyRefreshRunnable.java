/*
 * Calls activity.onItemRemoved with the fixed code 1052 each time it runs.
 */
package com.dalmelia.myweimi;

class ReplyRefreshRunnable implements Runnable {

    final ActivityMyReply activity;
    
    ReplyRefreshRunnable(ActivityMyReply activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.onItemRemoved(1052);
    }

}
