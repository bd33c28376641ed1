/*
 * Each run drives one step of the line growth in ActivityChatAddFriendGuid. It adds 3 dp to
 * growHeight, capped at 50, and reposts itself every 20 ms. On the run after the line reaches 50
 * it shows and fades in the content and sets guidShown.
 */
package com.dalmelia.topicdetail.guid;

import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.CommonUtils;

class LineGrowRunnable implements Runnable {
    final ActivityChatAddFriendGuid guid;

    LineGrowRunnable(ActivityChatAddFriendGuid activityChatAddFriendGuid) {
        guid = activityChatAddFriendGuid;
    }

    @Override
    public void run() {
        // The line is made visible on every run, including the final and stopping runs.
        guid.lineGuid.setVisibility(View.VISIBLE);
        if (!guid.guidShown && !guid.destroyed) {
            // Starting from 0, the height goes 3, 6 and so on up to 48, then 51 is capped to 50 on
            // the 17th step, so the 18th run lands here.
            if (guid.growHeight >= 50) {
                guid.handler.removeCallbacks(this);
                guid.contentGuid.setVisibility(View.VISIBLE);
                guid.contentGuid.startAnimation(guid.fadeIn);
                guid.guidShown = true;
            } else {
                ViewGroup.LayoutParams params = guid.lineGuid.getLayoutParams();
                guid.growHeight += 3;
                if (guid.growHeight >= 50) {
                    guid.growHeight = 50;
                }
                params.height = (int) (CommonUtils.getDensity() * guid.growHeight);
                guid.lineGuid.setLayoutParams(params);
                guid.handler.postDelayed(this, 20);
            }
        } else {
            // Once the guide is shown or the activity destroyed, the run stops and drops any
            // queued copies.
            guid.handler.removeCallbacks(this);
        }
    }
}
