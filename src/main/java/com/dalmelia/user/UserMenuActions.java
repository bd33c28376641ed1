/*
 * Implements the user menu callbacks against one UserActivityNew. Report and block each build a
 * MessageDialog, show it, then wire its ok and cancel buttons to confirm and cancel listeners.
 * Those listeners receive this object so they can reach the activity. Remark and profile editing
 * open new screens with a slide transition, and friend deletion is handed to the activity's
 * applyManager.
 */
package com.dalmelia.user;

import android.content.Intent;

import com.dalmelia.R;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.miyou.main.ActivityModifyRemark;

// 拉黑 举报等操作相关菜单点击实现类
class UserMenuActions implements UserMenuListener {

    final UserActivityNew activity;

    UserMenuActions(UserActivityNew activity) {
        this.activity = activity;
    }

    // 举报用户
    @Override
    public void reportUser() {
        MessageDialog dialog = new MessageDialog(activity, R.style.CustomDialog, R.layout.dialog_ban);
        dialog.show();
        dialog.findViewById(R.id.dlg_ok).setOnClickListener(new ReportConfirmListener(this, dialog));
        dialog.findViewById(R.id.dlg_cancle).setOnClickListener(new ReportCancelListener(this, dialog));
    }

    // 修改备注
    @Override
    public void modifyRemark() {
        Intent intent = new Intent(activity, ActivityModifyRemark.class);
        // ActivityModifyRemark receives the viewed user's id under the extra key user_id.
        intent.putExtra("user_id", activity.userId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
    }

    // 删除好友
    @Override
    public void deleteFriend() {
        activity.applyManager.startRemoveById(activity.userId);
    }

    // 确认要拉黑用户
    @Override
    public void blackUser() {
        MessageDialog dialog = new MessageDialog(activity, R.style.CustomDialog, R.layout.dialog_blacklist);
        dialog.show();
        dialog.findViewById(R.id.dlg_ok).setOnClickListener(new BlockConfirmListener(this, dialog));
        dialog.findViewById(R.id.dlg_cancle).setOnClickListener(new BlockCancelListener(this, dialog));
    }

    // 编辑用户资料
    @Override
    public void editUserInfo() {
        Intent intent = new Intent(activity, PersonalInformationActivity.class);
        // Started for a result with request code 1000, so the outcome returns to the activity's
        // onActivityResult carrying that code.
        activity.startActivityForResult(intent, 1000);
        activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
    }
}
