/*
 * Loads the recommended topic list with TopicApi on a background thread and reports the outcome to
 * a Handler. The background step marks success by leaving the ContentValues empty and marks
 * failure by putting an error code under errorKey. onPostExecute turns that into message 1080
 * carrying the results, or into message 1081. Both messages carry a load mode of 1 for a refresh
 * and 2 otherwise.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;

public class DiscoverLoadTask extends AsyncTask<String, Integer, ContentValues> {
    private static String errorCodeA = "5009";
    private static String errorCodeB = "5010";
    private static String errorCodeC = "5011";
    private static String errorKey = "UPDATArrorcode";
    private Activity activity;
    private Handler handler;
    private boolean refresh;
    private ArrayList<ResultHolder> results = null;

    public DiscoverLoadTask(Handler handler, Activity activity, boolean refresh) {
        this.handler = handler;
        this.activity = activity;
        this.refresh = refresh;
    }

    /**
     * The varargs are ignored. A false flag or any exception from the API is reported as
     * errorCodeC rather than thrown, so onPostExecute always gets a non-null ContentValues.
     */
    protected ContentValues loadDiscoverList(String... lasttid) {
        ContentValues values = new ContentValues();
        try {
            TopicApi api = new TopicApi(this.activity);
            if (api.loadRecommendTopicsFlag(true)) {
                this.results = api.getTopics();
                // results is set only on this path, so it is read only when message 1080 is sent.
                return values;
            }
            values.put(errorKey, errorCodeC);
            return values;
        } catch (Exception e) {
            values.put(errorKey, errorCodeC);
            return values;
        }
    }

    protected void dispatchResult(ContentValues values) {
        String errorCode = values.getAsString(errorKey);
        Message msg = new Message();
        Bundle data = new Bundle();
        // Refresh maps to mode 1; any other load, such as paging, maps to mode 2.
        if (this.refresh) {
            data.putInt("pagediscoverkeyloadmode", 1);
        } else {
            data.putInt("pagediscoverkeyloadmode", 2);
        }
        // 1080 reports a loaded list, 1081 a failed load
        if (errorCode == null || (!errorCode.equals(errorCodeB) && !errorCode.equals(errorCodeC) && !errorCode.equals(errorCodeA))) {
            msg.what = 1080;
            // The whole results list becomes the single element of the parcelable list, so
            // receivers read element 0 to get it.
            ArrayList parcelablelList = new ArrayList();
            parcelablelList.add(this.results);
            data.putParcelableArrayList("pagediscoverkeylist", parcelablelList);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } else {
            msg.what = 1081;
            msg.setData(data);
            this.handler.sendMessage(msg);
        }
    }

    protected ContentValues doInBackground(String... params) {
        return loadDiscoverList(params);
    }

    protected void onPostExecute(ContentValues result) {
        dispatchResult(result);
    }
}
