/*
 * Logs a user in off the main thread, then on the UI thread either moves on to the next screen or
 * shows an error toast. doInBackground calls login, which may record UserApi's error message.
 * onPostExecute hands the Boolean result to handleResult, which reads that stored message on
 * failure.
 */
package com.dalmelia.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.CommonUtils;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.ChooseHeadActivity;
import com.dalmelia.main.MainActivityTab;

class LoginTask extends AsyncTask<String, Void, Boolean>
{
  private String errorMessage = "";
  final ActivityLogin owner;

  LoginTask(ActivityLogin owner)
  {
    this.owner = owner;
  }

  /**
   * params must hold the number at index 0 and the password at index 1. The password is sent as
   * its MD5, and the number is sent both plain and DES-encrypted.
   */
  protected Boolean login(String[] params)
  {
    String number = params[0];
    String password = params[1];
    UserApi userApi = new UserApi(this.owner);
    String encryptedNumber = CommonUtils.desEncrypt(number, "YOUR_KEY");
    boolean success = userApi.login(number, CommonUtils.md5(password), encryptedNumber);
    if (!success)
      this.errorMessage = userApi.getErrorMessage();
    return Boolean.valueOf(success);
  }

  protected void handleResult(Boolean success)
  {
    this.owner.showLoading(false, "");
    if (success.booleanValue())
    {
      ((InputMethodManager)this.owner.passInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.owner.passInput.getWindowToken(), 0);
      Toast.makeText(this.owner.activity, "登录成功!", Toast.LENGTH_LONG).show();
      Analytics.trackUser(this.owner.activity, this.owner.session.getUserNumber().toString());
      Analytics.trackEvent(this.owner.activity, "LoginSucc");
      Intent intent = new Intent();
      boolean headPopEnabled = new UserApi(this.owner).isHeadPopEnabled();
      boolean skipChooseHead;
      // Goes to MainActivityTab when head pop is enabled, or when it is off but a head URL is
      // saved; only "off" with an empty URL leads to ChooseHeadActivity.
      if ((!headPopEnabled) && (new ProfileSettings(this.owner).getHeadUrl().length() != 0))
        skipChooseHead = true;
      else
        skipChooseHead = headPopEnabled;
      if (skipChooseHead)
        intent.setClass(this.owner.activity, MainActivityTab.class);
      else
        intent.setClass(this.owner.activity, ChooseHeadActivity.class);
      this.owner.activity.startActivity(intent);
      this.owner.activity.finish();
      // After finishing, broadcasts LOGIN_SUCCEEDED so that LoginSuccessReceiver also closes the
      // guide screen.
      Intent loginIntent = new Intent("LOGIN_SUCCEEDED");
      this.owner.activity.sendBroadcast(loginIntent);
      return;
    }
    // Falls back to a fixed message when UserApi gave none, since errorMessage starts as an empty
    // string.
    if ((this.errorMessage == null) || (this.errorMessage.length() == 0))
      this.errorMessage = "微密号或密码错误！";
    Toast.makeText(this.owner.activity, this.errorMessage, Toast.LENGTH_LONG).show();
  }

  protected Boolean doInBackground(String[] params)
  {
    return login(params);
  }

  protected void onPostExecute(Boolean success)
  {
    handleResult(success);
  }
}
