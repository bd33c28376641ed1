/*
 * Background task that loads one page of replies for a topic, plus its popular replies, through
 * ReplyApi and posts the result to a handler. start and pageSize are read in doInBackground, so
 * setPageSize must be called before execute. On success the handler gets message 1157 with both
 * lists and a reply count; on failure 1158; both carry topic id, start and load mode.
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

public class ReplyListLoadTask extends AsyncTask {
    private String errorCode;
    private String errorKey;
    private int replyCount;
    private ArrayList<struReplyItem> replyList;
    private ArrayList<struReplyItem> hotReplyList;
    private Handler handler;
    private Activity activity;
    private int start;
    private int pageSize;
    private int topicId;
    int loadMode;

    public ReplyListLoadTask(Handler handler, Activity activity, int topicId, int start, int loadMode) {
        errorCode = "5011";
        errorKey = "UPDATArrorcode";
        replyList = null;
        hotReplyList = null;
        // Default page size of 20 replies, changeable with setPageSize before the task runs.
        pageSize = 20;
        this.handler = handler;
        this.activity = activity;
        this.topicId = topicId;
        this.start = start;
        this.loadMode = loadMode;
    }

    protected ContentValues loadReplies(String args[]) {
        ContentValues result = new ContentValues();
        try {
            ReplyApi api = new ReplyApi(activity);
            if (api.loadReplies(topicId, start, 1, pageSize)) {
                replyList = api.getReplies();
                hotReplyList = api.getPopularReplies();

            } else {
                result.put(errorKey, errorCode);
            }
        } catch (Exception exception) {
            result.put(errorKey, errorCode);
        }
        return result;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    protected void handleResult(ContentValues result) {
        String error = result.getAsString(errorKey);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("pid", topicId);
        bundle.putInt("start", start);
        bundle.putInt("getusertopicsloadmode", loadMode);
        // topicId is sent under both pid and keydata.
        bundle.putInt("keydata", topicId);
        // Success is any result without the 5011 code.
        if (error == null || !error.equals(errorCode)) {
            message.what = 1157;
            if (replyList.size() == 0) {
                replyCount = 0;
            } else {
                // The count is the floor of the last reply, so a page ending at floor 45 reports
                // 45; an empty list reports 0.
                replyCount = replyList.get(replyList.size() - 1).floor;
            }
            bundle.putInt("num", replyCount);
            bundle.putParcelableArrayList("replylistdata", replyList);
            bundle.putParcelableArrayList("hotreplylistdata", hotReplyList);
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        } else {
            message.what = 1158;
            message.setData(bundle);
            handler.sendMessage(message);
            return;
        }

    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadReplies(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ContentValues) result);
    }

}
