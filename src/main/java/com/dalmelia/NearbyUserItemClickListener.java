/*
 * Forwards the tapped row's adapter position unchanged to openUser and ignores the view and row
 * id, so openUser must interpret the position against its own list.
 */
package com.dalmelia;

import android.view.View;
import android.widget.AdapterView;

class NearbyUserItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityNearbyUserList activity;

    NearbyUserItemClickListener(ActivityNearbyUserList activityNearbyUserList) {
        this.activity = activityNearbyUserList;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position,
            long id) {
        this.activity.openUser(position);
    }
}
