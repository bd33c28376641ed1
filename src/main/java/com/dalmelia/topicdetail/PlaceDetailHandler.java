/*
 * Applies the results of background work to ActivityPlaceDetail's list screen, chosen by msg.what.
 * Code 1070 delivers a page of topics and 1071 swaps lone placeholders for the retry row. Code
 * 1082 plays a like with its tap coordinates, 1154 applies an updated like count, and 1160 stops
 * auto refresh. Each branch reads its inputs from the message Bundle and writes straight to the
 * activity's fields and views, so the handler's looper must be the main one.
 */
package com.dalmelia.topicdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class PlaceDetailHandler extends Handler {

    final ActivityPlaceDetail activity;

    public PlaceDetailHandler(ActivityPlaceDetail activity) {
        this.activity = activity;
    }

    public PlaceDetailHandler(ActivityPlaceDetail activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1070: {
                int mode = b.getInt("pagenearbykeyloadmode");
                // Only mode 1 updates the location label, and only with a non-empty address.
                if (mode == 1) {
                    this.activity.label = b.getString("pagenearbykeyaddress");
                    if (this.activity.label != null && this.activity.label.length() > 0) {
                        this.activity.locationText.setText(this.activity.label);
                    }
                }
                this.activity.stopAutoRefresh();
                // The topics arrive wrapped: element 0 of the parcelable list is itself the topic
                // ArrayList, so an empty or missing outer list throws.
                ArrayList topics = (ArrayList) b.getParcelableArrayList("pagenearbykeynearbylist").get(0);
                int offset = b.getInt("key_offset");
                // In mode 1 the offset is stored only while page is still 0, which is also when
                // the server time offset is given to the adapter; other modes always take the new
                // offset. For example, a mode-1 result with offset 20 sets page to 20 the first
                // time and is ignored after that.
                if (mode == 1) {
                    if (this.activity.page == 0) {
                        this.activity.page = offset;
                        this.activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(this.activity));
                    }
                } else {
                    this.activity.page = offset;
                }

                // The loading, empty and retry rows are removed first, so applyTopicItems receives
                // a list without placeholders.
                if (this.activity.items.contains(this.activity.loadingItem)) {
                    this.activity.items.remove(this.activity.loadingItem);
                }
                if (this.activity.items.contains(this.activity.emptyItem)) {
                    this.activity.items.remove(this.activity.emptyItem);
                }
                if (this.activity.items.contains(this.activity.retryItem)) {
                    this.activity.items.remove(this.activity.retryItem);
                }
                this.activity.listView.setPullEnabled(true);
                this.activity.applyTopicItems(topics, mode);
                // The success toast and the stop of the refresh animation happen only for loads
                // made while refreshing is true.
                if (this.activity.refreshing == true) {
                    this.activity.stopRefreshAnimation();
                    Toast.makeText(this.activity, "刷新成功", Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case 1071: {
                this.activity.stopAutoRefresh();
                int mode = b.getInt("pagenearbykeyloadmode");
                if (mode == 1 && this.activity.autoRefreshEnabled) {
                    this.activity.stopAutoRefresh();
                }
                // Mode 1 schedules a header restore; other modes reset the list view instead.
                if (mode == 1) {
                    this.activity.listView.scheduleHeaderRestore();
                } else {
                    this.activity.listView.reset();
                }
                this.activity.listView.setPullEnabled(true);
                // A loading or empty row that is the only item is replaced by the retry row;
                // placeholders next to real items are left alone.
                if (this.activity.items.contains(this.activity.loadingItem) && this.activity.items.size() == 1) {
                    this.activity.items.remove(this.activity.loadingItem);
                    this.activity.items.add(this.activity.retryItem);
                }

                if (this.activity.items.contains(this.activity.emptyItem) && this.activity.items.size() == 1) {
                    this.activity.items.remove(this.activity.emptyItem);
                    this.activity.items.add(this.activity.retryItem);
                }
                // Pull-to-refresh is turned off while the retry row is the only item.
                if (this.activity.items.contains(this.activity.retryItem) && this.activity.items.size() == 1) {
                    this.activity.listView.setPullEnabled(false);
                }
                this.activity.adapter.notifyDataSetChanged();
                if (this.activity.refreshing == true) {
                    this.activity.stopRefreshAnimation();
                }
                break;
            }

            case 1082: {
                int praisedTid = b.getInt("praisetid");
                int praiselistid = b.getInt("praiselistid");
                int x = b.getInt("praisex");
                int y = b.getInt("praiseY");
                // The animation needs the root layout; without it the like is still counted and
                // submitted.
                if (this.activity.rootLayout != null) {// 点赞动画
                    CommonUtils.showLikeAnimation(this.activity.rootLayout, this.activity,
                            this.activity.callback, x, y, 3);
                }
                this.activity.updateUnreadCount(praisedTid, praiselistid);
                this.activity.submitAction(praisedTid, praiselistid);
                break;
            }

            case 1154: {
                int tid = b.getInt("praisetid");
                int total = b.getInt("praisenum");
                int listid = b.getInt("praiselistid");
                // A total of 0 is ignored. Otherwise the count is updated in the list and
                // broadcast as MSG_RESULT with the tid and total.
                if (total != 0) {
                    this.activity.updateCount(tid, total, listid);
                    EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, tid, total);
                }
                break;
            }

            case 1160: {
                b.getInt("whichpage");
                this.activity.stopAutoRefresh();
                // Sent by PlaceDetailMessageTask; this branch leaves the item list untouched.
                this.activity.listView.scheduleHeaderRestore();
                break;
            }
            default:
                break;
        }
    }
}
