/*
 * Runs on the fabu activity's handler thread and turns task result messages into list changes.
 * Message 1120 delivers a page, 1121 reports a failed load, and 1082 and 1154 handle praise.
 * Messages 1150 to 1152 handle deletion, 1140 updates an item status, and 1160 ends a refresh.
 * Every message is dropped once the activity's destroyed flag is set.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class MyFabuHandler extends Handler {
	final ActivityMyFabu activity;
	
	public MyFabuHandler(ActivityMyFabu a) {
		super();
		this.activity = a;
	}
	
	public MyFabuHandler(ActivityMyFabu a, Looper looper) {
		super(looper);
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Stops results that arrive after teardown from touching released views.
		if (activity.destroyed) {
			return;
		}
		int tid;
		int listId;
	    Bundle data = msg.getData();
	    switch (msg.what) {
	    	case 1120: {
	    		this.activity.stopRefreshTimer(2);
	    		int mode = data.getInt("myweimifabumode");
	    		// The page rows are the first element of the parcelable list, read as a raw list.
	    		ArrayList list = (ArrayList) data.getParcelableArrayList("myweimifabulist").get(0);
	    		int offset = data.getInt("key_offset");
	    		// A mode 1 result takes the offset and the server time adjustment only while page
	    		// is still 0, for example page 0 with offset 20 gives page 20. Other modes always
	    		// take the offset.
	    		if (mode == 1) {
	    			if (activity.page == 0) {
	    				this.activity.page = offset;
	    				this.activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(this.activity));
	    			}
	    		}
	    		else {
	    			this.activity.page = offset;
	    		}
	    				
	    		// Placeholder rows are removed before the new rows are handed over, so they never
	    		// mix with real content.
	    		if (activity.items.contains(this.activity.loadingItem)) {
	    			this.activity.items.remove(this.activity.loadingItem);
	    		}
	    				
	    		if (this.activity.items.contains(this.activity.errorItem)) {
	    			this.activity.items.remove(this.activity.errorItem);
	    		}
	    				
	    		if (this.activity.items.contains(this.activity.emptyItem)) {
	    			this.activity.items.remove(this.activity.emptyItem);
	    		}
	    				
	    		this.activity.listView.setPullEnabled(true);
	    		this.activity.onDataLoaded(list, mode);
	    		break;
	    	}
	    	case 1121: {
	    		this.activity.stopRefreshTimer(2);
	    		int mode = data.getInt("myweimifabumode");
	    		if (mode == 1) {
	    			this.activity.listView.scheduleHeaderRestore();
	    		}
	    		else {
	    			this.activity.listView.reset();
	    		}
	    				
	    		this.activity.listView.setPullEnabled(true);
	    		// A placeholder that is the only row is replaced by the error row. If the error
	    		// row is then alone, pull is turned off again after being enabled just above.
	    		if (this.activity.items.contains(this.activity.loadingItem) && this.activity.items.size() == 1) {
	    			this.activity.items.remove(this.activity.loadingItem);
	    			this.activity.items.add(this.activity.errorItem);
	    		}
	    				
	    		if (this.activity.items.contains(this.activity.emptyItem) && this.activity.items.size() == 1) {
	    			this.activity.items.remove(this.activity.emptyItem);
	    			this.activity.items.add(this.activity.errorItem);
	    		}
	    				
	    		if (this.activity.items.contains(this.activity.errorItem) && this.activity.items.size() == 1) {
	    			this.activity.listView.setPullEnabled(false);
	    		}
	    				
	    		this.activity.adapter.notifyDataSetChanged();
	    		break;
	    	}
	    	case 1082: {
	    		tid = data.getInt("praisetid");
	    		listId = data.getInt("praiselistid");
	    		int x = data.getInt("praisex");
	    		int y = data.getInt("praiseY");
                // The like animation runs only when the root layout exists; the count change and
                // submit happen either way.
                if (this.activity.rootLayout != null) {
	                CommonUtils.showLikeAnimation(this.activity.rootLayout, activity, this.activity.handler, x, y, 3);
                }
	    		this.activity.incrementLikeCount(tid, listId);
	    		this.activity.submitAction(tid, listId);
	    		break;
	    	}
	    	case 1150: {
	    		tid = data.getInt("deletetid");
	    		listId = data.getInt("deletelistid");
	    		// Only positive ids on list 2 are removed. The removal is then broadcast as
	    		// message 1003 and confirmed with a toast.
	    		if (tid > 0 && listId == 2) {
	    			this.activity.removeItemSafely(tid);
	    			EventCenter.getInstance().sendMessage(1003, tid, 0);
	    			Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
	    		}
	    		break;
	    	}
	    	case 1151: {
                tid = data.getInt("deletetid");
                listId = data.getInt("deletelistid");
                if (tid > 0 && listId == 2) {
                    Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
                }
                break;
	    	}
	    	case 1152: {
	    		tid = data.getInt("deletetid");
	    		listId = data.getInt("deletelistid");
	    		if (tid > 0 && listId == 2) {
	    			this.activity.deleteMyFabu(tid, listId);
	    		}
	    		break;
	    	}
	    	case 1154: {
	    		tid = data.getInt("praisetid");
                int praiseNum = data.getInt("praisenum");
                listId = data.getInt("praiselistid");
                // A zero count is ignored; any other value updates the rows and is broadcast as
                // message 1001.
                if (praiseNum != 0) {
                	this.activity.updateCounts(tid, praiseNum, listId);
                	EventCenter.getInstance().sendMessage(1001, tid, praiseNum);
                }
	    		break;
	    	}
	    	case 1140: {
	    		data.getInt("replyinfo_pid");
	    		ArrayList topicList = data.getParcelableArrayList("topicinfo");
	    		if (topicList != null) {
	    			// Only the first entry is used, and a null entry ends handling without a
	    			// status change.
	    			ReplyDetail detail = (ReplyDetail) topicList.get(0);
	    			if (detail == null) return;
	    			this.activity.updateItemStatus(detail.getId(), detail.getStatus());
	    		}
	    		break;
	    	}
	    	case 1160: {
	    		// Only page 2 stops the refresh timer and restores the header.
	    		if (data.getInt("whichpage") == 2) {
                    this.activity.stopRefreshTimer(2);
                    this.activity.listView.scheduleHeaderRestore();
	    		}
	    	}
	    }
	}
}
