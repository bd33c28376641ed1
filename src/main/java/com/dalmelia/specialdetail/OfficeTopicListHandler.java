/*
 * Applies list-load outcomes from messages to an ActivityOfficeTopicList, changing its page index,
 * items, list view and adapter in place. Every message is dropped once the activity's destroyed
 * flag is set.
 */
package com.dalmelia.specialdetail;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class OfficeTopicListHandler extends Handler {
    final ActivityOfficeTopicList activity;

    OfficeTopicListHandler(ActivityOfficeTopicList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.destroyed)
            return;
        switch (msg.what) {
            // list loaded
            case 10:
                activity.listView.setPullEnabled(true);
                // arg2 carries the next page index and obj the parsed items.
                final int isAppend = msg.arg1;
                final int nextPageIndex = msg.arg2;
                // Parsed items
                ArrayList parsedList = (ArrayList) msg.obj;
                // arg1 == 1: appending the next page
                if (isAppend == 1) {
                    // An append sets the index only when none is recorded yet: with pageIndex 3
                    // and arg2 4 it stays 3, while a fresh load always takes arg2.
                    if (activity.pageIndex == 0) {
                        activity.pageIndex = nextPageIndex;
                    }
                } else {
                    activity.pageIndex = nextPageIndex;
                }
                activity.updateItems(parsedList, isAppend);
                break;
            // list load failed
            case 11:
                int appendMode = msg.arg1;
                // A failed append resets the list view; a failed fresh load schedules the header
                // restore instead.
                if (appendMode == 1) {
                    activity.listView.reset();
                } else {
                    activity.listView.scheduleHeaderRestore();
                }
                // A lone loading or empty placeholder is swapped for the footer item, and a lone
                // footer disables pulling, so the failure shows in the list.
                if (activity.items.contains(activity.loadingItem) && activity.items.size() == 1) {
                    activity.items.remove(activity.loadingItem);
                    activity.items.add(activity.footerItem);
                }
                if (activity.items.contains(activity.emptyItem) && activity.items.size() == 1) {
                    activity.items.remove(activity.emptyItem);
                    activity.items.add(activity.footerItem);
                }
                if (activity.items.contains(activity.footerItem) && activity.items.size() == 1) {
                    activity.listView.setPullEnabled(false);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            // reload error
            case 1160:
                activity.cancelRefresh();
                activity.listView.reset();
                break;
        }
    }
}
