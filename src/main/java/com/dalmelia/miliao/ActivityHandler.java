/*
 * Routes each message posted to this handler to the chat activity it was built with, choosing the
 * action by the message code. Code 1500 drives a periodic refresh whose scope depends on how many
 * ids have gathered in the activity's selectedIds. The 14xx codes carry the results of friend add,
 * delete and list requests in the message Bundle; they update the activity's lists and show a
 * toast. Messages run on the given Looper, or on the creating thread's Looper when none is passed.
 */
package com.dalmelia.miliao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;

import java.util.ArrayList;

public class ActivityHandler extends Handler {

    /**
     * Activity whose lists, adapters and popup each case reads and changes; it is set once in a
     * constructor.
     */
    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    /**
     * Runs handleMessage on the given looper's thread instead of the creating thread's.
     */
    public ActivityHandler(MyMiLiaoActivity myMiLiaoActivity, Looper looper) {
        super(looper);
        activity = myMiLiaoActivity;
    }

    public ActivityHandler(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }

    @SuppressWarnings("rawtypes")
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        switch (message.what) {
            // The refresh runs only when no delete popup is open and at least one id is pending;
            // PopupDismissListener sets deletePopup back to null.
            case 1500:
                // Periodic refresh: reload everything when many ids piled up, otherwise only the recent list.
                if (activity.deletePopup == null && activity.selectedIds.size() != 0) {
                    // The limit is strict: 31 pending ids take the full path with true, while
                    // exactly 30 take the lighter recent-list path with false.
                    if (activity.selectedIds.size() > 30) {
                        activity.loadChatPage(1);
                        activity.refreshFriendsState(true);
                    } else {
                        activity.reloadRecentList();
                        activity.refreshFriendsState(false);
                    }
                    // The clear locks on the activity object, the same monitor used by any code
                    // that synchronizes on the activity.
                    synchronized (activity) {
                        activity.selectedIds.clear();
                    }
                }
                break;
            case 1407:
                // Sets the current user number on the analytics library before the add-friend
                // event is recorded.
                Analytics.setUserAccount(MyApplication.getInstance(), (new UserApi(MyApplication.getInstance())).getUserNumber());
                Analytics.onEvent(activity, "Addfriend");
                int position = bundle.getInt("addfriendsposition");
                // The position from the bundle is checked against lastMiliaoItems, so an index
                // past the current list is ignored; getInt returns 0 when the key is absent.
                if (position >= 0 && position < activity.lastMiliaoItems.size()) {
                    ChatMessage chatmessage = activity.lastMiliaoItems.get(position);
                    if (chatmessage != null) {
                        int userId = Integer.valueOf(chatmessage.userId).intValue();
                        // Ids of zero or below only show a toast; a positive id sets the row's
                        // addState to 3 and requests that user's info.
                        if (userId <= 0) {
                            Toast.makeText(activity, "\u6DFB\u52A0\u5931\u8D25\uFF0C\u8BF7\u5C1D\u8BD5\u91CD\u65B0\u6DFB\u52A0", Toast.LENGTH_SHORT).show();
                        } else {
                            chatmessage.addState = 3;
                            activity.fetchUserInfo(userId);
                            // Redraws the list so the row shows its new addState.
                            activity.lastMiliaoAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1405:
                // The friends arrive wrapped: the first element of the parcelable list is itself
                // the list of friends.
                ArrayList wrapper = bundle.getParcelableArrayList("getfriendslist");
                ArrayList friends = (ArrayList) wrapper.get(0);
                activity.refreshFriendList(friends);
                break;
            case 1404:
                bundle.getInt("key_tid");
                Toast.makeText(activity, "\u5220\u9664\u5bc6\u53CB\u5931\u8D25", Toast.LENGTH_SHORT).show();
                break;
            case 1403:
                // The tid from the bundle is removed from the activity's friends before the toast
                // is shown.
                int removedTid = bundle.getInt("key_tid");
                activity.removeFriend(removedTid);
                Toast.makeText(activity, "\u5220\u9664\u5bc6\u53CB\u6210\u529F", Toast.LENGTH_SHORT).show();
                break;
            case 1402:
                int failedTid = bundle.getInt("key_tid");
                Toast.makeText(activity, "\u6DFB\u52A0\u5931\u8D25\uFF0C\u8BF7\u5C1D\u8BD5\u91CD\u65B0\u6DFB\u52A0", Toast.LENGTH_SHORT).show();
                activity.setRecentNotRead(failedTid);
                break;
            case 1401:
                // The added tid is passed to markRead after the toast.
                int addedTid = bundle.getInt("key_tid");
                Toast.makeText(activity, "\u5DF2\u6DFB\u52A0\u5230\u5BC6\u53CB\u5217\u8868", Toast.LENGTH_SHORT).show();
                activity.markRead(addedTid);
                break;
        }
    }
}
