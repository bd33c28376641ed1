/*
 * Runs on the thread of the activity that created it and turns message codes into activity calls:
 * 1 opens the remove dialog, 2 reloads, 6 delivers the fetched list, 7 shows the error row, and 8
 * and 9 report a removal's success or failure.
 */
package com.dalmelia.blacklist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class BlacklistHandler extends Handler {
	final BlacklistActivity activity;

	BlacklistHandler(BlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		switch (msg.what) {
		case 1: {
			int userId = b.getInt("blacklist");
			activity.removeItem(userId);
			break;
		}
		
		case 2:
			activity.resetList();
			break;
		case 6:
			ArrayList list = (ArrayList) b.getParcelableArrayList("getblacklist").get(0);
			activity.setBlacklist(list);
			break;
		case 7:
			// Acts only while loading is shown, so a late failure never wipes real rows.
			if (activity.items.contains(activity.loadingItem)) {
				activity.items.clear();
				activity.items.add(activity.errorItem);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 8:
			int userId = b.getInt("blacklist");
			activity.onRemoved(userId);
			break;
		case 9:
			userId = b.getInt("blacklist");
			activity.onRemoveFailed(userId);
			break;

		default:
			break;
		}
	}
}
