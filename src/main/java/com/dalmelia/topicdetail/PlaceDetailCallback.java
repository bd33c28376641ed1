/*
 * Forwards event callbacks to ActivityPlaceDetail. onStateChanged treats its argument as the id of
 * an item to remove. onResult passes a topic id and count to updateCount with list id 0. The other
 * two callbacks do nothing.
 */
package com.dalmelia.topicdetail;

import com.dalmelia.weimicreate.EventListener;

public class PlaceDetailCallback implements EventListener {

    final ActivityPlaceDetail activity;

    public PlaceDetailCallback (ActivityPlaceDetail activity){
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        this.activity.removeItemById(state);
    }

    @Override
    public void onResult(int tid, int count) {
        this.activity.updateCount(tid,count, 0);
    }

    @Override
    public void onObjectResult(int id, int status, Object obj) {

    }

    @Override
    public void onError(int tid, int error) {

    }
}
