/*
 * Handler that applies messages about a user's topic list and friend actions to UserActivity on
 * its looper's thread. Cases 1090, 1091 and 1160 stop the refresh timer and restore or reset the
 * pull list. Cases 1082 and 1154 update praise counts. Cases 4, 5, 1401 and 1402 start the friend
 * and chat actions. In mode 1, case 1090 also copies profile totals and friend state into the
 * profile and add-friend items before passing the topics to applyTopics.
 */
package com.dalmelia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.chat.ChatActivity;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class UserActivityHandler extends Handler {
    final UserActivity activity;

    public UserActivityHandler(UserActivity userActivity) {
        this.activity = userActivity;
    }

    public UserActivityHandler(UserActivity userActivity, Looper looper) {
        super(looper);
        this.activity = userActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle data = message.getData();
        switch (message.what) {
            case 4:
                activity.sendAddFriend();
                break;
            case 5: {
                // Opens ChatActivity with the target's number and nickname as the uid and nick
                // extras. targetNickname is overwritten by every mode-1 load in case 1090.
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("uid", activity.targetNumber);
                intent.putExtra("nick", activity.targetNickname);
                activity.startActivity(intent);
                break;
            }
            case 1160:
                data.getInt("whichpage");
                activity.stopRefreshTimer();
                activity.listView.scheduleHeaderRestore();
                break;
            case 1090: {
                activity.stopRefreshTimer();
                int loadMode = data.getInt("getusertopicsloadmode");
                // Missing totals default to 0. The topic total goes into topicOffset and
                // profileItem.likeCount, and the praise total into replyCount. A friend state of 0
                // gives the add-friend item showType 1 and state 0; any other value gives showType
                // 3 and state 1.
                if (loadMode == 1) {
                    activity.topicOffset = data.getInt("getusertopicstotal", 0);
                    activity.praiseTotal = data.getInt("getusertopicspraise", 0);
                    activity.friendState = data.getInt("getusertopicfriends", 0);
                    activity.remark = data.getString("getusertopicicon");
                    activity.targetNickname = data.getString("getusertopicnickname");
                    activity.profileItem.likeCount = activity.topicOffset;
                    activity.profileItem.replyCount = activity.praiseTotal;
                    activity.profileItem.text = activity.remark;
                    activity.updateProfileItem();
                    activity.refreshList();
                    if (activity.friendState == 0) {
                        activity.addFriendItem.showType = 1;
                        activity.showAddFriendState(0);
                    } else {
                        activity.addFriendItem.showType = 3;
                        activity.showAddFriendState(1);
                    }
                }
                // Only the first element of the parcelable list is used as the topic list, so the
                // bundle must hold that key with at least one element.
                ArrayList topicPages = data.getParcelableArrayList("getusertopicslist");
                ArrayList topics = (ArrayList) topicPages.get(0);
                int offset = data.getInt("key_offset");
                // In mode 1, pageIndex takes the offset only while it is still 0, and that is also
                // the only time the adapter gets the time offset from TimeAdjustStore; any other
                // mode always takes the offset. Example: pageIndex 0 with offset 10 becomes 10,
                // and a later mode-1 offset of 20 keeps 10.
                if (loadMode == 1) {
                    if (activity.pageIndex == 0) {
                        activity.pageIndex = offset;
                        activity.adapter.setServerTimeOffset(TimeAdjustStore
                                .getAdjustTime(activity));
                    }
                } else {
                    activity.pageIndex = offset;
                }
                // The topic, empty and praise rows are removed and pulling is re-enabled before
                // applyTopics merges the new topics.
                if (activity.items.contains(activity.topicItem)) {
                    activity.items.remove(activity.topicItem);
                }
                if (activity.items.contains(activity.emptyItem)) {
                    activity.items.remove(activity.emptyItem);
                }
                if (activity.items.contains(activity.praiseItem)) {
                    activity.items.remove(activity.praiseItem);
                }
                activity.listView.setPullEnabled(true);
                activity.applyTopics(topics, loadMode);
                break;
            }
            case 1154: {
                int tid = data.getInt("praisetid");
                int praiseNum = data.getInt("praisenum");
                int listId = data.getInt("praiselistid");
                // A praisenum of 0 is ignored. Any other value updates the count locally and is
                // sent to EventCenter as event 1001 with the topic id and the count.
                if (praiseNum != 0) {
                    activity.updateCount(tid, praiseNum, listId);
                    EventCenter.getInstance().sendMessage(1001, tid, praiseNum);
                }
                break;
            }
            case 1082: {
                int tid = data.getInt("praisetid");
                int listId = data.getInt("praiselistid");
                int x = data.getInt("praisex");
                int y = data.getInt("praiseY");
                // The like animation needs mainLayout, so without it only the counts change. The
                // local count is raised before sendLike is called.
                if (activity.mainLayout != null) {
                    CommonUtils.showLikeAnimation(activity.mainLayout,
                            activity, activity.refreshHandlerHelper, x,
                            y, 3);
                }
                activity.increaseCount(tid, listId);
                activity.sendLike(tid, listId);
                break;
            }
            case 1091: {
                activity.stopRefreshTimer();
                int loadMode = data.getInt("getusertopicsloadmode");
                if (loadMode == 1) {
                    activity.listView.scheduleHeaderRestore();
                } else {
                    activity.listView.reset();
                }
                // A lone topic or empty row is replaced by praiseItem. Pulling is disabled only
                // when praiseItem is the single remaining row and is enabled in every other case.
                if ((activity.items.contains(activity.topicItem))
                        && (activity.items.size() == 1)) {
                    activity.items.remove(activity.topicItem);
                    activity.items.add(activity.praiseItem);
                }
                if ((activity.items.contains(activity.emptyItem))
                        && (activity.items.size() == 1)) {
                    activity.items.remove(activity.emptyItem);
                    activity.items.add(activity.praiseItem);
                }
                if ((activity.items.contains(activity.praiseItem))
                        && (activity.items.size() == 1)) {
                    activity.listView.setPullEnabled(false);
                } else {
                    activity.listView.setPullEnabled(true);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 1402:
                activity.onAddFriendFailed();
                break;
            case 1401:
                activity.onAddFriendSuccess();
                break;
            default:
                break;
        }

    }
}
