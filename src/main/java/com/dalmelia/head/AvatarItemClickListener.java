/*
 * Handles a tap on an avatar image. The avatar is reported to the listener only when the item is
 * not yet selected, has a listener and its image is already cached on disk; in every other case
 * the image loader is asked to display the image again.
 */
package com.dalmelia.head;

import android.view.View;

import com.dalmelia.CommonUtils;

import java.io.File;

class AvatarItemClickListener implements View.OnClickListener {

	final AvatarItemView item;

	AvatarItemClickListener(AvatarItemView avatarItemView) {
		item = avatarItemView;
	}

	@Override
	public void onClick(View v) {
		// Cache directory plus the file name derived from the URL, the same path that
		// cacheImageIfMissing checks.
		String cacheName = CommonUtils.getCacheDir() + CommonUtils.getFileName(item.avatar.imageUrl);
		File cacheCheck = new File(cacheName);
		if (!item.selected && item.listener != null && cacheCheck.exists()) {
			item.listener.onAvatarSelected((AvatarItemView) v.getTag(), item.avatar.imageUrl);
		} else {
			CommonUtils.getImageLoader().display(item.avatar.imageUrl, item.avatarImage, null,
					2, 11, null, false, true, false);
		}
	}
}
