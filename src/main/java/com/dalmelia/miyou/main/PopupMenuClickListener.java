/*
 * Handles taps on the popup menu's items. The secret-mode item shows tips when no flower is set
 * and otherwise starts a SecretModeTask. The add-friends item calls listener.onCancel. The
 * clear-chat item opens the clear dialog only when ApiFacade reports a notice type.
 */
package com.dalmelia.miyou.main;

import android.view.View;

import com.dalmelia.R;
import com.dalmelia.api.ApiFacade;

class PopupMenuClickListener implements View.OnClickListener {
    final MiyouMenuPopup outer;

    PopupMenuClickListener(MiyouMenuPopup aOuter) {
        outer = aOuter;
    }

    /**
     * 点击其中一个menu item的回调；
     * 如果是加好友，回调会被调用；
     * 如果是密境，未开启时显示提示，已开启时关闭密境模式
     */
    @Override
    public void onClick(View v) {
        outer.popupWindow.dismiss(); // 点击以后，先关闭popup；
        // This check comes after dismiss, so the menu closes even without a listener, but all
        // three items are then skipped, including the ones that never use the listener.
        if (outer.listener == null) {
            return;
        }
        
        switch (v.getId()) {
        case R.id.layout_mijing:
            // In the else branch hasFlower is true, so the task is executed with false and is
            // asked to turn secret mode off.
            if (!outer.secretManager.hasFlower()) {
                outer.showSecretTips();
            } else {
                SecretModeTask task = new SecretModeTask(outer);
                task.execute(!outer.secretManager.hasFlower());
            }
            
            break;
        case R.id.layout_add_friends:
            outer.listener.onCancel();
            
            break;
        case R.id.layout_clear_chat:
            ApiFacade api = new ApiFacade(outer.activity);
            if (api.hasNoticeType(outer.activity)) {
                outer.showClearDialog();
            } else {
                // not allowed to clear chat. do nothing
            }
            
            break;
        default:
            break;
        }
    }
}
