/*
 * Routes background-task results and UI events to the topic detail screen on the main thread,
 * keyed by msg.what. Load results carry their data in the message Bundle (start, num, load mode,
 * reply lists), while clicks and touches use arg1 or obj. Success paths update the owner's items,
 * maxFloor and adapter. Failure paths cancel the timeout, restore the pull list, and then show a
 * toast or close the screen.
 */
package com.dalmelia.miyou;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.newreplyedit.TouchInfo;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.timecache.TimeAdjustStore;

import java.util.ArrayList;

public class DetailHandler extends Handler {

	 final ActivityMiyouDetail owner;
	   
	 public DetailHandler(ActivityMiyouDetail owner) {
			this.owner = owner;
		}
	 
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The Bundle is read once up front. Each case expects the sender to have set the keys it
        // reads.
        Bundle b = msg.getData();
         switch (msg.what) {
         case 1004:
        	 owner.onItemClicked(0);
        	 break;
         // ReplyLoadTask sends this on success, with keydata set to the topic id and num set to
         // the value it got from getPage. Both go to addReplyToFloor.
         case 1154:
         	int num = b.getInt("num");
         	int keydata = b.getInt("keydata");
         	owner.addReplyToFloor(keydata,num);
         	break;
         // ReplyLoadTask sends this on failure. arg1 is 1405 for that API error code and 0 for
         // every other failure, and it selects which toast is shown.
         case 1155:
 			if (msg.arg1 != 0) {
 				Toast.makeText(owner, "已经赞过啦~",Toast.LENGTH_SHORT).show();
 			} else {
 				Toast.makeText(owner, "网络可能不给力~",Toast.LENGTH_SHORT).show();
 			}
         	break;
         case 1157: // loadReplies success
         	{
	         	int start = b.getInt("start");
	         	int count = b.getInt("num");
	         	int loadmode = b.getInt("getusertopicsloadmode");
	 			
				ArrayList<struReplyItem> replies = b.getParcelableArrayList("replylistdata");
				owner.applyLoadedReplies(replies,start,count,loadmode);
				break;
         	}
         case 1158: // 加载回复失败
        	 Toast.makeText(owner, "网络可能不给力",Toast.LENGTH_SHORT).show();
         	break;
         // The list must hold at least one reply, because get(0) is read. If that reply directly
         // follows maxFloor it is shown at once. Otherwise targetFloor remembers its floor and the
         // gap is fetched first. Example: maxFloor 30 and floor 45 give a gap of 15, so needCount
         // is 45 - 30 + 2 = 17. Floor 35 gives a gap of 5, which is below 10, so the default of 20
         // is requested.
         case 1159:
         	{
         		ArrayList<struReplyItem> lstTmp = b.getParcelableArrayList("replylistdata");
         		struReplyItem item = lstTmp.get(0);
            	int maxFloor = owner.maxFloor;
 				if (maxFloor + 1 != item.floor) {
 					// 此处应该继续获取,上次maxfloor
					int needCount = 20;
					if (item.floor - maxFloor >= 10) {
						needCount = item.floor - maxFloor + 2;
					}
					owner.targetFloor = item.floor;
 					owner.submitAction(2, maxFloor , needCount); // 去读取某个楼层
 				} else {
 					owner.onReplyReceived(item);
 				}
         		break; 
         	}
         // DetailRefreshRunnable sends this to end a refresh. It cancels the timeout and schedules
         // the pull header to return.
         case 1160:
        	 owner.cancelTimeout();
        	 owner.pullList.scheduleHeaderRestore();
        	 break;
         case 1169:
         {
 			int index = msg.arg1;
 			owner.onFavoriteClicked(index);
        	 break;
         }
         case 1180: {
  			int index = msg.arg1;
  			owner.onReplyClicked(index);
         	break; 
         }
         // The first element of keydata is itself the item list. Before setItems runs, the adapter
         // receives the stored server time offset and pulling is re-enabled.
         case 1001: // 加载完成
         	{
         		
 				// 取消超时
 				owner.cancelTimeout();
 				ArrayList lst = (ArrayList) b.getParcelableArrayList("keydata").get(0);
 				owner.adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(owner));
 				owner.pullList.setPullEnabled(true);
 				owner.setItems(lst);
 				// 加载下一层
 				if (owner.maxFloor >= 20) {
 					// Once maxFloor reaches 20, action 2 is submitted with maxFloor and a count of
 					// 50. The floor-gap case uses the same action.
 					owner.submitAction(2, owner.maxFloor  , 50);
 				}
         	}
         	break;
         case 1002: // loadReplies fail
         {
         	// Load mode 1 means the pull-down header started the load, so only the header is
         	// restored. Any other mode resets the whole list.
         	int loadmode = b.getInt("getusertopicsloadmode");
         	int topicnum = b.getInt("num");
 			owner.cancelTimeout();
 			if (loadmode == 1) { // 下拉加载
 				owner.pullList.scheduleHeaderRestore();
 			} else { // 上拉加载
 				owner.pullList.reset();
 			}
 			
 			// Here num carries an error code. The codes 1407 and 1201 close the screen after a
 			// toast. Any other value keeps the screen open and fixes up the placeholder rows.
 			if(topicnum == 1407){//不是好友，finish
 				Toast.makeText(owner, "对方与您不是好友", Toast.LENGTH_SHORT).show();
 				owner.finish();
 			}  else if(topicnum == 1201){
 				Toast.makeText(owner, "该贴已被删除", Toast.LENGTH_SHORT).show();
 				owner.finish();
 			}  else {
 				owner.pullList.setPullEnabled(true);
 	 			// 删除loadingItem
 	 			if (owner.items.contains(owner.loadingItem) && owner.items.size() == 1) {
 	 				// When the loading placeholder is the only row, it is replaced by the empty
 	 				// placeholder. Pulling stays disabled while that empty row stands alone.
 	 				owner.items.remove(owner.loadingItem);
 	 				owner.items.add(owner.emptyItem);
 	 			}
 	 			if(owner.items.contains(owner.emptyItem) && owner.items.size() == 1){
 	 				owner.pullList.setPullEnabled(false);
 	 			}
 	 			owner.adapter.notifyDataSetChanged();
 			}
         	break;
         }
         case 11600:{//回复失败
         	Toast.makeText(owner, "回复失败，网络可能不给力", Toast.LENGTH_SHORT).show();
         	break;
         }
         // arg1 carries the header height. On Honeycomb and later the list scrolls so the reply
         // row sits listHeight - headerHeight pixels from the top. For example, 1000 - 300 puts it
         // 700 pixels down.
         case 102: {
        	 owner.headerHeight = msg.arg1;
        	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        		 owner.pullList.smoothScrollToPositionFromTop(owner.replyPosition,
        			owner.listHeight - owner.headerHeight,0);
         }
         	break;
         
         case 101: // 回复某层的某条回复
         	{
 				// obj must be a TouchInfo. A null obj is ignored. Otherwise its count, index, text
 				// and the y then x touch coordinates are passed to sendLocatedReply.
 				TouchInfo touchInfo = (TouchInfo) msg.obj;
 			
 				if (touchInfo != null)
 					owner.sendLocatedReply(touchInfo.count, touchInfo.index, touchInfo.text, touchInfo.y, touchInfo.x);
 				break;
         	 }
         }
    }
      
 }
