/*
 * TaskCallback that asks UserApi to send a verification code and, on success, opens
 * ActivityVerifyCode for a result. computeValue keeps UserApi's error message on failure and
 * returns -1 or 0. onResult hides ActivityBind's loading view, then either shows a toast or starts
 * the next screen.
 */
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

  public SendSmsCallback(ActivityBind owner, String phone, String type, String typePara, String encrypt)
  {
    this.owner = owner;
    this.smsError = "";
    this.phone = phone;
    this.type = type;
    this.typePara = typePara;
    this.encrypt = encrypt;
  }

  public int computeValue(Activity activity)
  {
    UserApi userApi = new UserApi(activity);
    // Only encrypt, type and typePara go into the request; phone is kept just to pass on.
    boolean success = userApi.sendCodeWithKind(this.encrypt, this.type, this.typePara);
    if (!success)
      this.smsError = userApi.getErrorMessage();
    return !success ? -1 : 0;
  }

  public void onProgress(int progress, Activity activity)
  {
  }

  public void onResult(int result, Activity activity)
  {
    // ActivityBind's showLoading takes the message first, unlike ActivityLogin's.
    this.owner.showLoading("", false);
    if (result < 0)
    {
      if ((this.smsError == null) || (this.smsError.length() == 0))
        this.smsError = "\u77ED\u4FE1\u53D1\u9001\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5";
      Toast.makeText(activity, this.smsError, Toast.LENGTH_SHORT).show();
    }
    else
    {
      // All four values are forwarded as extras, keyed type, type_para, mobile and encrypt.
      Intent intent = new Intent(activity, ActivityVerifyCode.class);
      intent.putExtra("type", this.type);
      intent.putExtra("type_para", this.typePara);
      intent.putExtra("mobile", this.phone);
      intent.putExtra("encrypt", this.encrypt);
      activity.startActivityForResult(intent, ActivityVerifyCode.REQUEST_CODE);
    }
  }
}
