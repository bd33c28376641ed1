/*
 * Forwards EventListener callbacks to the HomeFragment. A state change removes an item from all
 * tabs, a result updates its count on lists 2, 1 and 3, and an error updates its flag.
 */
package com.dalmelia.main;

import com.dalmelia.weimicreate.EventListener;

public class HomeCreateCallback implements EventListener {
    final HomeFragment fragment;

    public HomeCreateCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onStateChanged(int state) {
        fragment.removeItemFromAllTabs(state);
    }

    public void onResult(int state, int flag) {
        fragment.updateItemCount(state, flag, 2);
        fragment.updateItemCount(state, flag, 1);
        fragment.updateItemCount(state, flag, 3);
    }

    public void onObjectResult(int state, int resultCode, Object obj) {
        // Only state 1 with result code 0 reloads the latest page. The guide popup also needs a
        // tab other than 0, a visible fragment and shouldShowHomeGuide returning true.
        if (state == 1 && resultCode == 0) {
            fragment.loadLatestPage(0);
            if (fragment.currentTab != 0 && !fragment.isHidden() && fragment.shouldShowHomeGuide()) {
                fragment.showGuidePopup();
            }
        }
    }

    public void onError(int state, int flag) {
        fragment.updateItemFlag(state, flag);
    }
}
