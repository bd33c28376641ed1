/*
 * Handles taps on home list rows by mapping the row's view holder to an entry in the fragment's
 * channelItems. It logs an analytics event chosen by showType. For category 23 entries it either
 * opens ChannelListActivity or, when isValidTabType rejects the type, shows an upgrade toast and
 * uses a TaskRunner.
 */
package com.dalmelia.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.TaskRunner;
import com.dalmelia.channel.ChannelListActivity;
import com.dalmelia.homepagelistview.ListItemViewHolder;
import com.dalmelia.itemcopy.HomeItem;

import com.tracking.analytics.Analytics;

public class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    public HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // The row index comes from the holder stored in the view's tag, not from the position
            // argument. Views without a holder are ignored.
            ListItemViewHolder holder = (ListItemViewHolder) view.getTag();
            if (holder != null) {
                // A stale index ends the click before get can throw. For example, itemPosition 5
                // with 5 items returns here.
                if (fragment.channelItems.size() <= holder.itemPosition) {
                    return;
                }
                HomeItem item = fragment.channelItems.get(holder.itemPosition);
                if (item == null) {
                    return;
                }
                // showType 3, 1 and 2 each log their own view event. Other types log nothing but
                // can still reach the channel step below.
                if (item.showType == 3) {
                    Analytics.onEvent(fragment.activity, "channel_video_view");
                } else if (item.showType == 1) {
                    Analytics.onEvent(fragment.activity, "channel_normal_view");
                } else if (item.showType == 2) {
                    Analytics.onEvent(fragment.activity, "channel_photo_view");
                }
                if (fragment.channelItems.size() > holder.itemPosition && item != null && item.category == 23) {
                    if (fragment.isValidTabType(item.showType)) {
                        Analytics.onEvent(fragment.activity, "channel_enter_click");
                        Intent intent = new Intent(fragment.activity, ChannelListActivity.class);
                        intent.putExtra("channel_id", item.id);
                        intent.putExtra("title", item.text);
                        // is_private is true for any replyCount other than 1, for example 0 or 2.
                        intent.putExtra("is_private", 1 != item.replyCount);
                        intent.putExtra("channel_type", item.showType);
                        fragment.startActivity(intent);
                        // The slide transition is applied right after startActivity, so it is used
                        // for entering the new activity.
                        fragment.activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
                        return;
                    }
                    // With an invalid type, a TaskRunner already running only shows a please-wait
                    // toast. Otherwise a toast says the version is too old to view this, and the
                    // runner is started with true.
                    TaskRunner updataRunner = new TaskRunner(fragment.activity);
                    if (updataRunner.isRunning()) {
                        Toast.makeText(fragment.activity, "正在升级，请稍后", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.activity, "您的版本低，需要升级才能查看", Toast.LENGTH_SHORT).show();
                        updataRunner.start(Boolean.valueOf(true));
                    }
                }
            }
        }
    }
}
