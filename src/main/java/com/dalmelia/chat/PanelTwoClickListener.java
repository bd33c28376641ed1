/*
 * Selector button for panel 2 of the emoji panel, stored in myGender. A click on the panel that is
 * already open closes it; otherwise panel 2 is selected and the panel opens.
 */
package com.dalmelia.chat;

import android.view.View;

class PanelTwoClickListener implements View.OnClickListener {
    final ChatActivity activity;

    PanelTwoClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.emojiPanelShown) {
            // The panel is open and panel 2 is already selected, so this click closes it.
            if (this.activity.myGender == 2) {
                this.activity.toggleEmojiPanel(false);
                return;
            } else {
                this.activity.myGender = 2;
                this.activity.toggleEmojiPanel(true);
                return;
            }
        }
        this.activity.myGender = 2;
        this.activity.toggleEmojiPanel(true);
    }
}
