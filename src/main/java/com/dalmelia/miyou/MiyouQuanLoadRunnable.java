/*
 * Runnable that asks ActivityUserMiyouQuan to load page 0 when run.
 */
package com.dalmelia.miyou;

class MiyouQuanLoadRunnable implements Runnable {
    final ActivityUserMiyouQuan activity;

    MiyouQuanLoadRunnable(ActivityUserMiyouQuan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(0);
    }
}
