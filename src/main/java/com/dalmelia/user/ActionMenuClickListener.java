/*
 * Routes a tap on a user-menu row to the matching UserMenuListener callback of the host
 * UserCenterMenu. The popup is dismissed first on every click, so it closes even when no listener
 * is set or the view id matches no case.
 */
package com.dalmelia.user;

import android.view.View;

import com.dalmelia.R;

// 用户菜单点击监听器
class ActionMenuClickListener implements View.OnClickListener {
    final UserCenterMenu host;

    ActionMenuClickListener(UserCenterMenu host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.popupWindow.dismiss();
        if (host.listener != null) {
            // Ids outside the five listed cases are ignored.
            switch (v.getId()) {
                case R.id.layout_modify_remark:
                    host.listener.modifyRemark();
                    break;
                case R.id.layout_delete_friend:
                    host.listener.deleteFriend();
                    break;
                case R.id.layout_report:
                    host.listener.reportUser();
                    break;
                case R.id.layout_black_ta:
                    host.listener.blackUser();
                    break;
                case R.id.layout_edit_data:
                    host.listener.editUserInfo();
                    break;
            }
        }
    }
}
