/*
 * Background task that calls ReplyApi.unpraiseReply for one reply and reports the outcome to a
 * handler. doInBackground stores the returned count; onPostExecute sends message 1167 with the
 * count, or 1168 on failure, both carrying the reply id as pid and the list position as key_pos so
 * the receiver can locate the row.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

public class ReplyCountLoadTask extends AsyncTask {
    private static String errorCode = "5011";
    private static String errorKey = "UPDATArrorcode";
    private int count;
    private Handler handler;
    private Activity activity;
    private int topicId;
    private int replyId;
    private int position;
    public ReplyCountLoadTask(Handler handler, Activity activity, int topic, int reply, int pos) {
        this.handler = handler;
        this.activity = activity;
        topicId = topic;
        replyId = reply;
        position = pos;
    }

    protected ContentValues loadReplyCount(String args[]) {
        ContentValues result = new ContentValues();
        try {
            ReplyApi api = new ReplyApi(activity);
            count = api.unpraiseReply(topicId, replyId);
            // A count of -1, like any exception, marks failure with error code 5011.
            if (count == -1)
                result.put(errorKey, errorCode);
        } catch (Exception exception) {
            result.put(errorKey, errorCode);
        }
        return result;
    }

    protected void handleResult(ContentValues result) {
        String error = result.getAsString(errorKey);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("pid", replyId);
        bundle.putInt("key_pos", position);
        // Only that exact code selects the failure message; an empty result sends the count under
        // num.
        if (error != null && error.equals(errorCode)) {
            message.what = 1168;
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        } else {
            message.what = 1167;
            bundle.putInt("num", count);
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadReplyCount(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ContentValues) result);
    }
}
