/*
 * TaskCallback that asks UserApi to send a code to a phone number and reports back through
 * ActivityLogin dialogs. computeValue returns 0 or -1 and may keep UserApi's error message, and
 * onResult reads both to choose a dialog.
 */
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
  private String phone;

  public PasswordLoginCallback(ActivityLogin owner, String phone)
  {
    this.owner = owner;
    this.errorMessage = "";
    this.phone = phone;
  }

  public int computeValue(Activity activity)
  {
    UserApi userApi = new UserApi(activity);
    // The phone number is DES-encrypted with a fixed key before it is sent.
    boolean success = userApi.sendCode(CommonUtils.desEncrypt(this.phone, "YOUR_KEY"));
    if (!success)
      this.errorMessage = userApi.getErrorMessage();
    return !success ? -1 : 0;
  }

  public void onProgress(int progress, Activity activity)
  {
  }

  public void onResult(int result, Activity activity)
  {
    this.owner.showLoading(false, "");
    if (result < 0)
    {
      // A null or empty message is replaced with a default network-problem text.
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
