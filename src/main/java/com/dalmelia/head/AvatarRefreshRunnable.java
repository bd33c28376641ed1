/*
 * Retry step run from the activity's handler. With no package groups loaded, it fetches the group
 * info again; otherwise it requests the avatar list for each package whose id is not yet in
 * loadedKeys. It then removes its own pending callbacks and clears the activity's delayedTask.
 */
package com.dalmelia.head;

import com.dalmelia.api.AvatarPackage;

class AvatarRefreshRunnable implements Runnable {

	final ModifyHeadActivity activity;

	AvatarRefreshRunnable(ModifyHeadActivity modifyHeadActivity) {
		activity = modifyHeadActivity;
	}

	@Override
	public void run() {
		// Returns early, so the callback removal and the reset of delayedTask below are skipped in
		// this case.
		if (activity.headGroups.size() == 0) {
			activity.fetchHeadInfo();
			return;
		}
		for (int i = 0; i < activity.headGroups.size(); i++) {
			AvatarPackage avatar = activity.headGroups.get(i);
			if (activity.loadedKeys.contains(avatar.packageId)) {
				continue;
			}
			activity.fetchAvatarList(avatar.packageId);
		}
		activity.handler.removeCallbacks(this);
		activity.delayedTask = null;
	}
}
