package com.dalmelia;

class UserLoadRunnable implements Runnable {

    final UserActivity activity;

    UserLoadRunnable(UserActivity userActivity) {
        activity = userActivity;
    }

    @Override
    public void run() {
        // Hands code 1052 to the activity's onItemRemoved, which loads the next page.
        activity.onItemRemoved(1052);
    }
}
