/*
 * Background task that posts a new reply to a topic through ReplyApi.addReply and hands the
 * returned reply item to a handler. Callers may call enableForceRefresh before execute to pass
 * true as addReply's final flag. onPostExecute sends message 1159 with a one-item replylistdata
 * list on success, or 11600 with an empty bundle on failure.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

import java.util.ArrayList;

public class ReplySubmitTask extends AsyncTask {
    private static String errorCode = "5011";
    private static String errorKey = "UPDATArrorcode";
    private String content;
    private boolean forceRefresh;
    private double latitude;
    private double longitude;
    private Handler handler;
    private Activity activity;
    private int topicId;
    private struReplyItem replyItem;

    private int replyId;

    /**
     * Coordinates arrive as longitude then latitude but are passed to addReply as latitude then
     * longitude.
     */
    public ReplySubmitTask(Handler handler, Activity activity, int topicId, int replyId, String content, double longitude, double latitude) {
        this.forceRefresh = false;
        this.replyItem = null;
        this.handler = handler;
        this.activity = activity;
        this.topicId = topicId;
        this.replyId = replyId;
        this.content = content;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    protected ContentValues submitReply(String[] args) {
        ContentValues result = new ContentValues();
        try {
            ReplyApi api = new ReplyApi(activity);
            if (forceRefresh) {
                replyItem = api.addReply(topicId, replyId, content, latitude, longitude, true);
            } else {
                replyItem = api.addReply(topicId, replyId, content, latitude, longitude, false);
            }
        } catch (Exception exception) {
            result.put(errorKey, errorCode);
            return result;
        }
        // A null reply item counts as failure just as an exception does, both recording error
        // 5011.
        if (replyItem != null) {
            return result;
        } else {
            result.put(errorKey, errorCode);
            return result;
        }
    }

    public void enableForceRefresh() {
        forceRefresh = true;
    }

    protected void handleResult(ContentValues result) {
        String error = result.getAsString(errorKey);
        Message message = new Message();
        Bundle bundle = new Bundle();
        // Success means the result is empty, so replyItem is non-null when it is wrapped in the
        // list.
        if (error != null && error.equals(errorCode)) {
            message.what = 11600;
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        } else {
            message.what = 1159;
            ArrayList replies = new ArrayList();
            replies.add(replyItem);
            bundle.putParcelableArrayList("replylistdata", replies);
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return submitReply(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ContentValues) result);
    }
}
