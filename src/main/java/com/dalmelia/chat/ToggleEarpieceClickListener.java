/*
 * Menu handler that closes the popup and switches voice output between earpiece and speaker. It
 * keeps earpieceMode the opposite of the value passed to setSpeakerMode and saves the new mode
 * through ProfileSettings.setHeadphoneMode.
 */
package com.dalmelia.chat;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.api.ProfileSettings;

class ToggleEarpieceClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ToggleEarpieceClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        activity.chatMenuWindow.dismiss();
        // Without an audioManager, nothing is switched or saved, although the popup has already
        // been closed.
        if (activity.audioManager != null) {
            ProfileSettings profile = new ProfileSettings(activity);
            if (!activity.earpieceMode) {
                activity.setSpeakerMode(false);
                activity.earpieceMode = true;
                Toast.makeText(activity, "已切换到听筒模式", Toast.LENGTH_SHORT)
                        .show();
            } else {
                activity.setSpeakerMode(true);
                activity.earpieceMode = false;
                Toast.makeText(activity, "已切换到外放模式", Toast.LENGTH_SHORT)
                        .show();
            }
            // The value saved is earpieceMode after the switch, so true means the earpiece is now
            // in use.
            profile.setHeadphoneMode(activity.earpieceMode);
        }
    }
}
