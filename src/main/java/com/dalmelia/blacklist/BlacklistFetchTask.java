/*
 * Fetches the blacklist off the main thread and reports the result to a Handler. doInBackground
 * calls fetchBlacklist, which keeps the list in the blacklist field and returns a ContentValues
 * that holds an error code only on failure. onPostExecute passes that to sendResult, which posts
 * what 7 on failure or what 6 with the list on success. The field is written on the worker thread
 * and read once AsyncTask has handed the result back to the main thread.
 */
package com.dalmelia.blacklist;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ChatApi;
import com.dalmelia.api.UserInfo2;

import java.util.ArrayList;

public class BlacklistFetchTask extends AsyncTask
{
    
    private Handler handler;
    private Activity activity;
    private ArrayList<UserInfo2> blacklist = null;
    private static String ERROR_CODE_5009 = "5009";
    private static String ERROR_CODE_5010 = "5010";
    private static String ERROR_CODE_5011 = "5011";
    private static String RESULT_KEY = "UPDATArrorcode";
    
    public BlacklistFetchTask(Handler handler, Activity activity)
    {
        this.handler = handler;
        this.activity = activity;
    }
    
    protected ContentValues fetchBlacklist(String... params)
    {
        ContentValues cv = new ContentValues();
        try
        {
            // A null list from getBlacklist is turned into an exception, so it shares the catch
            // branch with any thrown error, and both store code 5011 under RESULT_KEY.
            ChatApi api = new ChatApi(activity);
            blacklist = api.getBlacklist();
            if (blacklist != null)
            {
                return cv;
                
            }
            else
            {
                throw new Exception();
            }
        }
        catch(Exception e)
        {
            cv.put(RESULT_KEY, ERROR_CODE_5011);
            return cv;
        }
    }
    
    protected void sendResult(ContentValues cv)
    {
        String code = cv.getAsString(RESULT_KEY);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // An empty ContentValues gives a null code and takes the success branch; of the three
        // codes tested, fetchBlacklist only ever stores 5011.
        if (code != null && (code.equals(ERROR_CODE_5010) || code.equals(ERROR_CODE_5011) || code
                .equals(ERROR_CODE_5009)))
        {
            msg.what = 7;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        else
        {
            msg.what = 6;
            // The whole list becomes the single element of a new list stored under "getblacklist",
            // so a receiver must take element 0 to reach the entries.
            ArrayList blacklistToJson = new ArrayList();
            blacklistToJson.add(blacklist);
            bundle.putParcelableArrayList("getblacklist", blacklistToJson);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected Object doInBackground(Object... params)
    {
        return fetchBlacklist((String[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        sendResult((ContentValues)result);
    }
    
}
