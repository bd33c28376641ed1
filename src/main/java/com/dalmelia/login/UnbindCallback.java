/*
 * TaskCallback that unbinds a mobile number with a code through UserApi and finishes
 * ActivityVerifyCode on success. computeValue returns 0 or -1 and may store UserApi's error
 * message, which onResult shows in a toast.
 */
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
  private String code;
  private String phone;
  final ActivityVerifyCode verifyCodeActivity;

  public UnbindCallback(ActivityVerifyCode verifyCodeActivity, String phone, String code)
  {
    this.verifyCodeActivity = verifyCodeActivity;
    this.errorMessage = "";
    this.phone = phone;
    this.code = code;
  }

  public int computeValue(Activity activity)
  {
    long startTime = System.currentTimeMillis();
    UserApi userApi = new UserApi(activity);
    boolean success = userApi.unbindMobile(this.phone, this.code);
    if (!success)
      this.errorMessage = userApi.getErrorMessage();
    long elapsed = System.currentTimeMillis() - startTime;
    // the request takes at least one second
    if (elapsed < 1000L)
    {
      try
      {
        // Sleeps for the rest of the second, measured again at this point; e.g. a 300 ms request
        // sleeps about 700 ms. If the second has passed by now, the negative argument makes sleep
        // throw, and the empty catch absorbs it.
        Thread.sleep(1000L - (System.currentTimeMillis() - startTime));
      }
      catch (Exception e)
      {
      }
    }
    return !success ? -1 : 0;
  }

  public void onProgress(int progress, Activity activity)
  {
  }

  public void onResult(int result, Activity activity)
  {
    this.verifyCodeActivity.showLoading("", false);
    if (result < 0)
    {
      // An empty message is replaced with a default failure text.
      if (this.errorMessage.length() == 0)
        this.errorMessage = "\u89E3\u9664\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5";
      Toast.makeText(activity, this.errorMessage, Toast.LENGTH_LONG).show();
    }
    else
    {
      Intent intent = new Intent();
      // Result code 0 with an empty Intent is set before finish so the calling activity receives
      // it.
      this.verifyCodeActivity.setResult(0, intent);
      Toast.makeText(activity, "\u89E3\u9664\u7ED1\u5B9A\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
      this.verifyCodeActivity.finish();
      this.verifyCodeActivity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }
  }
}
