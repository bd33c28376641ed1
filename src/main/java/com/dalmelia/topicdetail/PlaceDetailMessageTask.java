/*
 * Runnable that sends an empty message with what 1160 through the activity's callback;
 * PlaceDetailHandler treats that code as stop auto refresh and restore the header.
 */
package com.dalmelia.topicdetail;

import android.os.Message;

class PlaceDetailMessageTask implements Runnable {

    final ActivityPlaceDetail activity;

    PlaceDetailMessageTask(ActivityPlaceDetail activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Message placesMessage = new Message();
        placesMessage.what = 1160;
        this.activity.callback.sendMessage(placesMessage);
    }
}
