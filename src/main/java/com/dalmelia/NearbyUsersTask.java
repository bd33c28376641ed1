/*
 * Loads nearby users for a fixed location on a background thread and reports the outcome to a
 * Handler. queryNearbyUsers fills the nearbyUsers and offset fields when it succeeds. Otherwise it
 * writes error 5011 into a ContentValues. deliverResult reads that back on the UI thread and sends
 * message 6 with the list and offset, or message 7 without them. Both messages carry a load-mode
 * value derived from loadMode.
 */
package com.dalmelia;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.NearbyApi;
import com.dalmelia.api.NearbyUserTopickInfo;

import java.util.ArrayList;

/**
 * 异步查询附近用户
 */

public class NearbyUsersTask extends AsyncTask<String, Void, ContentValues> {
    private ArrayList<NearbyUserTopickInfo> nearbyUsers = null;
    private Handler handler;
    private Activity activity;
    double longitude;
    double latitude;
    int loadMode;
    int offset;
    private static String RESULT_KEY = "UPDATArrorcode";
    private static String ERROR_CODE_5009 = "5009";
    private static String ERROR_CODE_5010 = "5010";
    private static String ERROR_CODE_5011 = "5011";

    // constructor

    public NearbyUsersTask(Handler handler, Activity activity, double latitude, double longitude,
            int loadMode) {
        this.handler = handler;
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
        this.loadMode = loadMode;
    }

    @Override
    protected ContentValues doInBackground(String... params) {
        return queryNearbyUsers(params);
    }

    /**
     * The params are ignored, because location and mode come from the constructor. An exception is
     * folded into the same 5011 code as an API refusal, so the receiver cannot tell the two apart.
     */
    protected ContentValues queryNearbyUsers(String... params) {
        ContentValues result = new ContentValues();
        try {
            NearbyApi api = new NearbyApi(activity);
            if (api.loadNearbyUsers(latitude, longitude, loadMode)) {
                nearbyUsers = api.getNearbyUsers();
                offset = api.getOffset();
            } else {
                result.put(RESULT_KEY, ERROR_CODE_5011);
            }
        } catch (Exception e) {
            result.put(RESULT_KEY, ERROR_CODE_5011);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ContentValues result) {
        deliverResult(result);
    }

    protected void deliverResult(ContentValues result) {
        // Null after a success, since a success puts nothing into the ContentValues.
        String errorCode = result.getAsString(RESULT_KEY);
        Message msg = new Message();
        Bundle data = new Bundle();

        // 如果是刷新操作那么加载模式 为1 否则 加载模式为 2
        if (loadMode == 0) {
            // loadMode 0 sends 1, and any other value sends 2: loadMode 3 also sends 2.
            data.putInt("getusertopicsloadmode", 1);
        } else {
            data.putInt("getusertopicsloadmode", 2);
        }

        // Codes 5009 and 5010 are accepted as failures too, alongside the 5011 that the query
        // writes.
        if (errorCode != null
                && (errorCode.equals(ERROR_CODE_5010) || errorCode.equals(ERROR_CODE_5011) || errorCode
                        .equals(ERROR_CODE_5009))) {
            msg.what = 7;
            msg.setData(data);
            handler.sendMessage(msg);

        } else {
            // Success message: the receiver finds the users under getnearbyuserlist and the paging
            // offset under key_offset.
            msg.what = 6;
            data.putParcelableArrayList("getnearbyuserlist", nearbyUsers);
            data.putInt("key_offset", offset);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

}
