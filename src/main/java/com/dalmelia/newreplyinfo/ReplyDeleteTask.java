/*
 * Background task that deletes one reply through ReplyApi and tells a handler the result: message
 * 1161 on success, 1162 on failure, both with the reply id as pid and the list position as key_pos
 * so the receiver can find the row.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

public class ReplyDeleteTask extends AsyncTask {
    private static String errorCode = "5011";
    private static String errorKey = "UPDATArrorcode";
    private Handler handler;
    private Activity activity;
    private int topicId;
    private int replyId;
    private int position;

    public ReplyDeleteTask(Handler handler, Activity activity, int topicId, int replyId, int position) {
        this.handler = handler;
        this.activity = activity;
        this.topicId = topicId;
        this.replyId = replyId;
        this.position = position;
    }

    protected ContentValues deleteReply(String args[]) {
        ContentValues result = new ContentValues();
        try {
            ReplyApi api = new ReplyApi(activity);
            // Only a true return leaves the result empty; a false return falls through to record
            // error 5011 below, and any exception records it in the catch.
            if (api.deleteReply(topicId, replyId))
                return result;
        } catch (Exception exception) {
            result.put(errorKey, errorCode);
            return result;
        }
        result.put(errorKey, errorCode);
        return result;
    }

    protected void handleResult(ContentValues result) {
        String error = result.getAsString(errorKey);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("pid", replyId);
        bundle.putInt("key_pos", position);
        // An empty result means the delete succeeded, so the message carries no extra data beyond
        // pid and key_pos.
        if (error != null && error.equals(errorCode)) {
            message.what = 1162;
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        } else {
            message.what = 1161;
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return deleteReply(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ContentValues) result);
    }
}
