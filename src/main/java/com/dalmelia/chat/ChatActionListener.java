/*
 * Carries out the chat menu's actions on the owning ChatActivity, reading and writing its peerUid,
 * topicId, relationType and hasTenMessages fields directly. The relation actions change
 * relationType before they call updateRelationLayout, so the layout redraws from the new state.
 * The navigation actions only build intents from the peer's data.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.view.View;

import com.dalmelia.api.UserApi;
import com.dalmelia.db.RelationDao;
import com.dalmelia.miyou.main.ActivityModifyRemark;
import com.dalmelia.miyou.main.ApplyDao;
import com.dalmelia.miyou.main.ApplyInfo;
import com.dalmelia.topicdetail.AcitivtyChatHeadBigImage;
import com.dalmelia.user.UserActivityNew;

/**
 * Handles the chat menu's items: the used topic's image, block and report, add and delete friend
 * (which advance relationType), and the profile and remark screens.
 */
class ChatActionListener implements ChatActionCallback {

    final ChatActivity activity;

    ChatActionListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onUsedTopic() {
        UserApi postUid = new UserApi(activity);
        int topid = Integer.valueOf(activity.topicId);
        // A topicId of 0 falls back to the topic that RelationDao has stored for this peer under
        // the current user's number; topicId must parse as an integer or Integer.valueOf throws.
        if (topid == 0) {
            RelationDao relation = new RelationDao(Integer.valueOf(postUid.getUserNumber()), activity);
            topid = relation.findTopicId(Integer.valueOf(activity.peerUid));
        }
        Intent intent = new Intent(activity, AcitivtyChatHeadBigImage.class);
        intent.putExtra("tid", topid);
        activity.startActivity(intent);
    }

    @Override
    public void onReport() {
        activity.showBlacklistDialog(true);
    }

    @Override
    public void onDeleteFriend() {
        // Only state 202 reacts to delete friend. It moves to 201, shows the qingxin button and
        // marks the peer pending.
        if (activity.relationType == 202) {
            activity.relationType = 201;
            activity.updateRelationLayout();

            activity.qingxinButton.setVisibility(View.VISIBLE);
            activity.relationDialogHelper.startRemoveById(Integer.valueOf(activity.peerUid));
        }
    }

    @Override
    public void onBlack() {
        activity.showBlacklistDialog(false);
    }

    @Override
    public void onAddFriend() {
        // Two states are handled: 201 moves to 203 after startLoadById, and 204 moves to 202 after
        // startLoadByIdWithText with the mid of the stored apply record; any other state does
        // nothing.
        if (activity.relationType == 201) {
            activity.relationDialogHelper.startLoadById(Integer.valueOf(activity.peerUid));
            activity.relationType = 203;
            activity.updateRelationLayout();

            // hasTenMessages works as a show-once flag: the first add opens the qingxin menu with
            // showFrom(400) and sets the flag, so later adds skip it.
            if (!activity.hasTenMessages) {
                activity.qingxinMenuLayout.showFrom(400);
                activity.hasTenMessages = true;
            }
        } else if (activity.relationType == 204) {
            UserApi postUid = new UserApi(activity);
            ApplyDao applyDa = new ApplyDao(Integer.valueOf(postUid.getUserNumber()), activity);
            ApplyInfo getAp = applyDa.findApplyByUid(Integer.valueOf(activity.peerUid));
            activity.relationDialogHelper.startLoadByIdWithText(Integer.valueOf(activity.peerUid), getAp.mid);
            activity.relationType = 202;
            activity.updateRelationLayout();

            if (!activity.hasTenMessages) {
                activity.qingxinMenuLayout.showFrom(400);
                activity.hasTenMessages = true;
            }
        }
    }

    @Override
    public void onViewDalmelia() {
        // The profile screen gets peerUid as the string extra "number", while the remark screen
        // below gets it parsed to an int under "user_id".
        Intent intent = new Intent(activity, UserActivityNew.class);
        intent.putExtra("number", activity.peerUid);
        intent.putExtra("name", activity.peerDisplayName);
        activity.startActivity(intent);
    }

    @Override
    public void onModifyRemark() {
        Intent intent = new Intent(activity, ActivityModifyRemark.class);
        intent.putExtra("user_id",
                Integer.valueOf(activity.peerUid));
        activity.startActivity(intent);
    }
}
