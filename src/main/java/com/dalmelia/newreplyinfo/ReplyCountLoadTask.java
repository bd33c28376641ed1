package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ReplyApi;

/**
 * Calls unpraiseReply in the background. The handler gets 1167 with the returned value as num, or
 * 1168 on failure; both carry pid and key_pos.
 */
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
        ContentValues contentvalues = new ContentValues();
        try {
            ReplyApi replyapi = new ReplyApi(activity);
            count = replyapi.unpraiseReply(topicId, replyId);
            // A returned -1 is treated as failure, the same as an exception.
            if (count == -1)
                contentvalues.put(errorKey, errorCode);
        } catch (Exception exception) {
            contentvalues.put(errorKey, errorCode);
        }
        return contentvalues;
    }

    protected void handleResult(ContentValues contentvalues) {
        String s = contentvalues.getAsString(errorKey);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("pid", replyId);
        bundle.putInt("key_pos", position);
        if (s != null && s.equals(errorCode)) {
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
    protected Object doInBackground(Object aobj[]) {
        return loadReplyCount(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((ContentValues)obj);
    }
}
