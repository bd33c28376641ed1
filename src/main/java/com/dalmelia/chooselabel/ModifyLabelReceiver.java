/*
 * Listens for the "broadcast_modify_label_success" action that ModifyLabelTask sends after a
 * successful change. It passes the "labelurl" extra to the owning ActivityChooseLabel through
 * updateLabelByName and ignores other actions.
 */
package com.dalmelia.chooselabel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收监听器
 */
class ModifyLabelReceiver extends BroadcastReceiver {
    final ActivityChooseLabel owner;

    ModifyLabelReceiver(ActivityChooseLabel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionId = intent.getAction();
        if (actionId.equals("broadcast_modify_label_success")) {
            /*
             * 修改贴纸成功，更新贴纸信息
             */
            String mode = intent.getStringExtra("labelurl");
            owner.updateLabelByName(mode);
        }
    }
}
