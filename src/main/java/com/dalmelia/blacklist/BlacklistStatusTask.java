/*
 * Runs unforbidUser for one user id off the main thread and reports the outcome to a Handler.
 * doInBackground calls checkBlacklisted, whose ContentValues carries error code 5011 only when the
 * call fails. onPostExecute hands it to sendResult, which posts what 9 on failure or what 8 on
 * success, both carrying the user id.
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

public class BlacklistStatusTask extends AsyncTask
{
    private Handler handler;
    private Activity activity;
    private int targetId;
    private ArrayList<UserInfo2> blacklist = null;
    private static String ERROR_CODE_5009 = "5009";
    private static String ERROR_CODE_5010 = "5010";
    private static String ERROR_CODE_5011 = "5011";
    private static String RESULT_KEY = "UPDATArrorcode";
    
    public BlacklistStatusTask(Handler handler, Activity activity,int userId)
    {
        this.handler = handler;
        this.activity = activity;
        this.targetId = userId;
    }
    
    protected ContentValues checkBlacklisted(String... params)
    {
        ContentValues cv = new ContentValues();
        try
        {
            ChatApi api = new ChatApi(activity);
            // The id is sent as its decimal string, so 42 becomes "42"; a false result is thrown
            // so that it shares the catch branch with any exception, and both store 5011.
            boolean result = api.unforbidUser(String.valueOf(targetId));
            if (!result)
            {
                throw new Exception();
            }
            else
            {
                return cv;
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
        // The id goes into the bundle before branching, so both the success and the failure
        // message tell the receiver which user the call was for.
        bundle.putInt("blacklist", targetId);
        if (code != null && (code.equals(ERROR_CODE_5010) || code.equals(ERROR_CODE_5011) || code
                .equals(ERROR_CODE_5009)))
        {
            msg.what = 9;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        else
        {
            msg.what = 8;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected Object doInBackground(Object... params)
    {
        return checkBlacklisted((String[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        sendResult((ContentValues)result);
    }
    
}
