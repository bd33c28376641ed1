/*
 * Event listener that passes each onResult pair to the like activity's updateCounts with list id
 * 2. onObjectResult parses the message content as an integer for codes 2 to 4 with value 0, so the
 * content must be a decimal string or Integer.valueOf throws.
 */
package com.dalmelia.myweimi;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class MyLikeCallback implements EventListener {
	final ActivityMyLike activity;
		
	public MyLikeCallback(ActivityMyLike activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
	}
	
	@Override
	public void onResult(int msgId, int param) {
		activity.updateCounts(msgId, param, 2);
	}
	
	@Override
	public void onError(int code, int value) {
	}
	
	@Override
	public void onObjectResult(int code, int value, Object result) {
		if (code >= 2 && code <= 4 && value == 0) {
			ResultMessage resultMsg = (ResultMessage)result;
			int tid = Integer.valueOf(resultMsg.content);
			if (!activity.itemIds.contains(tid)) {
				return;
			}
		}
	}
}
