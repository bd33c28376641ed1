/*
 * Availability gate for ChooseHeadActivity that never blocks: isAvailable always returns true.
 */
package com.dalmelia.head;

import com.dalmelia.homepagelistview.Availability;

class AlwaysTrueGate implements Availability {
	final ChooseHeadActivity activity;

	AlwaysTrueGate(ChooseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
