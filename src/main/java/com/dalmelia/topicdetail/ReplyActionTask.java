/*
 * AsyncTask that reports a topic through TopicApi on a background thread, using the id given to
 * the constructor. doInBackground converts its parameters to a String array for runUpdate. The
 * ContentValues it returns is passed to handleResult on the main thread.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.dalmelia.api.TopicApi;

public class ReplyActionTask extends AsyncTask {

    private final static String errorCodeServer = "5009";

    private final static String errorCodeTimeout = "5010";

    private final static String errorCodeFailed = "5011";

    private final static String errorKey = "UPDATArrorcode";

    private Activity activity;
    private int topicId;

    public ReplyActionTask(Activity activity, int reportId) {
        this.activity = activity;
        this.topicId = reportId;
    }

    protected ContentValues runUpdate(String... urls) {
        ContentValues val = new ContentValues();
        // Any Throwable from the API call becomes the failed error code under errorKey; on success
        // the values stay empty.
        try {
            TopicApi api = new TopicApi(this.activity);
            api.reportTopic(this.topicId);
        } catch (Throwable e) {
            val.put(errorKey, errorCodeFailed);
            return val;
        }
        return val;
    }

    protected void handleResult(ContentValues result) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with String[].class throws ArrayStoreException if any parameter is not a
        // String.
        return this.runUpdate(java.util.Arrays.copyOf(params, params.length, String[].class));

    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((ContentValues) result);
    }
}
