/*
 * Runs a UserApi nickname update off the main thread and reports the outcome to a Handler as a
 * Message. doInBackground passes to fetchUserInfo, whose ContentValues hold either the user fields
 * or an error code under errorCodeKey. onPostExecute then hands those values to dispatchResult on
 * the UI thread, which sends message 1007 or 1008.
 */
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
  /**
   * These four codes are the ones dispatchResult treats as failure, and fetchUserInfo only ever
   * sets errorCodeC.
   */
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

  public FastLoginTask(Handler handler, Activity activity, String token, String userId, String userName)
  {
    this.handler = handler;
    this.activity = activity;
    this.userId = userId;
    this.userName = userName;
    this.token = token;
  }

  /**
   * Ignores params. On success the values carry userid, usertoken and username read back from
   * UserApi, while an exception or a false result stores errorCodeC instead.
   */
  protected ContentValues fetchUserInfo(String[] params)
  {
    ContentValues values = new ContentValues();
    try
    {
      UserApi userApi = new UserApi(this.activity);
      if (userApi.setNickname(this.userName))
      {
        values.put("userid", userApi.getUserNumber());
        values.put("usertoken", userApi.getToken());
        values.put("username", userApi.getNickname());
        return values;
      }
    }
    catch (Exception e)
    {
      values.put(errorCodeKey, errorCodeC);
      return values;
    }
    values.put(errorCodeKey, errorCodeC);
    return values;
  }

  protected void dispatchResult(ContentValues result)
  {
    String errorCode = result.getAsString(errorCodeKey);
    Message msg = new Message();
    Bundle bundle = new Bundle();
    // A success result has no errorCodeKey entry, so getAsString returns null and the else branch
    // is taken.
    if ((errorCode != null) && ((errorCode.equals(errorCodeB)) || (errorCode.equals(errorCodeC)) || (errorCode.equals(errorCodeA)) || (errorCode.equals(errorCodeD))))
    {
      msg.what = 1008;
      this.handler.sendMessage(msg);
    }
    else
    {
      msg.what = 1007;
      // Only usertoken comes from the result, while userid and username are the values passed to
      // the constructor.
      bundle.putString("userid", this.userId);
      bundle.putString("usertoken", result.getAsString("usertoken"));
      bundle.putString("username", this.userName);
      msg.setData(bundle);
      this.handler.sendMessage(msg);
    }
  }

  protected Object doInBackground(Object[] params)
  {
    return fetchUserInfo((String[])params);
  }

  protected void onPostExecute(Object result)
  {
    dispatchResult((ContentValues)result);
  }
}
