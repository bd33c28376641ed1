/*
 * Handler that applies the outcomes of nearby-user loads to ActivityNearbyUserList on its looper's
 * thread. Messages 6 and 7 read a load mode from the bundle, and both cancel timeout 1001 and
 * re-enable pulling. Case 6 updates the page offset, removes the loading, footer and no-data rows
 * from the shared items list, then passes the users to handleResult. Case 7 restores the header or
 * resets the list and turns a lone placeholder row into the footer. Case 1160 with whichpage 1001
 * only cancels the timeout and restores the header.
 */
package com.dalmelia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class NearbyUserHandler extends Handler {
    final ActivityNearbyUserList activity;

    public NearbyUserHandler(ActivityNearbyUserList activityNearbyUserList) {
        this.activity = activityNearbyUserList;
    }

    public NearbyUserHandler(ActivityNearbyUserList activityNearbyUserList, Looper looper) {
        super(looper);
        this.activity = activityNearbyUserList;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle data = message.getData();
        switch (message.what) {
            case 6: {
                int loadMode = data.getInt("getusertopicsloadmode");
                this.activity.cancelTimeout(1001);
                ArrayList users = data.getParcelableArrayList("getnearbyuserlist");
                int offset = data.getInt("key_offset");
                // In mode 1 the offset is taken only while page is still 0, so a later mode-1
                // result does not overwrite it; any other mode always takes the new offset.
                // Example: page 0 with offset 20 becomes 20, then mode 1 with offset 40 keeps 20,
                // while mode 2 with offset 40 sets 40.
                if (loadMode == 1) {
                    if (this.activity.page == 0) {
                        this.activity.page = offset;
                    }
                } else {
                    this.activity.page = offset;
                }
                this.activity.listView.setPullEnabled(true);
                // Each of the three placeholder rows is removed before notifyDataSetChanged and
                // handleResult, so handleResult starts from a list that has none of them.
                if (this.activity.items.contains(this.activity.loadingItem)) {
                    this.activity.items.remove(this.activity.loadingItem);
                }
                if (this.activity.items.contains(this.activity.footerItem)) {
                    this.activity.items.remove(this.activity.footerItem);
                }
                if (this.activity.items.contains(this.activity.noDataItem)) {
                    this.activity.items.remove(this.activity.noDataItem);
                }
                this.activity.adapter.notifyDataSetChanged();
                this.activity.handleResult(users, loadMode);
                break;
            }
            case 7: {
                int loadMode = data.getInt("getusertopicsloadmode");
                this.activity.cancelTimeout(1001);
                if (loadMode == 1) {
                    this.activity.listView.scheduleHeaderRestore();
                } else {
                    this.activity.listView.reset();
                }
                this.activity.listView.setPullEnabled(true);
                // Each check fires only when the placeholder is the only item, and then the footer
                // takes its place. A lone footer disables pulling, so an empty result shows a
                // single footer row that cannot be pulled.
                if ((this.activity.items.contains(this.activity.loadingItem))
                        && (this.activity.items.size() == 1)) {
                    this.activity.items.remove(this.activity.loadingItem);
                    this.activity.items.add(this.activity.footerItem);
                }
                if ((this.activity.items.contains(this.activity.noDataItem))
                        && (this.activity.items.size() == 1)) {
                    this.activity.items.remove(this.activity.noDataItem);
                    this.activity.items.add(this.activity.footerItem);
                }
                if ((this.activity.items.contains(this.activity.footerItem))
                        && (this.activity.items.size() == 1)) {
                    this.activity.listView.setPullEnabled(false);
                }
                this.activity.adapter.notifyDataSetChanged();
                break;
            }
            case 1160:
                if (data.getInt("whichpage") == 1001) {
                    this.activity.cancelTimeout(1001);
                    this.activity.listView.scheduleHeaderRestore();
                }
                break;
            default:
                break;
        }
    }
}
