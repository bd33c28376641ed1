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
        // Drops messages that arrive after teardown, so no view is touched on a destroyed
        // fragment.
        if (fragment.destroyed) {
            return;
        }
        switch(what){
            case 1080:
                int replyListId = data.getInt("replylisttid");
                // Reply lists for other topics are ignored.
                if (replyListId != fragment.itemData.id) {
                    break;
                }
                int replyListMode = data.getInt("replylistmode");
                // Element 0 of the parcelable list is itself the reply list. A missing "replylist"
                // key throws NullPointerException.
                ArrayList<Parcelable> replyItems = (ArrayList)(data.getParcelableArrayList("replylist").get(0));
                int page = data.getInt("key_offset");
                // In mode 1 the offset is taken only on the first load, while pageNumber is still
                // 0. Other modes always overwrite it.
                if (replyListMode == 1) {
                    if (fragment.pageNumber == 0) {
                        fragment.pageNumber = page;
                        fragment.adapter.setTimeAdjust(TimeAdjustStore.getAdjustTime(fragment.getActivity()));
                    }
                } else {
                    fragment.pageNumber = page;
                }
                PageViewFragmentold.handleReplyList(fragment, replyItems, replyListMode);
                int currentReplyNumber = fragment.countReplyItems();
                // The stored reply count only grows. For example, 12 loaded against 9 stored sets
                // it to 12. Event 1002 is sent only when a list arrived.
                if (currentReplyNumber > fragment.itemData.replyCount) {
                    fragment.itemData.replyCount = currentReplyNumber;
                    fragment.updateNearbyView();
                    fragment.loadContent(false);
                    if (replyItems != null) {
                        EventCenter.getInstance().sendMessage(1002, fragment.itemData.id, fragment.itemData.replyCount);
                    }
                }
                break;
            case 1081:
                data.getInt("replylisttid");
                data.getInt("getusertopicsloadmode");
                // Once the reply header is shown, the list is cut back to the header item alone.
                if (fragment.items.contains(fragment.replyHeaderItem)) {
                    fragment.items.clear();
                    fragment.items.add(fragment.headerItem);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.resetLoadingMore();
                break;
            case 1140:
                int tid = data.getInt("replyinfo_pid");
                int replyMode = data.getInt("replyinfo_id_for");
                ArrayList<Parcelable> updatedTopic = (ArrayList)(data.getParcelableArrayList("topicinfo"));
                if (updatedTopic != null) {
                    // An empty topicinfo list makes get(0) throw.
                    ReplyDetail reply = (ReplyDetail) (updatedTopic.get(0));
                    if (reply != null) {
                        fragment.itemData.replyCount = reply.getStatus();
                        fragment.itemData.type = reply.getType();
                        // Stored as 1 for liked and 0 otherwise.
                        fragment.itemData.liked = reply.isLiked() ? 1 : 0;
                        fragment.updateNearbyView();
                        fragment.loadContent(true);
                        if (fragment.pageListener != null) {
                            fragment.pageListener.onTopicLoaded(fragment.itemData.id, fragment.num, fragment.itemData);
                        }
                        // With zero replies only headerItem remains. Otherwise loadMoreItem and
                        // replyHeaderItem are added once, in that order.
                        if (fragment.itemData.replyCount == 0) {
                            fragment.items.clear();
                            fragment.items.add(fragment.headerItem);
                            fragment.adapter.notifyDataSetChanged();
                        } else if (!fragment.items.contains(fragment.loadMoreItem)) {
                            fragment.items.clear();
                            fragment.items.add(fragment.loadMoreItem);
                            fragment.items.add(fragment.replyHeaderItem);
                            fragment.adapter.notifyDataSetChanged();
                        }
                        // Replies are reloaded from offset 0 after every topic update.
                        fragment.loadReplies(0);
                     }
                    if (reply != null) {
                        // Event 1001 carries the type and event 1002 carries the reply count for
                        // the topic.
                        EventCenter.getInstance().sendMessage(1001, reply.getId(), reply.getType());
                        EventCenter.getInstance().sendMessage(1002, reply.getId(), reply.getStatus());
                    }
                }
                break;
            case 1141: {
                int errorTid = data.getInt("replyinfo_pid");
                int errorCode = data.getInt("topicerrorcode");
                // Code 1501 marks the topic deleted and tells the listener.
                if (errorCode == 1501) {
                    Toast.makeText(MyApplication.getInstance(), "该贴不存在", Toast.LENGTH_LONG).show();
                    fragment.topicDeleted = true;
                    if (fragment.pageListener != null) {
                        fragment.pageListener.onTopicDeleted(fragment.itemData.id);
                    }
                } else {
                    // Load state 8 goes through onFailure(9). Any other state only shows a toast.
                    if (fragment.loadState == 8) {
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
