/*
 * On click, opens the item's video list through the fragment callback, passing pageId through
 * Integer.valueOf together with pageMode. It does this only when a callback, item data and a
 * non-empty videoListId all exist.
 */
package com.dalmelia.video;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final PageViewFragmentVideo video;

	DetailClickListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		if ((video.callback != null) && (video.itemData != null)
				&& (video.itemData.videoListId != null)
				&& (video.itemData.videoListId.length() > 0))
			video.callback.openVideoList(
					Integer.valueOf(video.itemData.pageId).intValue(),
					video.itemData.pageMode);
	}
}
