/*
 * Click handler that toggles the fragment's text header between visible and invisible. It acts
 * only for items with a non-empty link, and only when no slide or refresh is running and the list
 * header height does not exceed headerMode.
 */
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
		if ((fragment.itemData != null) && (fragment.itemData.link != null)
				&& (fragment.itemData.link.length() > 0)) {
			if ((fragment.slideAnimating) || (CommonUtils.getRefreshing())
					|| (fragment.listView.getHeaderHeight() > fragment.headerMode)) {
				return;
			}
			// The tap is also rejected if either view is unset, if the header's top is not exactly
			// at headerMode, or if the image has not been shown yet.
			if (fragment.textLayout == null || fragment.listHeader == null
					|| fragment.listHeader.getTop() != fragment.headerMode) {
				return;
			}
			if (!fragment.imageShown) {
				return;
			}
			// Each tap flips the header between visible and invisible.
			if (fragment.textLayout.getVisibility() == View.VISIBLE) {
				fragment.setHeaderVisibility(View.INVISIBLE);
			} else {
				fragment.setHeaderVisibility(View.VISIBLE);
			}
		}
		return;
	}}
