/*
 * Background loader for the users who praised a topic. doInBackground calls TopicApi off the main
 * thread, keeps the user list and offset in fields, and returns a ContentValues that carries an
 * error code only on failure. onPostExecute then reports to the handler: message 6 with the list
 * and offset, or message 7 on failure; both carry load mode 1 when loadMode is 0, otherwise mode
 * 2.
 */
package com.dalmelia.newreplyinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.NearbyUserTopickInfo;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;

public class PraiseUserLoadTask extends AsyncTask {
    private static String errorCodeA = "5009";
    private static String errorCodeB = "5010";
    private static String errorCodeC = "5011";
    private static String errorKey = "UPDATArrorcode";
    int offset;
    private ArrayList<NearbyUserTopickInfo> praiseUsers;
    private Handler handler;
    private Activity activity;
    /**
     * Page index passed to loadPraiseUsers; it also picks the load mode written into the reply
     * message.
     */
    int loadMode;
    int topicId;

    public PraiseUserLoadTask(Handler handler, Activity activity, int topicId, int pageIndex) {
        praiseUsers = null;
        this.handler = handler;
        this.activity = activity;
        loadMode = pageIndex;
        this.topicId = topicId;
    }

    protected ContentValues loadPraiseUsers(String args[]) {
        ContentValues result = new ContentValues();
        try {
            TopicApi api = new TopicApi(activity);
            // A false return or any exception leaves praiseUsers null and records error code 5011
            // under errorKey.
            if (api.loadPraiseUsers(topicId, loadMode)) {
                praiseUsers = api.getNearbyUsers();
                offset = api.getOffset();
            } else {
                result.put(errorKey, errorCodeC);
            }
        } catch (Exception exception) {
            result.put(errorKey, errorCodeC);
        }
        return result;
    }

    protected void handleResult(ContentValues result) {
        String error = result.getAsString(errorKey);
        Message message = new Message();
        Bundle bundle = new Bundle();
        if (loadMode == 0) {
            bundle.putInt("getusertopicsloadmode", 1);
        } else {
            bundle.putInt("getusertopicsloadmode", 2);
        }
        // Only the three listed codes count as failure; since loading only ever records
        // errorCodeC, an empty result means success and the list is sent.
        if (error == null || !error.equals(errorCodeB) && !error.equals(errorCodeC) && !error.equals(errorCodeA)) {
            message.what = 6;
            bundle.putParcelableArrayList("getpraiseuserlist", praiseUsers);
            bundle.putInt("key_offset", offset);
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        } else {
            message.what = 7;
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadPraiseUsers(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ContentValues) result);
    }
}
