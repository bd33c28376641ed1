package com.dalmelia.topicdetail;

import android.view.View;

import com.dalmelia.CommonUtils;

class PanelToggleListener implements View.OnClickListener {
	final PageViewFragment fragment;
    PanelToggleListener(PageViewFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View view) {
		// Only topics with a nonempty link toggle the header.
		if ((fragment.itemData != null) && (fragment.itemData.link != null)
				&& (fragment.itemData.link.length() > 0)) {
			// Taps are ignored during a slide, during a global refresh, or when the list is
			// scrolled past headerMode.
			if ((fragment.slideAnimating) || (CommonUtils.getRefreshing())
					|| (fragment.listView.getHeaderHeight() > fragment.headerMode)) {
				return;
			}
			if (fragment.textLayout == null || fragment.listHeader == null
					|| fragment.listHeader.getTop() != fragment.headerMode) {
				return;
			}
			if (!fragment.imageShown) {
				return;
			}
			// 0 is View.VISIBLE and 4 is View.INVISIBLE, so each tap flips the header.
			if (fragment.textLayout.getVisibility() == 0) {
				fragment.setHeaderVisibility(4);
			} else {
				fragment.setHeaderVisibility(0);
			}
		}
		return;
	}}
