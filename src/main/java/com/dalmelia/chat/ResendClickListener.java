/*
 * Looks up the stored apply record for the peer under the current user's number and restarts the
 * load with that record's mid. It then sets relationType to 202 before it redraws the relation
 * layout.
 */
package com.dalmelia.chat;

import android.view.View;

import com.dalmelia.api.UserApi;
import com.dalmelia.miyou.main.ApplyDao;
import com.dalmelia.miyou.main.ApplyInfo;

class ResendClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ResendClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        UserApi postUid = new UserApi(activity);
        ApplyDao applyDa = new ApplyDao(Integer.valueOf(postUid.getUserNumber()), activity);
        ApplyInfo getAp = applyDa.findApplyByUid(Integer.valueOf(activity.peerUid));
        activity.relationDialogHelper.startLoadByIdWithText(Integer.valueOf(activity.peerUid), getAp.mid);
        activity.relationType = 202;
        activity.updateRelationLayout();
    }
}
