/*
 * Handles messages posted to the channel list screen and drops all of them once the activity is
 * flagged destroyed. What 12 applies a loaded page, and 13 restores the list after a failed load.
 * 1160 cancels auto close and restores the header, 1154 applies a praise count and rebroadcasts
 * it, and 1082 plays the like animation and posts a praise. The praise cases read their values
 * from the message Bundle.
 */
package com.dalmelia.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.TopicItem;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class ChannelListHandler extends Handler {
	final ChannelListActivity activity;
	
	ChannelListHandler (ChannelListActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (activity.destroyed == true){
			return;
		}
		Bundle data = msg.getData();
		int tid = 0;
		int praiseX = 0;
		int praiseY = 0;
		switch (msg.what){
		
		case 12: // channel list loaded
			activity.listView.setPullEnabled(true);
			int pageNumber = msg.arg1;
			int pageNumberNew = msg.arg2;
			ArrayList<TopicItem> channelList = (ArrayList<TopicItem>)msg.obj;
			// arg1 is the loaded page and arg2 the page the loader reports next. For page 1,
			// pageNo takes arg2 only while it is still 0, so pageNo 3 with arg2 2 stays 3. Any
			// other page always overwrites pageNo.
			if (pageNumber == 1){
				if (activity.pageNo == 0){
					activity.pageNo = pageNumberNew;
				}
			}
			else{
				activity.pageNo = pageNumberNew;
			}
			activity.onPageLoaded(channelList, pageNumber);
			break;
		case 13: // channel list load failed
			int fail = msg.arg1;
			if (fail == 1){
				activity.listView.scheduleHeaderRestore();
			}
			else{
				activity.listView.reset();
			}
			
			// If the list's only row is the refresh or empty placeholder, that row is swapped for
			// the more row. A list holding nothing but the more row then has pull disabled.
			if (activity.items.contains(activity.refreshItem)
					&& activity.items.size() == 1) {
				activity.items.remove(activity.refreshItem);
				activity.items.add(activity.moreItem);
			}
			if (activity.items.contains(activity.emptyItem)
					&& activity.items.size() == 1) {
				activity.items.remove(activity.emptyItem);
				activity.items.add(activity.moreItem);
			}
			
			if (activity.items.contains(activity.moreItem)
					&& activity.items.size() == 1) {
				activity.listView.setPullEnabled(false);
			}
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 1160:
			activity.cancelAutoClose();
			activity.listView.scheduleHeaderRestore();
			break;
		case 1154:
			tid = data.getInt("praisetid");
			int temp = data.getInt("praisenum");
			// A count of 0 is skipped, so neither the activity nor the EventCenter listeners see
			// it.
			if (temp != 0){
				activity.updatePraiseCount(tid, temp);
				EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, tid, temp);
			}
			
			break;
		case 1082:
			tid = data.getInt("praisetid");
			praiseX = data.getInt("praisex");
			praiseY = data.getInt("praiseY");
			if (activity.rootLayout != null){
				CommonUtils.showLikeAnimation(activity.rootLayout, activity,activity.handler, praiseX, praiseY, 3);
			}
			// The praise is posted whether or not the root layout exists; only the animation
			// depends on it.
			activity.postPraise(tid, 0);
			break;
		default:
			break;
		}
	}
}
