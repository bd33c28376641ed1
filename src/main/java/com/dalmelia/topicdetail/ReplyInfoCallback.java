/*
 * Receives event-center results for the reply activity. Counts go into the activity through
 * updateCount or updateReplyCount, and the visible item is rebound only when the event id equals
 * the current item's tid. onStateChanged does nothing.
 */
package com.dalmelia.topicdetail;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class ReplyInfoCallback implements EventListener {
	final ActivityReplyInfo activity;
	
	public ReplyInfoCallback(ActivityReplyInfo activity){
		this.activity=activity;
	}
	
	@Override
	public void onStateChanged(int newState) {
	}

	@Override
	public void onResult(int id, int count) {
		activity.updateCount(id, count);
		if (id == activity.currentItem.tid){
			activity.bindItem(activity.currentItem);
		}
	}

	@Override
	public void onObjectResult(int id, int errCode, Object message) {
		// Only ids 2 to 4 with errCode 0 get past these checks, and only id 4 acts: its content is
		// parsed as a tid, and a non-numeric content throws NumberFormatException.
		if(id >= 2 && 
		        id <= 4){
		    if(errCode == 0){
		        if(id == 4) {
			        ResultMessage msg = (ResultMessage) message;
			        int tid = Integer.valueOf(msg.content);
			        if(activity.loadedIds.contains(tid) || 
			        		activity.requestedIds.contains(tid))
				        activity.noop();
		        }
		    }
		}
	}

	@Override
	public void onError(int id, int errCode) {
		activity.updateReplyCount(id, errCode);
		if (id == activity.currentItem.tid)
			activity.bindItem(activity.currentItem);
	}
}
