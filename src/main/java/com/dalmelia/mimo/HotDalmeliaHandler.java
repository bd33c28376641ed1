/*
 * Turns numbered messages into changes to HotDalmeliaActivity's list state: its items, page
 * offset, adapter and pull-to-refresh list view. The no-argument constructor binds to the looper
 * of the thread that creates it; the other takes an explicit Looper. Load results (1060) and load
 * failures (1061) both stop the refresh and manage three marker items kept in the items list:
 * placeholderItem, emptyItem and loadingItem. The remaining cases update one item's counter or
 * status, or play a like animation.
 */
package com.dalmelia.mimo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

/**
 * Handler for HotDalmeliaActivity. Each case reads fixed Bundle keys, so senders must use exactly
 * these key strings.
 */
class HotDalmeliaHandler extends Handler {
	
	final HotDalmeliaActivity activity;
	
	public HotDalmeliaHandler(HotDalmeliaActivity activity) {
		super();
		this.activity = activity;
	}
	
	public HotDalmeliaHandler(HotDalmeliaActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Drops every message once the activity is marked destroyed, so queued messages do not
		// touch its views afterwards.
		if (activity.destroyed) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1060:
			int pagediscoverkeyloadmode = data.getInt("pagehotkeyloadmode");
			activity.stopRefresh(2);
			// The sender must put a non-empty list under pagehotkeyhotlist; its first element is
			// itself the list of loaded items.
			ArrayList pagediscoverkeyinnerlist = (ArrayList) data.getParcelableArrayList("pagehotkeyhotlist").get(0);
			int keyoffset = data.getInt("key_offset");
			// With mode 1 the offset is taken only while page is still 0, and only that first load
			// sets the adapter's server time offset; any other mode always overwrites page.
			// Example: page 0, key_offset 20, mode 1 gives page 20; a later mode-1 message with
			// offset 40 leaves page at 20.
			if (pagediscoverkeyloadmode == 1) {
				if (activity.page == 0) {
					activity.page = keyoffset;
					activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(activity));
				}
			} else {
				activity.page = keyoffset;
			}
			ArrayList<Integer> deletelistid = data.getIntegerArrayList("deletelistid");
			// All three markers are removed before the data is applied, and refreshItemsByIds
			// handles deletelistid before onDataLoaded adds the new items.
			if (activity.items.contains(activity.placeholderItem)) {
				activity.items.remove(activity.placeholderItem);
			}
			if (activity.items.contains(activity.emptyItem)) {
				activity.items.remove(activity.emptyItem);
			}
			if (activity.items.contains(activity.loadingItem)) {
				activity.items.remove(activity.loadingItem);
			}
			activity.listView.setPullEnabled(true);
			activity.refreshItemsByIds(deletelistid);
			activity.onDataLoaded(pagediscoverkeyinnerlist, pagediscoverkeyloadmode);
			break;
		case 1061:
			int loadMode = data.getInt("pagehotkeyloadmode");
			activity.stopRefresh(2);
			// Mode 1 schedules a header restore on the list view; any other mode resets it.
			if (loadMode == 1) {
				activity.listView.scheduleHeaderRestore();
			} else {
				activity.listView.reset();
			}
			activity.listView.setPullEnabled(true);
			// A list holding only the placeholder or the empty marker has it swapped for
			// loadingItem; a list holding only loadingItem then gets pull disabled, so a failed
			// load on an empty list leaves one loading row that cannot be pulled.
			if (activity.items.contains(activity.placeholderItem) && activity.items.size() == 1) {
				activity.items.remove(activity.placeholderItem);
				activity.items.add(activity.loadingItem);
			}
			if (activity.items.contains(activity.emptyItem) && activity.items.size() == 1) {
				activity.items.remove(activity.emptyItem);
				activity.items.add(activity.loadingItem);
			}
			if (activity.items.contains(activity.loadingItem) && activity.items.size() == 1 ) {
				activity.listView.setPullEnabled(false);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 1082:
			int praisetid = data.getInt("praisetid");
			int praiselistid = data.getInt("praiselistid");
			int x = data.getInt("praisex");
			int y = data.getInt("praiseY");
			// Without rootLayout the animation is skipped, but the count update and the request
			// still run.
			if (activity.rootLayout != null) {
				CommonUtils.showLikeAnimation(activity.rootLayout, activity, activity.uiHandler, x,
						y, 3);
			}
			// Updates the local item first, then sends the action request for the same tid and
			// list id.
			activity.incrementItemCount(praisetid, praiselistid);
			activity.sendActionRequest(praisetid, praiselistid);
			break;
		case 1154:
			int numpraisetid = data.getInt("praisetid");
			int numpraisenum = data.getInt("praisenum");
			int listid = data.getInt("praiselistid");
			// A zero praisenum is ignored; otherwise the item counter is updated and event 1001 is
			// broadcast through EventCenter with the tid and the count.
			if (numpraisenum != 0) {
				activity.updateItemCounter(numpraisetid, numpraisenum, listid);
				EventCenter.getInstance().sendMessage(1001, 
						numpraisetid, numpraisenum);
						
			}
			break;
		case 1160:
			int whichpage = data.getInt("whichpage");
			// Only page 2, as sent by HotDalmeliaPageRunnable, stops the refresh.
			if (whichpage == 2) {
				activity.stopRefresh(2);
				activity.listView.scheduleHeaderRestore();
			}
			break;
		case 1140:
			data.getInt("replyinfo_pid");
			// Only the first ReplyDetail in topicinfo is used, its id and status going to
			// updateItemValue; a missing list or a null first element changes nothing.
			ArrayList replytopicinfo = data.getParcelableArrayList("topicinfo");
			if (replytopicinfo != null) {
				ReplyDetail replyDetail = (ReplyDetail) replytopicinfo.get(0);
				if (replyDetail != null) {
					int replyId = replyDetail.getId();
					int status = replyDetail.getStatus();
					activity.updateItemValue(replyId, status);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	
}
