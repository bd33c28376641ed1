/*
 * Handler for the old topic page fragment. It dispatches on message.what, reads results from the
 * Bundle and writes them straight into the fragment's item, items list and adapter. Message 1080
 * merges a page of replies and 1081 ends a load. Message 1140 applies refreshed topic info and
 * then requests replies from offset 0, and 1141 reports a topic error. New counts and types are
 * rebroadcast through EventCenter.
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

class OldPageViewHandler extends Handler {
    final PageViewFragmentold fragment;
    OldPageViewHandler(PageViewFragmentold fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        final Bundle data = message.getData();
        int what = message.what;
        // Messages that arrive after the fragment is destroyed are dropped before the bundle is
        // read.
        if (fragment.destroyed) {
            return;
        }
        switch(what){
            case 1080:
                int replyListId = data.getInt("replylisttid");
                // Replies for a different topic are ignored; the list id must equal the current
                // item's id.
                if (replyListId != fragment.item.id) {
                    break;
                }
                int replyListMode = data.getInt("replylistmode");
                // The reply list arrives as element 0 of the parcelable list, hence get(0) and the
                // raw cast.
                ArrayList<Parcelable> replyItems = (ArrayList)(data.getParcelableArrayList("replylist").get(0));
                int page = data.getInt("key_offset");
                // In mode 1 the offset is taken only on the first load, while replyMode is still
                // 0. Other modes always overwrite it.
                if (replyListMode == 1) {
                    if (fragment.replyMode == 0) {
                        fragment.replyMode = page;
                        fragment.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(fragment.getActivity()));
                    }
                } else {
                    fragment.replyMode = page;
                }
                fragment.handleReplies((ArrayList) replyItems, replyListMode);
                int currentReplyNumber = fragment.countReplyItems();
                // The stored count only ever grows here. For example, a stored 5 with 7 counted
                // makes replyCount 7, refreshes the header, calls setReady(false) and broadcasts
                // MSG_FAILED with the id and 7. A count of 4 changes nothing.
                if (currentReplyNumber > fragment.item.replyCount) {
                    fragment.item.replyCount = currentReplyNumber;
                    fragment.updateHeaderInfo();
                    fragment.setReady(false);
                    if (replyItems != null) {
                        EventCenter.getInstance().sendMessage(EventCenter.MSG_FAILED, (int) fragment.item.id, fragment.item.replyCount);
                    }
                }
                break;
            case 1081:
                // Both values are read and discarded; only the state of the list affects what
                // happens next.
                data.getInt("replylisttid");
                data.getInt("getusertopicsloadmode");
                // While the more row is still listed, the list is reset to the single empty row.
                if (fragment.items.contains(fragment.moreItem)) {
                    fragment.items.clear();
                    fragment.items.add(fragment.emptyItem);
                    fragment.adapter.notifyDataSetChanged();
                }
                // Loading is cleared whether or not the list changed.
                fragment.clearLoading();
                break;
            case 1140:
                int tid = data.getInt("replyinfo_pid");
                int replyMode = data.getInt("replyinfo_id_for");
                ArrayList<Parcelable> updatedTopic = (ArrayList)(data.getParcelableArrayList("topicinfo"));
                if (updatedTopic != null) {
                    // Element 0 holds the topic info. Its status becomes replyCount, and isLiked
                    // is stored as 1 or 0.
                    ReplyDetail reply = (ReplyDetail) (updatedTopic.get(0));
                    if (reply != null) {
                        fragment.item.replyCount = reply.getStatus();
                        fragment.item.type = reply.getType();
                        fragment.item.liked = reply.isLiked() ? 1 : 0;
                        fragment.updateHeaderInfo();
                        fragment.setReady(true);
                        // The callback learns of the load before the list rows are rebuilt.
                        if (fragment.callback != null) {
                            fragment.callback.onTopicLoaded((int) fragment.item.id, fragment.pageNum, fragment.item);
                        }
                        // With zero replies only emptyItem remains. Otherwise topItem and
                        // moreItem are added once, in that order.
                        if (fragment.item.replyCount == 0) {
                            fragment.items.clear();
                            fragment.items.add(fragment.emptyItem);
                            fragment.adapter.notifyDataSetChanged();
                        } else if (!fragment.items.contains(fragment.topItem)) {
                            fragment.items.clear();
                            fragment.items.add(fragment.topItem);
                            fragment.items.add(fragment.moreItem);
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.requestReplies(0);
                     }
                    // Broadcasts the type under MSG_RESULT and the status, the value just stored
                    // as replyCount, under MSG_FAILED, both keyed by the reply's id.
                    if (reply != null) {
                        EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, reply.getId(), reply.getType());
                        EventCenter.getInstance().sendMessage(EventCenter.MSG_FAILED, reply.getId(), reply.getStatus());
                    }
                }
                break;
            case 1141: {
                int errorTid = data.getInt("replyinfo_pid");
                int errorCode = data.getInt("topicerrorcode");
                // Code 1501 means the topic is gone: a long toast is shown, dirty is set, and the
                // owner is told through onTopicDeleted.
                if (errorCode == 1501) {
                    Toast.makeText(MyApplication.getInstance(), "该贴不存在", Toast.LENGTH_LONG).show();
                    fragment.dirty = true;
                    if (fragment.callback != null) {
                        fragment.callback.onTopicDeleted((int) fragment.item.id);
                    }
                } else {
                    // For any other code, onFailure(9) is called in display mode 8; in every other
                    // mode only a short toast appears.
                    if (fragment.displayMode == 8) {
                        fragment.onFailure(9);
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "刷新失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
