/*
 * Loads the friend list from FriendApi on a background thread and posts it to a Handler. doCheck
 * keeps the list in the friends field, and sendResult, run on the main thread after
 * doInBackground, reads that field, so the two steps share state through the task instance. A null
 * list or any exception yields message 1406 with an empty bundle; otherwise 1405 carries the list.
 */
package com.dalmelia.miliao;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.FriendApi;
import com.dalmelia.api.FriendInfo;

import java.util.ArrayList;

public class FetchFriendsTask extends AsyncTask {

    private static String CODE_NOT_FOUND = "5009";
    private static String CODE_INVALID = "5010";
    private static String CODE_EXPIRED = "5011";
    private static String ERROR_KEY = "UPDATArrorcode";

    private Handler handler;
    private Activity activity;
    private ArrayList<FriendInfo> friends = null;

    public FetchFriendsTask(Handler handler, Activity activity)
    {
        this.handler = handler;
        this.activity = activity;
    }

    protected ContentValues doCheck(String... params)
    {
        ContentValues values = new ContentValues();
        try {
            FriendApi api = new FriendApi(activity);
            // Kept in the field so sendResult can reach it; the ContentValues returned carries
            // only the error code.
            friends = api.getFriendList();
            if(friends == null){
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

        if(arrorcode != null && (
                arrorcode.equals(CODE_INVALID) ||
                        arrorcode.equals(CODE_EXPIRED) ||
                        arrorcode.equals(CODE_NOT_FOUND))) {
            message.what = 1406;
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            message.what = 1405;
            // The whole friends list becomes the single element of another list, so a reader of
            // getfriendslist finds the friend list at index 0 of the list it gets.
            ArrayList list = new ArrayList();
            list.add(friends);
            bundle.putParcelableArrayList("getfriendslist", list);

            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    protected Object doInBackground(Object... arg) {
        return doCheck(java.util.Arrays.copyOf(arg, arg.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        sendResult((ContentValues)result);
    }
}
