package com.dalmelia.login;

import android.app.Activity;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class PasswordLoginCallback
  implements TaskCallback
{
  private String errorMessage;
  final ActivityLogin owner;
  private String password;

  public PasswordLoginCallback(ActivityLogin paramActivityLogin, String paramString)
  {
    this.owner = paramActivityLogin;
    this.errorMessage = "";
    this.password = paramString;
  }

  public int computeValue(Activity paramActivity)
  {
    UserApi localUserApi = new UserApi(paramActivity);
    boolean bool = localUserApi.sendCode(CommonUtils.desEncrypt(this.password, "YOUR_KEY"));
    if (!bool)
      this.errorMessage = localUserApi.getErrorMessage();
    return !bool ? -1 : 0;
  }

  public void onProgress(int paramInt, Activity paramActivity)
  {
  }

  public void onResult(int paramInt, Activity paramActivity)
  {
    this.owner.showLoading(false, "");
    if (paramInt < 0)
    {
      if ((this.errorMessage == null) || (this.errorMessage.length() == 0))
        this.errorMessage = "网络可能存在问题，请稍后重试";
      this.owner.showErrorDialog(this.errorMessage);
    }
    else
    {
      this.owner.showSuccessDialog();
    }
  }
}
