/*
 * Turns numbered messages into changes to HotWeekActivity's list state, adapter and
 * pull-to-refresh list view, ignoring all of them once the activity is destroyed. Load results
 * (1080) and load failures (1081) both cancel the refresh and manage three marker items kept in
 * the items list: headerItem, emptyItem and footerItem. The remaining cases update one item's
 * count or status, play a like animation, or end the refresh when 1160 arrives for page 2 from
 * HotWeekPageRunnable.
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

class HotWeekHandler extends Handler {
	
	final HotWeekActivity activity;
	
	public HotWeekHandler(HotWeekActivity activity) {
		super();
		this.activity = activity;
	}
	
	public HotWeekHandler(HotWeekActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.destroyed) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1080:
			// This case reads the pagediscoverkey keys, while the failure case reads
			// pagehotkeyloadmode, so senders must use the matching key for each.
			int pagediscoverkeyloadmode = data.getInt("pagediscoverkeyloadmode");
			activity.cancelRefresh(2);
			// The list under pagediscoverkeylist must be non-empty; its first element is itself
			// the list of loaded items.
			ArrayList pagediscoverkeyinnerlist = (ArrayList) data.getParcelableArrayList("pagediscoverkeylist").get(0);
			// Only mode 1 refreshes the adapter's server time offset; no page offset is kept here.
			if (pagediscoverkeyloadmode == 1) {
				activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(activity));
			}
			ArrayList<Integer> deletelistid = data.getIntegerArrayList("deletelistid");
			// All three markers are removed before refreshItemsByIds applies deletelistid and
			// onDataLoaded adds the new items.
			if (activity.items.contains(activity.headerItem)) {
				activity.items.remove(activity.headerItem);
			}
			if (activity.items.contains(activity.emptyItem)) {
				activity.items.remove(activity.emptyItem);
			}
			if (activity.items.contains(activity.footerItem)) {
				activity.items.remove(activity.footerItem);
			}
			activity.listView.setPullEnabled(true);
			activity.refreshItemsByIds(deletelistid);
			activity.onDataLoaded(pagediscoverkeyinnerlist, pagediscoverkeyloadmode);
			break;
		case 1081:
			int loadMode = data.getInt("pagehotkeyloadmode");
			activity.cancelRefresh(2);
			// Mode 1 schedules a header restore on the list view; any other mode resets it.
			if (loadMode == 1) {
				activity.listView.scheduleHeaderRestore();
			} else {
				activity.listView.reset();
			}
			activity.listView.setPullEnabled(true);
			// A list holding only headerItem or emptyItem has it swapped for footerItem; a list
			// holding only footerItem then gets pull disabled.
			if (activity.items.contains(activity.headerItem) && activity.items.size() == 1) {
				activity.items.remove(activity.headerItem);
				activity.items.add(activity.footerItem);
			}
			if (activity.items.contains(activity.emptyItem) && activity.items.size() == 1) {
				activity.items.remove(activity.emptyItem);
				activity.items.add(activity.footerItem);
			}
			if (activity.items.contains(activity.footerItem) && activity.items.size() == 1 ) {
				activity.listView.setPullEnabled(false);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 1082:
			int praisetid = data.getInt("praisetid");
			int praiselistid = data.getInt("praiselistid");
			int x = data.getInt("praisex");
			int y = data.getInt("praiseY");
			// Without rootLayout the animation is skipped, but marking the item and sending the
			// action still run.
			if (activity.rootLayout != null) {
				CommonUtils.showLikeAnimation(activity.rootLayout, activity, activity.handler, x,
						y, 3);
			}
			activity.markItemRead(praisetid, praiselistid);
			activity.sendItemAction(praisetid, praiselistid);
			break;
		case 1154:
			int numpraisetid = data.getInt("praisetid");
			int numpraisenum = data.getInt("praisenum");
			int listid = data.getInt("praiselistid");
			// A zero praisenum is ignored; otherwise the count is updated and event 1001 is
			// broadcast through EventCenter with the tid and the count.
			if (numpraisenum != 0) {
				activity.updateItemCount(numpraisetid, numpraisenum, listid);
				EventCenter.getInstance().sendMessage(1001, 
						numpraisetid, numpraisenum);
						
			}
			break;
		case 1160:
			int whichpage = data.getInt("whichpage");
			if (whichpage == 2) {
				activity.cancelRefresh(2);
				activity.listView.scheduleHeaderRestore();
			}
			break;
		case 1140:
			data.getInt("replyinfo_pid");
			// Only the first ReplyDetail in topicinfo is used, its id and status going to
			// updateItemStatus; a missing list or a null first element changes nothing.
			ArrayList replytopicinfo = data.getParcelableArrayList("topicinfo");
			if (replytopicinfo != null) {
				ReplyDetail replyDetail = (ReplyDetail) replytopicinfo.get(0);
				if (replyDetail != null) {
					int replyId = replyDetail.getId();
					int status = replyDetail.getStatus();
					activity.updateItemStatus(replyId, status);
				}
			}
			
			break;
		default:
			break;
		}
	}
}
