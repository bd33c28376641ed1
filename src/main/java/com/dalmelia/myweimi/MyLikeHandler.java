/*
 * Applies result messages to an ActivityMyLike on the handler's looper: like-list load results,
 * unlike outcomes, like-count updates and refresh-timer stops. Each case reads its inputs from the
 * message Bundle by fixed keys. The unlike cases act only when the list id is 2 and the topic id
 * is positive. 1130 and 1131 are the codes MyLikeLoadTask posts, and 1150 and 1151 carry deletetid
 * and deletelistid as the delete-style tasks send them. Every message is dropped once the activity
 * reports destroyed, since background tasks can finish after teardown.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.UserApi;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class MyLikeHandler extends Handler {

	final ActivityMyLike activity;
	
	public MyLikeHandler(ActivityMyLike activity) {
		super();
		this.activity = activity;
	}
	
	public MyLikeHandler(ActivityMyLike activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.destroyed) return;
		Bundle data = msg.getData();
		
		switch(msg.what) {
		case 1150:
			int deletePraiseTid = data.getInt("deletetid");
			int deletePraiseListId = data.getInt("deletelistid");
			
			// Bundle.getInt returns 0 for a missing key, so a message without deletetid fails the
			// > 0 test and does nothing.
			if (deletePraiseTid > 0 && deletePraiseListId == 2){
				activity.removeItemSafely(deletePraiseTid);
				Toast.makeText(activity, "取消喜欢成功", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 1151:
			int praiseTid = data.getInt("deletetid");
			int praiseListId = data.getInt("deletelistid");

			if (praiseTid > 0 && praiseListId == 2){
				Toast.makeText(activity, "取消喜欢失败", Toast.LENGTH_SHORT).show();
			}
			break;
		
		case 1152:
			int deleteTid = data.getInt("deletetid");
			int deleteListId = data.getInt("deletelistid");
			
			if (deleteTid > 0 && deleteListId == 2) {
				activity.deleteMyLike(deleteTid, deleteListId);
			}
			break;
		
		case 1082:
			int praisetid = data.getInt("praisetid");
			int praiselistid = data.getInt("praiselistid");
			new UserApi(activity);
			// The local like count is updated before submitAction is called with the same topic
			// and list id.
			activity.updateLikeCount(praisetid, praiselistid);
			activity.submitAction(praisetid, praiselistid);
			
			break;
		
		case 1140:
			data.getInt("replyinfo_pid");
			ArrayList topicInfo = data.getParcelableArrayList("topicinfo");
			if (topicInfo != null) {
				// Expects topicinfo to hold at least one ReplyDetail; only the first one is used.
				ReplyDetail detail = (ReplyDetail) topicInfo.get(0);
				if (detail != null) {
					activity.applyLikeInfo(detail);
				}
			}
			break;
		
		
		case 1160:
			if (data.getInt("whichpage") == 2) {
				activity.stopRefreshTimer(2);
				activity.listView.scheduleHeaderRestore();

			}

			break;
		case 1130:
			activity.stopRefreshTimer(2);

			int myweimilikemode = data.getInt("myweimilikemode");
			// The load task wraps its result list in a one-element list, so get(0) unwraps it.
			ArrayList likes = 
					(ArrayList) data.getParcelableArrayList("myweimilikelist").get(0);
			int newOffset = data.getInt("key_offset");
			// Mode 1 is a reload from the head: page and the adapter's server time offset are set
			// only while page is still 0. For example, page 0 with key_offset 20 becomes 20, but
			// page 20 stays 20. Mode 2 always takes the new offset.
			if (myweimilikemode == 1) {
				if (activity.page == 0) {
					activity.page = newOffset;
					activity.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(activity));
				}
			}
			else {
				activity.page = newOffset;
			}
			// Placeholder rows are cleared before the new items reach deleteSelected and
			// onDataLoaded.
			if(activity.items.contains(activity.loadingItem))
			{
			    activity.items.remove(activity.loadingItem);
	            
			}
            if(activity.items.contains(activity.errorItem))
            {
                activity.items.remove(activity.errorItem);
                
            }
            if(activity.items.contains(activity.emptyItem))
            {
                activity.items.remove(activity.emptyItem);
                
            }
            activity.listView.setPullEnabled(true);
			activity.deleteSelected(likes);
			activity.onDataLoaded(likes, myweimilikemode);
			break;
			
		case 1131:
			activity.stopRefreshTimer(2);

			int myweimilikemodenull = data.getInt("myweimilikemode");
			if (myweimilikemodenull == 1) {
				activity.listView.scheduleHeaderRestore();
			}
			else {
				activity.listView.reset();

			}
		    activity.listView.setPullEnabled(true);
		    // The three checks run in this order so that a lone loading or empty row is first
		    // swapped for errorItem, e.g. [loadingItem] becomes [errorItem]. The last check then
		    // disables pull for that single-row list, while lists with real items keep their rows.
		    if(activity.items.contains(activity.loadingItem))
            {
                if(activity.items.size()==1)
                {
                    activity.items.remove(activity.loadingItem);
                    activity.items.add(activity.errorItem);
                }
                
            }
            if(activity.items.contains(activity.emptyItem))
            {
                if(activity.items.size()==1)
                {
                    activity.items.remove(activity.emptyItem);
                    activity.items.add(activity.errorItem);
                }
                
            }
            
            if(activity.items.contains(activity.errorItem))
            {
                if(activity.items.size()==1)
                {
                    activity.listView.setPullEnabled(false);
                }
                
            }

		    activity.adapter.notifyDataSetChanged();
		    break;
		
		case 1154:
			int likePraiseTid = data.getInt("praisetid");
			int likePraiseNum = data.getInt("praisenum");
			int likePraiseLisid = data.getInt("praiselistid");

			// A count of 0 is skipped; otherwise the count is applied locally and broadcast
			// through EventCenter with code 1001.
			if (likePraiseNum != 0){
				activity.updateCounts(likePraiseTid, likePraiseNum, likePraiseLisid);
				EventCenter.getInstance().sendMessage(1001, likePraiseTid, likePraiseNum);
			}

			break;
		}
	}
}
