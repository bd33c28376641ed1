/*
 * Routes the special topic page's messages to ActivitySpecialDetailNew on the handler's thread.
 * The office answers (1500, 1501) and the refresh end (1160) also cancel the page's timeout 7,
 * while list loads and likes leave it running.
 */
package com.dalmelia.specialdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.CommonUtils;
import com.dalmelia.weimicreate.EventCenter;

/**
 * Main handler of the special topic page: the office info (1500/1501), its topic list
 * (1502/1503), likes from the list (1082, 1154) and the end of a refresh (1160).
 */
class MainHandler extends Handler {

	final ActivitySpecialDetailNew activity;

	MainHandler(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Tested first, so no message reaches a page already marked destroyed.
		if (activity.isDestroyed)
			return;
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1500:
			activity.cancelTimeout(7);
			activity.handleOfficeInfo(data);
			break;
		case 1501:
			activity.cancelTimeout(7);
			activity.handleOfficeError(data);
			break;
		case 1502:
			activity.handleOfficeLoaded(data);
			break;
		case 1503:
			activity.onReplyListLoaded(data);
			break;
		case 1082: {
			int tid = data.getInt("praisetid");
			// The like animation needs the root layout; without it only the praise state and its
			// reload are applied.
			if (activity.rootLayout != null) {
				CommonUtils.showLikeAnimation(activity.rootLayout, activity, this,
						data.getInt("praisex"), data.getInt("praiseY"), 3);
			}
			activity.applyPraise(tid, 7);
			activity.loadPraiseInfo(tid, 0);
			break;
		}
		case 1154: {
			int tid = data.getInt("praisetid");
			int count = data.getInt("praisenum");
			// A zero count changes neither the page nor the EventCenter listeners.
			if (count != 0) {
				activity.updatePraiseState(tid, count, 0);
				EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, tid, count);
			}
			break;
		}
		case 1160:
			activity.listView.scheduleHeaderRestore();
			activity.cancelTimeout(7);
			break;
		}
	}
}
