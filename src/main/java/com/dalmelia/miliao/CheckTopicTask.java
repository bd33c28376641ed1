/*
 * Follows the same flow as the delete task, but for FriendApi.addFriend. onPreExecute fails a
 * non-positive topicId at once with 1402 and cancels. Otherwise doInBackground runs doCheck off
 * the main thread and onPostExecute passes its ContentValues to sendResult on the main thread. The
 * result reaches the caller only through the Handler: a ContentValues holding any of the three
 * codes under ERROR_KEY selects 1402, and anything else selects 1401.
 */
package com.dalmelia.miliao;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.FriendApi;

/**
 * Calls FriendApi.addFriend for topicId off the main thread. Sends 1402 to the handler when the call
 * fails or throws, and 1401 otherwise. Both messages carry topicId under key_tid.
 */
public class CheckTopicTask extends AsyncTask {

    private static String CODE_NOT_FOUND = "5009";
    private static String CODE_INVALID = "5010";
    private static String CODE_EXPIRED = "5011";
    private static String ERROR_KEY = "UPDATArrorcode";

    private Handler handler;
    private Activity activity;
    private int topicId;

    public CheckTopicTask(Handler handler, Activity activity, int topicId)
    {
        this.handler = handler;
        this.activity = activity;
        this.topicId = topicId;
    }

    protected ContentValues doCheck(String... params)
    {
        ContentValues values = new ContentValues();
        try {
            FriendApi api = new FriendApi(activity);

            boolean success = api.addFriend(String.valueOf(topicId));
            if(!success) {
                values.put(ERROR_KEY, CODE_EXPIRED);
            }
        } catch (Exception e) {
            // Only ApiException carries a code; any other exception, like a false return, stores
            // CODE_EXPIRED.
            if(e instanceof  ApiException) {
                int errcode = ((ApiException)e).getCode();
                // error code 1901 is not treated as a failure
                if(errcode == 1901) {
                } else {
                    values.put(ERROR_KEY, CODE_EXPIRED);
                }
            } else {
                values.put(ERROR_KEY, CODE_EXPIRED);
            }
        }
        // With errcode 1901 nothing is stored, so sendResult sees a null code and sends 1401, just
        // as after a successful call.
        return values;
    }

    protected void sendResult(ContentValues result)
    {
        // getAsString returns null when doCheck stored nothing; the null check keeps equals from
        // being called on it.
        String arrorcode = result.getAsString(ERROR_KEY);

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("key_tid", topicId);

        if(arrorcode != null && (
                arrorcode.equals(CODE_INVALID) ||
                arrorcode.equals(CODE_EXPIRED) ||
                arrorcode.equals(CODE_NOT_FOUND))) {
            message.what = 1402;
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            message.what = 1401;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    protected Object doInBackground(Object... arg) {
        // Copies the Object varargs into a String[] for doCheck; an argument that is not a String
        // throws ArrayStoreException here.
        return doCheck(java.util.Arrays.copyOf(arg, arg.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        sendResult((ContentValues)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(topicId <= 0) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("key_tid", topicId);

            message.what = 1402;
            message.setData(bundle);
            handler.sendMessage(message);
            // After cancel(true) AsyncTask runs onCancelled rather than onPostExecute, so this
            // 1402 is the only message sent.
            cancel(true);
        }
    }
}
