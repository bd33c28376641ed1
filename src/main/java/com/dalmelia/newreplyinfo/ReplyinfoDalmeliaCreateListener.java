/*
 * Listens for praise results and errors and applies them to the owning ActivityReplyinfoNew,
 * ignoring any event whose id is not the shown topic's tid. A changed praise count is stored and
 * triggers addLikeUser(false). onError stores the reason in errorCode. Both refresh the bottom
 * bar.
 */
package com.dalmelia.newreplyinfo;

import com.dalmelia.weimicreate.EventListener;

public class ReplyinfoDalmeliaCreateListener implements EventListener {
	final ActivityReplyinfoNew owner;
	
	public ReplyinfoDalmeliaCreateListener(ActivityReplyinfoNew o) {
		this.owner = o;
	}

	@Override
	public void onStateChanged(int state) {
		
	}

	@Override
	public void onResult(int id, int count) {
		if (id == owner.topicInfo.tid) {
			if (owner.topicInfo.praiseCount != count) {
				owner.topicInfo.praiseCount = count;
				owner.addLikeUser(false);
			}
			// The bottom bar is refreshed even when the count did not change.
			owner.updateBottomBar(owner.topicInfo);
			
		}
	}

	@Override
	public void onObjectResult(int id, int count ,Object extra) {
		
	}

	@Override
	public void onError(int id, int reason) {
		if (id == owner.topicInfo.tid) {
			owner.topicInfo.errorCode = reason;
			owner.updateBottomBar(owner.topicInfo);
		}
	}

}
