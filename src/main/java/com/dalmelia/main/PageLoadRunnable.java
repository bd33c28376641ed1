/*
 * Runnable that reloads the latest page by calling loadLatestPage with 0.
 */
package com.dalmelia.main;

class PageLoadRunnable implements Runnable {
    final HomeFragment fragment;

    PageLoadRunnable(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.loadLatestPage(0);
    }
}
