/*
 * On click, starts loading the peer's relation by numeric id, then sets relationType to 203 and
 * redraws the relation layout.
 */
package com.dalmelia.chat;

import android.view.View;

class ChatOptionClickListener implements View.OnClickListener {
        final ChatActivity activity;

        ChatOptionClickListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Integer.valueOf throws NumberFormatException if peerUid is not a decimal integer.
            activity.relationDialogHelper.startLoadById(Integer.valueOf(activity.peerUid).intValue());
            activity.relationType = 203;
            activity.updateRelationLayout();
        }
    }
