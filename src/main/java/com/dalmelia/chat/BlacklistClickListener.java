/*
 * Click handler for the block dialog's confirm button, built in either block-only or
 * block-and-report mode. On click it calls com.c.a.e with the user and peer ids, starts an
 * ApiCallTask with "post", shows a toast and dismisses the dialog. It then adds a tip message to
 * the chat, deletes the peer from the local friend list, deletes their messages through ApiFacade
 * and broadcasts the block.
 */
package com.dalmelia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.api.ApiFacade;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.miliao.FriendsDao;

class BlacklistClickListener implements View.OnClickListener {

    final ChatActivity activity;
    /**
     * Chooses which com.c.a.e calls run and is passed unchanged to ApiCallTask.
     */
    private final boolean reportMode;
    private final MessageDialog dialog;

    BlacklistClickListener(ChatActivity chatActivity, boolean reportMode,
                           MessageDialog dialog) {
        activity = chatActivity;
        this.reportMode = reportMode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (reportMode) {
            // 拉黑并举报
            com.c.a.e.a(MyApplication.getInstance(),
                    activity.myUidString);
            com.c.a.e.a(MyApplication.getInstance(),
                    "blackandreport",
                    activity.peerUid);
        } else {
            // 单拉黑
            com.c.a.e.a(MyApplication.getInstance(),
                    activity.myUidString);
            com.c.a.e.e(MyApplication.getInstance(),
                    "blacklist");
        }

        ApiCallTask callTask = new ApiCallTask(activity, activity.peerUid, reportMode);
        callTask.execute("post");
        String text = "已将" + activity.peerNick;
        String toastText = text + "拉黑";
        Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
        dialog.dismiss();

        activity.addTipMessage("已将对方拉黑，如果想继续给TA发消息\n您可以到“我”-“隐私及免打扰”-“密友黑名单”\n中将TA移出黑名单");

        // 拉黑之后,从好友列表中删除
        FriendsDao.deleteFriend(activity, activity.myUidString, Integer.valueOf(activity.peerUid));
        ApiFacade apiFacade = new ApiFacade(activity);
        if(apiFacade != null) {
            apiFacade.deleteMessagesByRelate(activity, Integer.valueOf(activity.peerUid));
        }
        // The com.dalmelia.blacklist broadcast carries peerUid under "uid" so other screens can drop
        // this peer.
        Intent intent = new Intent();
        intent.putExtra("uid", activity.peerUid);
        intent.setAction("com.dalmelia.blacklist");
        activity.sendBroadcast(intent);
    }
}
