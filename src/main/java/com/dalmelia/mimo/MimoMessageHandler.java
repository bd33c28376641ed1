/*
 * Dispatches list-screen messages to MimoActivity and does nothing once the activity is marked
 * destroyed. Code 14 delivers a loaded page, 15 ends a load or refresh, 1082 carries a praise tap
 * from MimoListAdapter, 1160 cancels a pending refresh, and 1154 carries an updated praise count.
 */
package com.dalmelia.mimo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class MimoMessageHandler extends Handler {
	final MimoActivity activity;
	
	MimoMessageHandler(MimoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!activity.destroyed) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 14:
				activity.listView.setPullEnabled(true);
				int ifIn = msg.arg1;
				int currentPage = msg.arg2;
				@SuppressWarnings("unchecked")
				ArrayList<MimoItemData> mimoArrayList = (ArrayList<MimoItemData>) msg.obj;    //获取返回的帖子列表
				
				// When arg1 is 1, the page number is adopted only while page is still 0; any other
				// arg1 always overwrites it.
				if (ifIn == 1) {
					if (activity.page == 0) {
						activity.page = currentPage;
					}
				} else {
					activity.page = currentPage;
				}
				
				activity.onItemsLoaded(mimoArrayList, ifIn);
				break;
			case 15:
				if (msg.arg1 == 1) {
					activity.listView.scheduleHeaderRestore();
				} else {
					activity.listView.reset();
				}
				
				// When the list holds nothing but the head item or the empty placeholder, that
				// item is swapped for the footer item, and a list holding only the footer has
				// pulling disabled.
				if (activity.items.contains(activity.headItem) && activity.items.size() == 1) {
					activity.items.remove(activity.headItem);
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
			case 1082:
				int praiseTid = bundle.getInt("praisetid");
				int upX = bundle.getInt("praisex");
				int upY = bundle.getInt("praiseY");
				if (activity.rootLayout != null) {
					CommonUtils.showLikeAnimation(activity.rootLayout, activity, activity.mainHandler, upX, upY, 3);
				}
				activity.sendActionRequest(praiseTid, 0);
				break;
			case 1160:
				activity.cancelScheduledRefresh();
				activity.listView.scheduleHeaderRestore();
				break;
			case 1154:
			{
				int pid = bundle.getInt("praisetid");
				int num = bundle.getInt("praisenum");
				// A count of 0 is ignored; otherwise the item is updated and event 1001 is sent
				// with the new count.
				if (num != 0) {
					activity.updateItemProgress(pid, num);
					EventCenter.getInstance().sendMessage(1001, pid, num);//赞数量更新
				}
			}
				break;
			}
		}
	}
}
