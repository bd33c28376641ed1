package com.dalmelia.login;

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

  LoginTask(ActivityLogin paramActivityLogin)
  {
    this.owner = paramActivityLogin;
  }

  protected Boolean login(String[] paramArrayOfString)
  {
    String str1 = paramArrayOfString[0];
    String str2 = paramArrayOfString[1];
    UserApi localUserApi = new UserApi(this.owner);
    String str3 = CommonUtils.desEncrypt(str1, "YOUR_KEY");
    boolean bool = localUserApi.login(str1, CommonUtils.md5(str2), str3);
    if (!bool)
      this.errorMessage = localUserApi.getErrorMessage();
    return Boolean.valueOf(bool);
  }

  protected void handleResult(Boolean paramBoolean)
  {
    this.owner.showLoading(false, "");
    if (paramBoolean.booleanValue())
    {
      ((InputMethodManager)this.owner.passInput.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.owner.passInput.getWindowToken(), 0);
      Toast.makeText(this.owner.activity, "登录成功!", 1).show();
      Analytics.trackUser(this.owner.activity, this.owner.session.getUserNumber().toString());
      Analytics.trackEvent(this.owner.activity, "LoginSucc");
      Intent localIntent1 = new Intent();
      boolean bool1 = new UserApi(this.owner).isHeadPopEnabled();
      boolean bool2;
      if ((!bool1) && (new ProfileSettings(this.owner).getHeadUrl().length() != 0))
        bool2 = true;
      else
        bool2 = bool1;
      if (bool2)
        localIntent1.setClass(this.owner.activity, MainActivityTab.class);
      else
        localIntent1.setClass(this.owner.activity, ChooseHeadActivity.class);
      this.owner.activity.startActivity(localIntent1);
      this.owner.activity.finish();
      Intent localIntent2 = new Intent("LOGIN_SUCCEEDED");
      this.owner.activity.sendBroadcast(localIntent2);
      return;
    }
    if ((this.errorMessage == null) || (this.errorMessage.length() == 0))
      this.errorMessage = "微密号或密码错误！";
    Toast.makeText(this.owner.activity, this.errorMessage, 1).show();
  }

  protected Boolean doInBackground(String[] paramArrayOfString)
  {
    return login(paramArrayOfString);
  }

  protected void onPostExecute(Boolean paramBoolean)
  {
    handleResult(paramBoolean);
  }
}
