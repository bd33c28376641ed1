/*
 * Applies result messages to ActivityMyReply on the handler's looper: like taps, reply and
 * like-count updates, page load results, poll stops, and delete selection, success and failure.
 * Load results arrive as the 1110 and 1111 that MyReplyLoadTask posts. Delete outcomes arrive as
 * 1150 and 1151 with deletetid and deletelistid, the codes ReplyDeleteTask, ReplyRemoveTask and
 * ReplyUnlikeTask post. 1160 comes from ReplyPageSwitchRunnable. Every message is dropped once the
 * activity reports destroyed.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

/**
 * 处理结果
 *
 */
public class ReplyMessageHandler extends Handler {
    
    final ActivityMyReply activity;
    
    public ReplyMessageHandler(ActivityMyReply activity) {
        super();
        this.activity = activity;
    }
    
    public ReplyMessageHandler(ActivityMyReply activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
    
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.destroyed) return;
        Bundle data = msg.getData();

        switch(msg.what) {
        case 1082: {
            
            int praisetid = data.getInt("praisetid");
            int praiselistid = data.getInt("praiselistid");
            
            int touchStartX = data.getInt("praisex");
            int touchStartY = data.getInt("praiseY");
            
            // The animation starts from the touch point in praisex and praiseY and is skipped when
            // rootView is null. The praise is still marked locally and then sent, in that order.
            if (activity.rootView != null) {
                CommonUtils.showLikeAnimation(activity.rootView, activity, activity.handler, 
                        touchStartX, touchStartY, 3);
            }
            activity.markPraised(praisetid, praiselistid);
            activity.sendPraise(praisetid, praiselistid);
        }
            break;
            
        case 1140:
            data.getInt("replyinfo_pid");
            ArrayList topicInfo = data.getParcelableArrayList("topicinfo");
            if (topicInfo != null) {
                // Only the first ReplyDetail is used; its id and status update the reply count.
                ReplyDetail reply = (ReplyDetail) topicInfo.get(0);
                if (reply != null) {
                    activity.updateReplyCount(reply.getId(), reply.getStatus());
                }
            }
            break;
            
        case 1154:
            int likePraiseTid = data.getInt("praisetid");
            int likePraiseNum = data.getInt("praisenum");
            int likePraiseLisid = data.getInt("praiselistid");

            // A zero count is ignored; otherwise it is applied locally and broadcast with
            // EventCenter code 1001.
            if (likePraiseNum != 0){
                activity.updatePraiseCount(likePraiseTid, likePraiseNum, likePraiseLisid);
                EventCenter.getInstance().sendMessage(1001, likePraiseTid, likePraiseNum);
            }

            break;
            
        case 1110:
            int replymode = data.getInt("myweimireplymode");
            activity.stopPoll(2);

            ArrayList replies = 
                    (ArrayList) data.getParcelableArrayList("myweimireplylist").get(0);
            int newOffset = data.getInt("key_offset");
            // Mode 1, a head reload, takes the new offset and server time adjustment only while
            // pageOffset is 0. For example, 0 with key_offset 20 becomes 20. Mode 2 always
            // overwrites pageOffset.
            if (replymode == 1) {
                if (activity.pageOffset == 0) {
                    activity.pageOffset = newOffset;
                    activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(activity));
                }
            }
            else {
                activity.pageOffset = newOffset;
            }
            // Placeholder rows are removed before applyResult receives the unwrapped list.
            if(activity.items.contains(activity.headerItem))
            {
                activity.items.remove(activity.headerItem);
                
            }
            if(activity.items.contains(activity.emptyItem))
            {
                activity.items.remove(activity.emptyItem);
                
            }
            if(activity.items.contains(activity.loadingItem))
            {
                activity.items.remove(activity.loadingItem);
    
            }
            activity.listView.setPullEnabled(true);
            activity.applyResult(replies, replymode);
            break;
            
        case 1111:
            int replymodenullmode = data.getInt("myweimireplymode");
            activity.stopPoll(2);
            
            if (replymodenullmode == 1) {
                activity.listView.scheduleHeaderRestore();
            }
            else {
                activity.listView.reset();

            }
            activity.listView.setPullEnabled(true);
            // Order matters here: a lone headerItem or emptyItem is first swapped for loadingItem,
            // e.g. [emptyItem] becomes [loadingItem]. The last check then disables pull for that
            // single row, while longer lists keep their rows and pull stays on.
            if(activity.items.contains(activity.headerItem))
            {
                if(activity.items.size()==1)
                {
                    activity.items.remove(activity.headerItem);
                    activity.items.add(activity.loadingItem);
                }
                
            }
            if(activity.items.contains(activity.emptyItem))
            {
                if(activity.items.size()==1)
                {
                    activity.items.remove(activity.emptyItem);
                    activity.items.add(activity.loadingItem);
                }
                
            }
            
            if(activity.items.contains(activity.loadingItem))
            {
                if(activity.items.size()==1)
                {
                    activity.listView.setPullEnabled(false);
                }
                
            }

            activity.adapter.notifyDataSetChanged();
            break;
            
        case 1160:
            // ReplyPageSwitchRunnable sends exactly this bundle; other whichpage values are
            // ignored.
            if (data.getInt("whichpage") == 2) {
                activity.stopPoll(2);
                activity.listView.scheduleHeaderRestore();

            }

            break;
            
        case 1150:
            int deleteTid = data.getInt("deletetid");
            int deleteListid = data.getInt("deletelistid");
            
            if (deleteTid > 0 && deleteListid == 2) {
                // The row is removed, listeners get EventCenter code 1003 with the topic id, and a
                // toast confirms the deletion.
                activity.onItemDeleted(deleteTid);
                EventCenter.getInstance().sendMessage(1003, deleteTid, 0);
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
            }

            break;
            
        case 1151:
            int deleteFailedTid = data.getInt("deletetid");
            int deleteFailedListid = data.getInt("deletelistid");
            if (deleteFailedTid > 0 && deleteFailedListid == 2) {
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 1152:
            int listSelectedTid = data.getInt("deletetid");
            int listSelectedListId = data.getInt("deletelistid");
            if (listSelectedTid > 0 && listSelectedListId == 2) {
                // A selection only opens the delete dialog; no request is made here.
                activity.showDeleteDialog(listSelectedTid, listSelectedListId);
            }
            break;
        }
    }

}
