/*
 * Applies worker results to a MatchActivityNew and drops every message once the activity reports
 * itself destroyed. 1082 plays a like animation at the touch point and bumps the item's count.
 * 1154 applies non-zero counts and rebroadcasts them as event 1001. 1090 hands the loaded topic
 * page and the list in msg.obj to applyTopics, and 1091 repairs the list after a failed load. 1160
 * only acts when tagged 10010, the tag MatchNewPageRunnable sends.
 */
package com.dalmelia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class MatchNewHandler extends Handler {

	final MatchActivityNew activity;

	MatchNewHandler(MatchActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Checked before anything else so late results never touch views of a destroyed activity.
		if (activity.destroyed) {
			return;
		}
		Bundle b = msg.getData();
		switch (msg.what) {
		case 1082:
			int tid = b.getInt("praisetid");
			int listId = b.getInt("praiselistid");
			int x = b.getInt("praisex");
			int y = b.getInt("praiseY");
			// Only the animation needs rootLayout; the count bump and fetch below still run
			// without it.
			if (activity.rootLayout != null) {
				CommonUtils.showLikeAnimation(activity.rootLayout, activity,
						activity.handler, x, y, 3);
			}
			activity.incrementItemCount(tid, listId);
			activity.fetchNearby(tid, listId);
			break;
		case 1154:
			tid = b.getInt("praisetid");
			int num = b.getInt("praisenum");
			listId = b.getInt("praiselistid");
			if (num != 0) {
				activity.updateCounter(tid, num, listId);
				EventCenter.getInstance().sendMessage(1001, tid, num);
			}
			break;
		case 1090:// 获取Model列表
			int whichPage = b.getInt("getusertopicsloadmode");
			ArrayList<ResultHolder> topicList = (ArrayList<ResultHolder>) b
					.getParcelableArrayList("getusertopicslist")
					.get(0);
			int serverTimeOffset = b.getInt("key_offset");
			// Mode 1 sets page and the adapter time offset only while page is still 0; mode 2
			// always takes the new offset.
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
			// msg.obj carries a second list, passed to applyTopics together with the unwrapped
			// topic list.
			ArrayList list = (ArrayList) msg.obj;
			activity.applyTopics(list, topicList, whichPage);
			break;
		case 1091:// 加载列表失败
			whichPage = b.getInt("getusertopicsloadmode");
			if (whichPage == 1) {// 下拉刷新
				activity.listView.scheduleHeaderRestore();
			} else {// 加载更多
				activity.listView.reset();
			}
			activity.listView.setPullEnabled(true);
			// A start or empty row left as the only entry is replaced by the loading row, and a
			// lone loading row turns pull off.
			if (activity.items.contains(activity.startItem)
					&& activity.items.size() == 1) {
				activity.items.remove(activity.startItem);
				activity.items.add(activity.loadingItem);
			}
			if (activity.items.contains(activity.emptyItem)
					&& activity.items.size() == 1) {
				activity.items.remove(activity.emptyItem);// 移除空布局
				activity.items.add(activity.loadingItem);
			}
			if (activity.items.contains(activity.loadingItem)
					&& activity.items.size() == 1) {
				activity.listView.setPullEnabled(false);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 1160:
			int page = b.getInt("whichpage");
			// Other tags are ignored, so only the 10010 timeout cancels its timer and restores the
			// header.
			if (page == 10010) {
				activity.cancelTimeout(10010);
				activity.listView.scheduleHeaderRestore();
			}
			break;
		}
	}
}
