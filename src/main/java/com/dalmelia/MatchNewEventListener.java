/*
 * Relays event callbacks to a MatchActivityNew. A state change removes that topic's item, and a
 * result updates its comment counter with list id 0. Error and object results are ignored.
 */
package com.dalmelia;

import com.dalmelia.weimicreate.EventListener;

public class MatchNewEventListener implements EventListener {

	final MatchActivityNew activity;

	public MatchNewEventListener(MatchActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int tid) {
		activity.removeItem(tid);
	}

	@Override
	public void onResult(int topicId, int commentCount) {
		activity.updateCounter(topicId, commentCount, 0);
	}

	@Override
	public void onError(int topicId, int commentCount) {

	}

	@Override
	public void onObjectResult(int commentCount, int isjpush, Object obj) {
	}

}
