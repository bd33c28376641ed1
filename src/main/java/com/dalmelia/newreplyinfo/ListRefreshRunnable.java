/*
 * Runnable that, when run, sets the footer margin of the activity's reply list view to 1.
 */
package com.dalmelia.newreplyinfo;

class ListRefreshRunnable implements Runnable {
    final ActivityReplyinfoNewVideo activity;

    ListRefreshRunnable(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.replyListView.setFooterMargin(1);
    }
}
