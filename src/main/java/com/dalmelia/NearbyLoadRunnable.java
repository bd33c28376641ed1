/*
 * Runnable that calls ActivityNearbyUserList.loadData with 0, so that load can be posted or
 * scheduled as a task.
 */
package com.dalmelia;

class NearbyLoadRunnable implements Runnable {
    final ActivityNearbyUserList activity;

    NearbyLoadRunnable(ActivityNearbyUserList activityNearbyUserList) {
        activity = activityNearbyUserList;
    }

    @Override
    public void run() {
        activity.loadData(0);
    }
}
