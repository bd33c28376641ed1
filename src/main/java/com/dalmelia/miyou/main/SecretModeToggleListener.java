/*
 * Handles the secret-mode tips popup. The sure button either reports that secret mode is already
 * on or starts a SecretModeTask to switch it, and a click on any view dismisses the popup.
 */
package com.dalmelia.miyou.main;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dalmelia.R;

class SecretModeToggleListener implements View.OnClickListener {
    final MiyouMenuPopup outer;

    private final PopupWindow popupWindow;

    SecretModeToggleListener(MiyouMenuPopup aOuter, PopupWindow aPopupWindow) {
        outer = aOuter;
        popupWindow = aPopupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_sure:
            // In the else branch hasFlower is false, so the task is executed with true and is
            // asked to turn the mode on.
            if (outer.secretManager.hasFlower()) {
                Toast.makeText(outer.activity, "您已进入密境模式", Toast.LENGTH_LONG)
                        .show();
            } else {
                SecretModeTask task = new SecretModeTask(outer);
                task.execute(!outer.secretManager.hasFlower());
            }
            break;
        default:
            break;
        }

        popupWindow.dismiss();
    }
}
