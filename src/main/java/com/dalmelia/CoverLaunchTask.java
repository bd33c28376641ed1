/*
 * Runs the cover screen's startup check on a background thread and hands a yes/no verdict back to
 * CoverActivity on the UI thread. doInBackground works out the verdict. onPostExecute then passes
 * it to openNextScreen, so the activity acts on it only after the check and the delay have both
 * finished.
 */
package com.dalmelia;

import android.os.AsyncTask;

import com.dalmelia.api.UserApi;

/**
 * Checks connectivity for a user holding a token, keeps the cover up for at least one second, then
 * passes the result to openNextScreen.
 */
class CoverLaunchTask extends AsyncTask<Void, Void, Boolean> {
    final CoverActivity activity;

    CoverLaunchTask(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean networkOk = false;

        try {
            UserApi userApi = new UserApi(activity);
            if (userApi.hasToken()) {
                long start = System.currentTimeMillis();
                networkOk = userApi.ensureLastNumber();
                // Only error code 1104 counts as a real failure here. A failed check with any
                // other code is still treated as network OK.
                if (!networkOk && userApi.getErrorCode() != 1104) {
                    networkOk = true;
                }
                // Pads the total time up to one second: a check that took 300 ms sleeps another
                // 700 ms, and one that took 1200 ms does not sleep.
                if (System.currentTimeMillis() - start < 1000) {
                    try {
                        Thread.sleep(1000 - (System.currentTimeMillis() - start));
                    } catch (Throwable e2) {
                        // ignore
                    }
                }
            } else {
                try {
                    Thread.sleep(1000);
                } catch (Throwable e2) {
                    // ignore
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // An unexpected error also lets startup go on as if the network were fine.
            networkOk = true;
        }

        return networkOk;

    }

    @Override
    protected void onPostExecute(Boolean networkOk) {
        activity.openNextScreen(networkOk);
        super.onPostExecute(networkOk);
    }
}
