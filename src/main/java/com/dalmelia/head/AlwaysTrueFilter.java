/*
 * Availability implementation holding a ChooseHeadActivity reference; isAvailable returns true on
 * every call.
 */
package com.dalmelia.head;

import com.dalmelia.homepagelistview.Availability;

class AlwaysTrueFilter implements Availability {

	final ChooseHeadActivity activity;

	AlwaysTrueFilter(ChooseHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
