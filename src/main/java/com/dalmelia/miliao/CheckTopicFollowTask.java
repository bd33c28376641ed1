/*
 * Runs FriendApi.deleteFriend for topicId on a background thread and reports the outcome to a
 * Handler on the main thread. onPreExecute rejects a topicId of zero or less at once with message
 * 1404. Otherwise doInBackground calls doCheck, which records an error code in a ContentValues
 * when the call returns false or throws, and onPostExecute hands that to sendResult. sendResult
 * sends 1404 when an error code is present and 1403 when not, with topicId under key_tid in both
 * cases.
 */
package com.dalmelia.miliao;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.FriendApi;

public class CheckTopicFollowTask extends AsyncTask {

    private static String CODE_NOT_FOUND = "5009";
    private static String CODE_INVALID = "5010";
    private static String CODE_EXPIRED = "5011";
    private static String ERROR_KEY = "UPDATArrorcode";

    private Handler handler;
    private Activity activity;
    private int topicId;

    public CheckTopicFollowTask(Handler handler, Activity activity, int topicId)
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

            boolean success = api.deleteFriend(String.valueOf(topicId));
            if(!success) {
                values.put(ERROR_KEY, CODE_EXPIRED);
            }
        } catch (Exception e) {
            values.put(ERROR_KEY, CODE_EXPIRED);
        }
        return values;
    }

    protected void sendResult(ContentValues result)
    {
        String arrorcode = result.getAsString(ERROR_KEY);

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("key_tid", topicId);

        // An empty ContentValues, left by a successful call, gives null here, so the else branch
        // sends 1403.
        if(arrorcode != null && (
                arrorcode.equals(CODE_INVALID) ||
                        arrorcode.equals(CODE_EXPIRED) ||
                        arrorcode.equals(CODE_NOT_FOUND))) {
            message.what = 1404;
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            message.what = 1403;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    protected Object doInBackground(Object... arg) {
        // Converts the Object varargs to a String[] for doCheck; a non-String argument would throw
        // ArrayStoreException on the worker thread.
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

            message.what = 1404;
            message.setData(bundle);
            handler.sendMessage(message);
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so no second
            // message follows this 1404.
            cancel(true);
        }
    }
}
