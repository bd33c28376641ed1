/*
 * AsyncTask base that holds its target only weakly and forwards each lifecycle stage to a subclass
 * hook with the target passed in; once the target is collected, the background work returns null
 * and the hooks are skipped.
 */
package com.dalmelia.weimicreate;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakTargetTask<Params, Progress, Result, WeakTarget> extends
        AsyncTask<Params, Progress, Result> {

    protected WeakReference<WeakTarget> target;

    public WeakTargetTask(WeakTarget taret) {
        this.target = new WeakReference<WeakTarget>(taret);
    }

    protected abstract Result doWork(WeakTarget owner, Params... params);

    protected void onPreStart(WeakTarget owner) {

    }

    protected void onResult(WeakTarget owner, Result result) {

    }

    protected void onProgress(WeakTarget owner, Progress... values) {

    }

    @Override
    protected final Result doInBackground(Params... params) {
        // Reads the reference once into a local, so the target cannot vanish between the null
        // check and the call.
        WeakTarget owner = target.get();
        if (owner != null) {
            return doWork(owner, params);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget owner = target.get();
        if (owner != null) {
            onResult(owner, result);
        }
    }

    @Override
    protected final void onPreExecute() {
        WeakTarget owner = target.get();
        if (owner != null) {
            onPreStart(owner);
        }
    }

    /**
     * Unlike the other three overrides, this one is not final, so subclasses can replace the
     * forwarding.
     */
    @Override
    protected void onProgressUpdate(Progress... values) {
        WeakTarget owner = target.get();
        if (owner != null) {
            onProgress(owner, values);
        }
    }
}
