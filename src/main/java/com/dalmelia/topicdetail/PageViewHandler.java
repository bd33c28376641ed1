/*
 * Handler for the page fragment that applies background results, delivered as Messages and keyed
 * by what, to the fragment's fields, list rows and views. Reply pages (1080) and topic info (1140)
 * update itemData and the items list, then notify the adapter. Message 1081 ends a load, 1082 and
 * 1154 apply praise results, and 1141 reports a topic error. Messages 1140, 1141 and 1160 also
 * cancel auto scroll and schedule a restore of the list header. Changes are reported outward
 * through the pageListener and EventCenter.
 */
package com.dalmelia.topicdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.Toast;

import com.dalmelia.api.ReplyDetail;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class PageViewHandler extends Handler {
    final PageViewFragment fragment;
    PageViewHandler(PageViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int what = msg.what;
        // A destroyed fragment ignores every message, so no view or list is touched after
        // teardown.
        if (fragment.destroyed) {
            return;
        }
        switch(what){
            case 1080:
                int listTid = bundle.getInt("replylisttid");
                // Replies that belong to a topic other than itemData are dropped.
                if (listTid != fragment.itemData.id) {
                    break;
                }
                int readMode = bundle.getInt("replylistmode");
                // The replies come wrapped as element 0 of the parcelable list and are cast raw to
                // ArrayList.
                ArrayList<Parcelable> replyItems = (ArrayList)(bundle.getParcelableArrayList("replylist").get(0));
                int offset = bundle.getInt("key_offset");
                // In mode 1, an offset of 20 sets pageNumber to 20, and the adapter's time offset
                // is set, only while pageNumber is still 0. Any other mode copies the offset every
                // time; for example, mode 2 with offset 40 gives 40.
                if (readMode == 1) {
                    if (fragment.pageNumber == 0) {
                        fragment.pageNumber = offset;
                        fragment.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(fragment.getActivity()));
                    }
                } else {
                    fragment.pageNumber = offset;
                }
                fragment.updateItems((ArrayList) replyItems, readMode);
                int currentReplyNumber = fragment.countReplyItems();
                // If the merged rows outnumber the stored count, for example 12 counted against
                // 10, replyCount becomes 12. The nearby view and the content are then refreshed,
                // and the new count is broadcast under MSG_FAILED when the list was non-null.
                if (currentReplyNumber > fragment.itemData.replyCount) {
                    fragment.itemData.replyCount = currentReplyNumber;
                    fragment.updateNearbyView();
                    fragment.loadContent(false);
                    if (replyItems != null) {
                        EventCenter.getInstance().sendMessage(EventCenter.MSG_FAILED, (int) fragment.itemData.id, fragment.itemData.replyCount);
                    }
                }
                break;
            case 1081:
                int uid = bundle.getInt("replylisttid");
                int loadMode = bundle.getInt("getusertopicsloadmode");
                // While the reply header row is present, the special rows are replaced by special
                // item 0 alone and the list is laid out again.
                if (fragment.items.contains(fragment.replyHeaderItem)) {
                    fragment.removeSpecialItems();
                    fragment.addSpecialItem(fragment.items, 0, -1);
                    fragment.listView.requestLayout();
                    fragment.adapter.notifyDataSetChanged();
                }
                // Load mode 1 keeps the header by scheduling its restore; every other mode resets
                // the list view.
                if (loadMode == 1) {
                    fragment.listView.scheduleHeaderRestore();
                } else {
                    fragment.listView.reset();
                }
                // The loading-more state is reset in every case.
                fragment.resetLoadingMore();
                break;
            case 1082:
                int praiseTid = bundle.getInt("praisetid");
                int praiseTidFor = bundle.getInt("praiselistid");
                int praiseX = bundle.getInt("praisex");
                int praiseY = bundle.getInt("praiseY");
                // The praise position goes to the page listener, together with this page's num,
                // before the like is applied to the item and the reply.
                if (fragment.pageListener != null) {
                    fragment.pageListener.showPraiseCount(fragment.num, praiseX, praiseY);
                }
                fragment.updateLike(praiseTid, praiseTidFor);
                fragment.likeReply(praiseTid, praiseTidFor);
                break;
            case 1154:
                int likeTid = bundle.getInt("praisetid");
                int likeCount = bundle.getInt("praisenum");
                int likeTidFor = bundle.getInt("praiselistid");
                // A zero count is skipped entirely. Otherwise the counts are updated and broadcast
                // under MSG_RESULT; for example, tid 8 with 3 sends (8, 3).
                if (likeCount != 0) {
                    fragment.updateItemCounts(likeTid, likeCount, likeTidFor);
                    EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, likeTid, likeCount);
                }
                break;
            case 1140:
                // Auto scroll is ended and the header restore is scheduled first, so both happen
                // even when topicinfo is null.
                fragment.cancelAutoScroll();
                fragment.listView.scheduleHeaderRestore();
                int topicTid = bundle.getInt("replyinfo_pid");
                int replyMode = bundle.getInt("replyinfo_id_for");
                ArrayList<Parcelable> updatedTopic = (ArrayList)(bundle.getParcelableArrayList("topicinfo"));
                if (updatedTopic != null) {
                    ReplyDetail reply = (ReplyDetail) (updatedTopic.get(0));
                    if (replyMode == 0) {
                        // This runs only in reply mode 0 and is computed before fillChildFromBean
                        // overwrites itemData. For example, a status of 12 against a stored 9
                        // toasts 3 new replies, while a result of 0 or less toasts that there are
                        // none yet.
                        int newReplies = reply.getStatus() - fragment.itemData.replyCount;
                        if (newReplies > 0) {
                            Toast.makeText(fragment.getActivity(), "获取" + String.valueOf(newReplies) + "条最新回复", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(fragment.getActivity(), "暂时没有新回复", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (reply != null) {
                        // Copies the bean into itemData, then refreshes the nearby view and the
                        // content from it and tells the listener the topic has loaded.
                        fragment.itemBuilder.fillChildFromBean(fragment.itemData, reply);
                        fragment.updateNearbyView();
                        fragment.loadContent(true);
                        if (fragment.pageListener != null) {
                            fragment.pageListener.onTopicLoaded((int) fragment.itemData.id, fragment.num, fragment.itemData);
                        }
                        // With no replies only special item 0 remains. Otherwise, unless the
                        // load-more row is already present, rows 5 and 2 are added in that order.
                        if (fragment.itemData.replyCount == 0) {
                            fragment.removeSpecialItems();
                            fragment.addSpecialItem(fragment.items, 0, -1);
                            fragment.listView.requestLayout();
                            fragment.adapter.notifyDataSetChanged();
                        } else if (!fragment.items.contains(fragment.loadMoreItem)) {
                            fragment.removeSpecialItems();
                            fragment.addSpecialItem(fragment.items, 5, -1);
                            fragment.addSpecialItem(fragment.items, 2, -1);
                            fragment.listView.requestLayout();
                            fragment.adapter.notifyDataSetChanged();
                        }
                        // Reply loading restarts from offset 0 after every successful topic
                        // refresh.
                        fragment.loadReplies(0);
                    }
                    if (reply != null) {
                        EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, reply.getId(), reply.getType());
                        EventCenter.getInstance().sendMessage(EventCenter.MSG_FAILED, reply.getId(), reply.getStatus());
                    }
                }
                break;
            case 1141: {
                // State 8 switches the display mode to 9 before the error code is examined.
                if (fragment.getState() == 8) {
                    fragment.setDisplayMode(9);
                }
                fragment.cancelAutoScroll();
                fragment.listView.scheduleHeaderRestore();
                int errorTid = bundle.getInt("replyinfo_pid");
                int errorCode = bundle.getInt("topicerrorcode");
                // Code 1501 means the topic was deleted: a long toast is shown, hasImage is set to
                // true, and the listener is told through onTopicDeleted.
                if (errorCode == 1501) {
                    Toast.makeText(MyApplication.getInstance(), "该贴已被删除", Toast.LENGTH_LONG).show();
                    fragment.hasImage = true;
                    if (fragment.pageListener != null) {
                        fragment.pageListener.onTopicDeleted((int) fragment.itemData.id);
                    }
                } else {
                    // Any other code calls onFailure(9) while loadState is 8, and otherwise shows
                    // a short toast.
                    if (fragment.loadState == 8) {
                        fragment.onFailure(9);
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Message 1160, the what value that ResetPageRunnable sends, only ends auto scroll and
            // schedules the header restore.
            case 1160:
                fragment.cancelAutoScroll();
                fragment.listView.scheduleHeaderRestore();
                break;
        }
    }
}
