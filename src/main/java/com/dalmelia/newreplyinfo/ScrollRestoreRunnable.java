/*
 * Restores the reply list to the saved jump row and offset, requests replies if that row is within
 * 6 of the end of items, then resets jumpFloor and schedules the next refresh.
 */
package com.dalmelia.newreplyinfo;

class ScrollRestoreRunnable implements Runnable {
    final ActivityReplyinfoNewVideo activity;

    ScrollRestoreRunnable(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);
        activity.replyListView.setSelectionFromTop(activity.jumpFloor, activity.jumpPosition);
        if (activity.jumpFloor + 6 >= activity.items.size()) {
            int fromFloor;
            // Loads from 10 before jumpFloor, floored at 0: jumpFloor 25 loads from 15 and
            // jumpFloor 8 loads from 0.
            if (activity.jumpFloor - 10 > 0) {
                fromFloor = activity.jumpFloor - 10;
            } else {
                fromFloor = 0;
            }
            activity.requestReplyList(2, fromFloor);
        }
        activity.jumpFloor = 0;
        activity.postRefreshDelayed();
    }
}
