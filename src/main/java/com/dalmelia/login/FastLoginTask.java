package com.dalmelia.login;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.UserApi;

public class FastLoginTask extends AsyncTask
{
  private static String errorCodeA = "5009";

  private static String errorCodeB = "5010";

  private static String errorCodeC = "5011";

  private static String errorCodeD = "5012";

  private static String errorCodeKey = "UPDATArrorcode";

  private Activity activity;
  private Handler handler;
  private String token;
  private String userId;
  private String userName;

  public FastLoginTask(Handler paramHandler, Activity paramActivity, String paramString1, String paramString2, String paramString3)
  {
    this.handler = paramHandler;
    this.activity = paramActivity;
    this.userId = paramString2;
    this.userName = paramString3;
    this.token = paramString1;
  }

  protected ContentValues fetchUserInfo(String[] paramArrayOfString)
  {
    ContentValues localContentValues = new ContentValues();
    try
    {
      UserApi localUserApi = new UserApi(this.activity);
      if (localUserApi.sign(this.userName))
      {
        localContentValues.put("userid", localUserApi.getUserNumber());
        localContentValues.put("usertoken", localUserApi.getToken());
        localContentValues.put("username", localUserApi.getNickname());
        return localContentValues;
      }
    }
    catch (Exception localException)
    {
      localContentValues.put(errorCodeKey, errorCodeC);
      return localContentValues;
    }
    localContentValues.put(errorCodeKey, errorCodeC);
    return localContentValues;
  }

  protected void dispatchResult(ContentValues paramContentValues)
  {
    String str = paramContentValues.getAsString(errorCodeKey);
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    if ((str != null) && ((str.equals(errorCodeB)) || (str.equals(errorCodeC)) || (str.equals(errorCodeA)) || (str.equals(errorCodeD))))
    {
      localMessage.what = 1008;
      this.handler.sendMessage(localMessage);
    }
    else
    {
      localMessage.what = 1007;
      localBundle.putString("userid", this.userId);
      localBundle.putString("usertoken", paramContentValues.getAsString("usertoken"));
      localBundle.putString("username", this.userName);
      localMessage.setData(localBundle);
      this.handler.sendMessage(localMessage);
    }
  }

  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return fetchUserInfo((String[])paramArrayOfObject);
  }

  protected void onPostExecute(Object paramObject)
  {
    dispatchResult((ContentValues)paramObject);
  }
}
