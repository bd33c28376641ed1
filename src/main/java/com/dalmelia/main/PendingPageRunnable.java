/*
 * Shows the new-items tip when newItemCount is positive, then resets the count to 0, so the same
 * count is not shown twice.
 */
package com.dalmelia.main;

class PendingPageRunnable implements Runnable {
    final HomeFragment fragment;

    PendingPageRunnable(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.handler.removeCallbacks(this);
        if (fragment.newItemCount > 0) {
            fragment.showNewItemsTip(fragment.newItemCount, false);
            fragment.newItemCount = 0;
        }
    }
}
