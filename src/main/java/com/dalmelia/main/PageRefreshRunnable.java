/*
 * Runnable that reloads the hot page by calling loadHotPage with 0.
 */
package com.dalmelia.main;

class PageRefreshRunnable implements Runnable {
    final HomeFragment fragment;

    PageRefreshRunnable(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.loadHotPage(0);
    }
}
