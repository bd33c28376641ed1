/*
 * Confirms the phone dialog. An invalid number only shows a toast and leaves the dialog open for
 * correction. A valid one shows a loading view, runs PasswordLoginCallback in a LoadingTask and
 * closes the dialog.
 */
package com.dalmelia.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.weimicreate.LoadingTask;

class PhoneDialogConfirmListener
  implements View.OnClickListener
{
  private final MessageDialog dialog;
  final ActivityLogin owner;
  private final EditText phoneInput;

  PhoneDialogConfirmListener(ActivityLogin owner, EditText phoneInput, MessageDialog dialog)
  {
    this.owner = owner;
    this.phoneInput = phoneInput;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    String phone = this.owner.readText(this.phoneInput);
    if (!this.owner.isValidPhone(phone))
    {
      Toast.makeText(this.owner, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
    }
    else
    {
      // The loading view is shown here and hidden again in PasswordLoginCallback.onResult.
      this.owner.showLoading(true, "请稍候...");
      new LoadingTask(this.owner).start(new PasswordLoginCallback(this.owner, phone));
      this.dialog.dismiss();
    }
  }
}
