/*
 * Confirms text input. If the edit field is not empty, it leaves edit mode and, when a picture URL
 * exists, asks once for a new random background.
 */
package com.dalmelia.weimicreate;

import android.view.View;

class InputClickListener implements View.OnClickListener {

    final NewDalmeliaCreate owner;

    InputClickListener(NewDalmeliaCreate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.editText.getText().toString().length() == 0) {
            return;
        }
        owner.setEditMode(false);
        if (owner.picUrl.length() > 0) {
            if (!owner.pendingBgUpdate) {
                owner.openRandomPicker(true);
            }
            // The flag stays true after the first request, so later confirmations don't reopen the
            // picker.
            owner.pendingBgUpdate = true;
        }
    }
}
