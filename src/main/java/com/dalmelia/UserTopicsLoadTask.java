/*
 * Loads a user's topics on a background thread and reports to a Handler. queryUserTopics stores
 * the topics and paging offset in fields, or writes error 5011 into a ContentValues. deliverResult
 * reads that back on the UI thread and sends 1091 without data, or 1090 with the topics wrapped in
 * a one-element list and the offset. Both messages carry a load-mode value derived from loadMode.
 */
package com.dalmelia;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.TopicApi;

import java.util.ArrayList;

public class UserTopicsLoadTask extends AsyncTask<String, Void, ContentValues> {
    private ArrayList<ResultHolder> topics = null;
    private Handler handler;
    private Activity activity;
    private String userId;
    private int loadMode;
    private int offset;
    private static String RESULT_KEY = "UPDATArrorcode";
    private static String ERROR_CODE_5009 = "5009";
    private static String ERROR_CODE_5010 = "5010";
    private static String ERROR_CODE_5011 = "5011";

    // constructor

    public UserTopicsLoadTask(Handler handler, Activity activity, String userId, int loadMode) {
        this.handler = handler;
        this.activity = activity;
        this.userId = userId;
        this.loadMode = loadMode;
    }

    @Override
    protected ContentValues doInBackground(String... params) {
        return queryUserTopics(params);
    }

    /**
     * The params are unused, because the user id and load mode come from the constructor. Every
     * failure path except code 1102 ends as error 5011.
     */
    protected ContentValues queryUserTopics(String... params) {
        ContentValues result = new ContentValues();
        try {
            TopicApi api = new TopicApi(activity);
            if (api.searchTopics(this.userId, loadMode)) {
                this.topics = api.getTopics();
                offset = api.getOffset();
            } else {
                result.put(RESULT_KEY, ERROR_CODE_5011);
            }
        } catch (Exception e) {
            // Code 1102 returns the empty result, which reads as success downstream. The receiver
            // then gets 1090 with a list holding null and offset 0.
            if (e instanceof ApiException) {
                if (((ApiException) e).getCode() == 1102) {
                    return result;
                }
            }
            result.put(RESULT_KEY, ERROR_CODE_5011);
        }
        return result;
    }

    @Override
    protected void onPostExecute(ContentValues result) {
        deliverResult(result);
    }

    protected void deliverResult(ContentValues result) {
        // Null after a success, since a success leaves the ContentValues empty.
        String errorCode = result.getAsString(RESULT_KEY);
        Message msg = new Message();
        Bundle data = new Bundle();

        // 如果是刷新操作那么加载模式 为1 否则 加载模式为 2
        if (loadMode == 0) {
            // loadMode 0 sends 1, and any other value, such as 2 or 5, sends 2.
            data.putInt("getusertopicsloadmode", 1);
        } else {
            data.putInt("getusertopicsloadmode", 2);
        }

        // Codes 5009 and 5010 are accepted as failures too, alongside the 5011 written by
        // queryUserTopics.
        if (errorCode != null
                && (errorCode.equals(ERROR_CODE_5010) || errorCode.equals(ERROR_CODE_5011) || errorCode
                        .equals(ERROR_CODE_5009))) {
            msg.what = 1091;
            msg.setData(data);
            handler.sendMessage(msg);

        } else {
            msg.what = 1090;
            // The topics list becomes the single element of a raw outer list, so the receiver
            // reads index 0 of getusertopicslist to reach the topics.
            ArrayList list = new ArrayList();
            list.add(topics);
            data.putParcelableArrayList("getusertopicslist", list);
            data.putInt("key_offset", offset);

            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

}
