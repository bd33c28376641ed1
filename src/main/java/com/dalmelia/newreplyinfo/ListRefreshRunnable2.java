/*
 * Sets the activity list view's footer margin to 1 whenever this runnable runs.
 */
package com.dalmelia.newreplyinfo;

class ListRefreshRunnable2 implements Runnable {
    final ActivityReplyinfoNew activity;

    ListRefreshRunnable2(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        activity.listView.setFooterMargin(1);
    }
}
