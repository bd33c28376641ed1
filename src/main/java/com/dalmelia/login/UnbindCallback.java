package com.dalmelia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class UnbindCallback
  implements TaskCallback
{
  private String errorMessage;
  private String password;
  private String phone;
  final ActivityVerifyCode verifyCodeActivity;

  public UnbindCallback(ActivityVerifyCode paramActivityVerifyCode, String paramString1, String paramString2)
  {
    this.verifyCodeActivity = paramActivityVerifyCode;
    this.errorMessage = "";
    this.phone = paramString1;
    this.password = paramString2;
  }

  public int computeValue(Activity paramActivity)
  {
    long l1 = System.currentTimeMillis();
    UserApi localUserApi = new UserApi(paramActivity);
    boolean bool = localUserApi.unbindMobile(this.phone, this.password);
    if (!bool)
      this.errorMessage = localUserApi.getErrorMessage();
    long l2 = System.currentTimeMillis() - l1;
    // the request takes at least one second
    if (l2 < 1000L)
    {
      try
      {
        Thread.sleep(1000L - (System.currentTimeMillis() - l1));
      }
      catch (Exception localException)
      {
      }
    }
    return !bool ? -1 : 0;
  }

  public void onProgress(int paramInt, Activity paramActivity)
  {
  }

  public void onResult(int paramInt, Activity paramActivity)
  {
    this.verifyCodeActivity.showLoading("", false);
    if (paramInt < 0)
    {
      if (this.errorMessage.length() == 0)
        this.errorMessage = "\u89E3\u9664\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5";
      Toast.makeText(paramActivity, this.errorMessage, 1).show();
    }
    else
    {
      Intent localIntent = new Intent();
      this.verifyCodeActivity.setResult(0, localIntent);
      Toast.makeText(paramActivity, "\u89E3\u9664\u7ED1\u5B9A\u6210\u529F\uFF01", 1).show();
      this.verifyCodeActivity.finish();
      this.verifyCodeActivity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
  }
}
