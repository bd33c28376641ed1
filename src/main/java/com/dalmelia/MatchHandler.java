/*
 * Applies worker results to a MatchActivity on this handler's looper, keyed by msg.what. 1082
 * marks a topic read and fetches its feed. 1154 applies a non-zero count and rebroadcasts it as
 * event 1001. 1090 merges a loaded topic page and 1091 repairs the list after a failed load. 1160
 * ends a refresh that produced no data. The 1090 and 1091 cases edit activity.items, activity.page
 * and activity.listView in place, so they must run on the thread that owns those views.
 */
package com.dalmelia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class MatchHandler extends Handler {
	final MatchActivity activity;

	public MatchHandler(MatchActivity activity) {
		super();
		this.activity = activity;
	}

	public MatchHandler(MatchActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		switch (msg.what) {
		case 1082:
			int tid = b.getInt("praisetid");
			int listId = b.getInt("praiselistid");
			activity.markItemRead(tid, listId);
			activity.fetchFeed(tid, listId);
			break;
		case 1154:
			tid = b.getInt("praisetid");
			int num = b.getInt("praisenum");
			listId = b.getInt("praiselistid");
			// A zero count is dropped, so neither the activity nor other EventCenter listeners
			// ever see it.
			if (num != 0) {
				activity.updateCounter(tid, num, listId);
				EventCenter.getInstance().sendMessage(1001, tid, num);
			}
			break;
		case 1090:
			activity.cancelRefresh();
			int whichPage = b.getInt("getusertopicsloadmode");
			// The topic list arrives wrapped as the single element of a parcelable list, which is
			// why element 0 is the real list.
			ArrayList<ResultHolder> topicList = (ArrayList<ResultHolder>) b
					.getParcelableArrayList("getusertopicslist")
					.get(0);
			int serverTimeOffset = b.getInt("key_offset");
			// Mode 1 (refresh) sets page and the adapter time offset only on the first load; mode
			// 2 always overwrites page. Example: page 0 with offset 20 gives page 20, and a later
			// refresh with offset 40 leaves page 20.
			if (whichPage == 1) {
				if (activity.page == 0) {
					activity.page = serverTimeOffset;
					activity.adapter
							.setServerTimeOffset(TimeAdjustStore
									.getAdjustTime(activity));
				}
			} else {
				activity.page = serverTimeOffset;
			}
			// Placeholder, empty and footer rows are taken out before applyTopics so they never
			// sit among real topic rows.
			if (activity.items.contains(activity.placeholderItem)) {
				activity.items.remove(activity.placeholderItem);
			}
			if (activity.items.contains(activity.emptyItem)) {
				activity.items.remove(activity.emptyItem);
			}
			if (activity.items.contains(activity.footerItem)) {
				activity.items.remove(activity.footerItem);
			}
			activity.listView.setPullEnabled(true);
			activity.applyTopics(topicList, whichPage);
			break;
		case 1091:
			activity.cancelRefresh();
			whichPage = b.getInt("getusertopicsloadmode");
			if (whichPage == 1) {// 下拉刷新
				activity.listView.scheduleHeaderRestore();
			} else {// 加载更多
				activity.listView.reset();
			}
			activity.listView.setPullEnabled(true);
			// A placeholder or empty row standing alone is swapped for the footer row. The third
			// check then sees that lone footer and turns pull off, because the list has nothing to
			// pull.
			if (activity.items.contains(activity.placeholderItem)
					&& activity.items.size() == 1) {
				activity.items.remove(activity.placeholderItem);
				activity.items.add(activity.footerItem);
			}
			if (activity.items.contains(activity.emptyItem)
					&& activity.items.size() == 1) {
				activity.items.remove(activity.emptyItem);
				activity.items.add(activity.footerItem);
			}
			if (activity.items.contains(activity.footerItem)
					&& activity.items.size() == 1) {
				activity.listView.setPullEnabled(false);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 1160:
			b.getInt("whichpage");
			// Message 1160 carries no data here; it only stops the refresh and restores the pull
			// header.
			activity.cancelRefresh();
			activity.listView.scheduleHeaderRestore();
			break;
		}
	}
}
