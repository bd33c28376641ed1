package com.dalmelia.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.TaskCallback;

class SendSmsCallback
  implements TaskCallback
{
  final ActivityBind owner;
  private String phone;
  private String smsError;
  private String type;
  private String encrypt;
  private String typePara;

  public SendSmsCallback(ActivityBind paramActivityBind, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.owner = paramActivityBind;
    this.smsError = "";
    this.phone = paramString1;
    this.type = paramString2;
    this.typePara = paramString3;
    this.encrypt = paramString4;
  }

  public int computeValue(Activity paramActivity)
  {
    UserApi localUserApi = new UserApi(paramActivity);
    boolean bool = localUserApi.sendCodeWithKind(this.encrypt, this.type, this.typePara);
    if (!bool)
      this.smsError = localUserApi.getErrorMessage();
    return !bool ? -1 : 0;
  }

  public void onProgress(int paramInt, Activity paramActivity)
  {
  }

  public void onResult(int paramInt, Activity paramActivity)
  {
    this.owner.showLoading("", false);
    if (paramInt < 0)
    {
      if ((this.smsError == null) || (this.smsError.length() == 0))
        this.smsError = "\u77ED\u4FE1\u53D1\u9001\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5";
      Toast.makeText(paramActivity, this.smsError, 0).show();
    }
    else
    {
      Intent localIntent = new Intent(paramActivity, ActivityVerifyCode.class);
      localIntent.putExtra("type", this.type);
      localIntent.putExtra("type_para", this.typePara);
      localIntent.putExtra("mobile", this.phone);
      localIntent.putExtra("encrypt", this.encrypt);
      paramActivity.startActivityForResult(localIntent, ActivityVerifyCode.REQUEST_CODE);
    }
  }
}
