/*
 * Loads the replies of one topic with TopicApi on a background thread and reports the outcome to a
 * Handler. A load that fails or throws puts errorCodeC under errorKey; otherwise the task keeps
 * the replies and the API's offset. onPostExecute then sends message 1080 carrying the list, the
 * offset, the topic id and a list mode, or message 1081 on failure.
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

public class ReplyListLoadTask extends AsyncTask<String, Integer, ContentValues> {
    private static String errorCodeA = "5009";
    private static String errorCodeB = "5010";
    private static String errorCodeC = "5011";
    private static String errorKey = "UPDATArrorcode";
    private Activity activity;
    private Handler handler;
    private int mode;
    private int offset;
    private ArrayList<ResultHolder> results = null;
    private int topicId;

    public ReplyListLoadTask(Handler handler, Activity activity, int topicId, int mode) {
        this.handler = handler;
        this.activity = activity;
        this.mode = mode;
        this.topicId = topicId;
    }

    /**
     * The varargs are ignored. A false result or any exception is turned into errorCodeC, so
     * onPostExecute always receives a non-null ContentValues.
     */
    protected ContentValues loadReplyList(String... lasttid) {
        ContentValues values = new ContentValues();
        try {
            TopicApi api = new TopicApi(this.activity);
            if (api.loadReplies(this.topicId, this.mode)) {
                this.results = api.getTopics();
                // Read right after a successful load; dispatchResult forwards it under key_offset.
                this.offset = api.getOffset();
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
        // The raw mode goes to loadReplies, but the receiver sees only two values: 0 becomes 1 and
        // any other mode becomes 2.
        if (this.mode == 0) {
            data.putInt("replylistmode", 1);
        } else {
            data.putInt("replylistmode", 2);
        }
        data.putInt("replylisttid", this.topicId);
        // 1080 reports a loaded list, 1081 a failed load
        if (errorCode == null || (!errorCode.equals(errorCodeB) && !errorCode.equals(errorCodeC) && !errorCode.equals(errorCodeA))) {
            msg.what = 1080;
            ArrayList parcelablelList = new ArrayList();
            // The whole reply list becomes the single element of the parcelable list, so receivers
            // read element 0.
            parcelablelList.add(this.results);
            data.putParcelableArrayList("replylist", parcelablelList);
            data.putInt("key_offset", this.offset);
            msg.setData(data);
            this.handler.sendMessage(msg);
        } else {
            msg.what = 1081;
            // The failure message is sent without the Bundle, so its receiver gets neither the
            // topic id nor the list mode built above.
            this.handler.sendMessage(msg);
        }
    }

    protected ContentValues doInBackground(String... params) {
        return loadReplyList(params);
    }

    protected void onPostExecute(ContentValues result) {
        dispatchResult(result);
    }
}
