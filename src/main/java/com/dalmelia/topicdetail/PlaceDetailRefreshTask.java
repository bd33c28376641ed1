/*
 * Runnable that calls onItemRemoved on the activity with the fixed code 1052.
 */
package com.dalmelia.topicdetail;

class PlaceDetailRefreshTask implements Runnable {

    final ActivityPlaceDetail activity;

    PlaceDetailRefreshTask (ActivityPlaceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.onItemRemoved(1052);
    }
}
