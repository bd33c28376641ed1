/*
 * Runnable that marks the activity as refreshing, reloads page 0, then drops pending refreshTask
 * callbacks from refreshHandler.
 */
package com.dalmelia.topicdetail;

class PlaceDetailResetTask implements Runnable {

    final ActivityPlaceDetail activity;

    PlaceDetailResetTask (ActivityPlaceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before loadPage so that PlaceDetailHandler later stops the refresh animation.
        this.activity.refreshing = true;
        this.activity.loadPage(0);
        this.activity.refreshHandler.removeCallbacks(this.activity.refreshTask);
    }
}
