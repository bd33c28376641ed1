/*
 * Dispatches main-thread results for the reply-detail activity according to msg.what: image
 * progress and completion (3, 4), praise counts (1154), reply list results (1192, 1193), reply
 * content for one tid (1194, 1195), share preparation and image download (1207, 1208, 1201, 1202),
 * and flower and chat results (1301 to 1310). Most cases read a Bundle and update id lists held by
 * the activity, such as requestedIds, loadedIds, flowerRequestIds, pendingFlowerIds and
 * chatAllowedIds. Many of them drop an id from its in-flight list when its result arrives. No case
 * runs once the activity's destroyed flag is set.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class ReplyInfoHandler extends Handler {
    final ActivityReplyInfo activity;
    
    ReplyInfoHandler(ActivityReplyInfo activity){
    	this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // Messages that arrive after destruction are dropped, so no case touches the activity's
        // views or shows toasts for it.
        if (activity.destroyed){
        	return ;
        }
        switch (msg.what) {
        case 3: {
            int errCode = data
                    .getInt("replyinfo_loading_error");
            int progress = data
                    .getInt("replyinfo_loading_progress");
            String url = data
                    .getString("replyinfo_loading_url");

            // Error 400 marks a failed download; any other value is treated as a progress report
            // for url.
            if (errCode != 400) {
                if (activity.isNotEmpty(url)) {
                    if (activity.isNotEmpty(activity.currentItem.imageUrl) 
                            && activity.currentItem.imageUrl.equals(url)) {
                        // For the visible item, the stored state is updated as in the else branch,
                        // and updatePageLike also shows the progress on the current page.
                        activity.updateItemState(
                                activity.currentItem.imageUrl,
                                4, progress, false);
                        activity.updatePageLike(activity.currentIndex, progress);
                    } else {
                        // current item is not this url, only update data
                        activity.updateItemState(url,
                                4, progress, false);
                    }
                }
            } else {
                // The failure is recorded in the item's data even when that item is not visible;
                // the page display mode and the toast follow only for the current item.
                activity.updateItemState(url, 11, 
                        9, false);// update data
                
                if (activity.isNotEmpty(activity.currentItem.imageUrl)
                        && activity.currentItem.imageUrl.equals(url)) {
                    // current item is the url
                    activity.updatePageDisplayMode(activity.currentIndex, 9);
                    Toast.makeText(activity, "下载失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
            break;
        case 4: { // loaded big image
            String url = data
                    .getString("replyinfo_loading_url");
            // Completion is stored for whichever item owns url, visible or not, and no page is
            // redrawn here.
            activity.updateItemState(url, 4,
                    100, false); // update data

            activity.updateItemState(url, 11, 10, false);
        }
            break;
        case 1154: {
            int tid = data.getInt("praisetid");
            int praiseNum = data.getInt("praisenum");
            data.getInt("praiselistid");
            // A zero count is not broadcast; a nonzero count goes to EventCenter listeners as
            // MSG_RESULT with its tid.
            if (praiseNum != 0) {
                EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, tid, praiseNum);
            }
        }
            break;
        case 1193: {
            int[] ids = data.getIntArray("listid");
            int tid = data.getInt("replyinfo_pid");
            int errCode = data.getInt("topicerrorcode");
            
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) { // for current loading id list
                    // remove is called with the found index, since List.remove(int) treats its
                    // argument as a position, not as the id value.
                    int index = activity.requestedIds.indexOf(ids[i]);
                    if (index != -1) {
                        activity.requestedIds.remove(index);
                    }
                }
                // All listed ids go to markBanned, including ids that were not in requestedIds.
                activity.markBanned(ids);
                
                // Error 1501 is handled as a deleted topic: if it was the only item,
                // onTopicDeleted runs for the current tid; with more items only the toast is
                // shown.
                if (errCode == 1501) {
                    Toast.makeText(MyApplication.getInstance(), 
                            "该贴已被删除", Toast.LENGTH_SHORT).show();
                    if (activity.replyItems.size() == 1) {
                        activity.onTopicDeleted(activity.currentItem.tid);
                    }
                } else{
                    Toast.makeText(activity, "获取数据失败，请检查您的网络！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
            break;
        case 1192: {
            int[] ids = data.getIntArray("listid");
            int[] deleteIds = data.getIntArray("deletelistid");
            
            // The first element of the result list holds the reply list; if the outer list is
            // null, list stays null and is still passed to applyLikeList.
            ArrayList infoList = data.getParcelableArrayList("getusertopicslist");
            ArrayList list = null;
            
            if(infoList != null)
                list = (ArrayList) infoList.get(0);
            if(ids != null) {
                for (int i = 0; i < ids.length; i++) { // for current loading id list
                    int index = activity.requestedIds.indexOf(ids[i]);
                    if (index != -1) {
                        activity.requestedIds.remove(index);
                    }
                }
                // Each id returned by applyLikeList is added to loadedIds once. An id in videoIds
                // calls loadFlowerUser only when it is not already in flowerRequestIds and case
                // 1194 has stored nothing for it in pendingTexts.
                int[] likeIds = activity.applyLikeList(list);
                if(likeIds != null) {
                    for(int i = 0; i < likeIds.length; i++) {
                        if(!activity.loadedIds.contains(likeIds[i])) {
                            activity.loadedIds.add(likeIds[i]);
                        }
	                    if(activity.videoIds.contains(likeIds[i])) {
	                    	if(!activity.flowerRequestIds.contains(likeIds[i])) {
	                    		if(!activity.pendingTexts.containsKey(likeIds[i])) {
	                    			activity.loadFlowerUser(likeIds[i]);
	                    		}
	                    	}
	                    }
                    }
                }
                // Deleted ids are removed after the id lists are updated, and the steps below run
                // only if at least one item remains.
                activity.removeDeletedItems(deleteIds);
                
                if(activity.replyItems.size() > 0) {
                    activity.refreshItems(likeIds);
                    // Without an image URL on the current item, preloadItems runs for
                    // currentIndex; with one, a pending location guide is scheduled.
                    if(!activity.isNotEmpty(activity.currentItem.imageUrl)) {
                        activity.preloadItems(activity.currentIndex);
                    } else {
                    	if(activity.locationGuidePending) {
                    		LocationGuideRunnable r = new LocationGuideRunnable(this);
                    		// The flag is cleared before posting, so a second list result cannot
                    		// schedule another guide; the runnable fires 500 ms later.
                    		activity.locationGuidePending = false;
				            activity.handler.postDelayed(r, 500);
                    	}
                    }
                }
            }
            break;
        }
        case 1194: {
            int tid = data.getInt("replyinfo_pid");
            String vId = data.getString("videolistid");
            int width = data.getInt("videoplaymode");
            
            // The request for tid is finished: it leaves flowerRequestIds, and its value is stored
            // in pendingTexts, which stops case 1192 from requesting it again.
            if(activity.flowerRequestIds.contains(tid)) {
                int index = activity.flowerRequestIds.indexOf(tid);
                if(index != -1) {
                	activity.flowerRequestIds.remove(index);
                }
            }
            activity.pendingTexts.put(tid, vId);
            activity.updateReplyContent(tid,
                    vId, width);
        }
            break;
        case 1195: {
            int tid = data.getInt("replyinfo_pid");
            // A failure only clears the in-flight mark; because nothing is stored in pendingTexts,
            // a later 1192 result may request the same tid again.
            if(activity.flowerRequestIds.contains(tid)) {
                int index = activity.flowerRequestIds.indexOf(tid);
                if(index != -1) {
                	activity.flowerRequestIds.remove(index);
                }
            }
            Toast.makeText(activity, "获取视频信息失败，请检查您的网络", Toast.LENGTH_SHORT).show();
        }
            break;
        case 1207: {
            int tid = data.getInt("sharetid");
            String clienturl = data.getString("shareurl");
            String picUrl = data.getString("shareimageurl");
            String message = data.getString("sharecontent");
            String key = data.getString("share_kind_server");
            int type = data.getInt("share_type");
            // A result for any tid other than the one being shared is ignored; the fields are
            // copied into shareData before handleSaveOrShare runs.
            if (tid == activity.shareData.tid) {
                activity.shareData.tid = tid;
                activity.shareData.content = message;
                activity.shareData.imageUrl = picUrl;
                activity.shareData.url = clienturl;
                activity.shareData.kind = key;
                activity.shareData.type = type;
                activity.handleSaveOrShare();
            }
        }
            break;
        case 1208: {
            int tid = data.getInt("sharetid");
            if (tid == activity.shareData.tid) {
                activity.dismissDialog();
                activity.showResultToast(6);
            }
        }
            break;
        case 1202:{
            // Unlike 1208, this failure is not filtered by tid, so it always closes the dialog.
            activity.dismissDialog();
            activity.showResultToast(6);
        }
            break;
        case 1201:{
            
            String picURL = data.getString("download_url");
            int shareType = data.getInt("share_type");
            
            // The download must be for the current share's image; a download for any other URL, or
            // one arriving when shareData.tid is 0, is ignored.
            if(activity.shareData.tid != 0
                    && activity.shareData.imageUrl != null
                    && activity.shareData.imageUrl.length() > 0
                    && activity.shareData.imageUrl.equals(picURL)) {
                if (picURL != null && picURL.length() > 0) {
                    if (!picURL.equals(activity.shareData.imageUrl)) {
                        activity.dismissDialog();
                        activity.showResultToast(6);
                    } else {
                        activity.dismissDialog();
                        // shareType picks the target. 1203 gets a bitmap loaded from the local
                        // copy, and 1204 and 1205 get the URL with false and true. 1206 and 1210
                        // get a path built from the cache dir, picURL.hashCode() and ".jpg", so a
                        // hash of 12345 gives the cache dir followed by 12345.jpg. Any other type
                        // only closes the dialog.
                        if(shareType == 1203) {
                        	Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(picURL);
                            activity.shareToWeibo(bitmap);
                        } else if(shareType == 1204) {
                            activity.shareToWeixin(picURL, false);
                        } else if(shareType == 1205) {
                            activity.shareToWeixin(picURL, true);
                        } else if(shareType == 1206) {
                            String imgPath = CommonUtils.getCacheDir() 
                                    + picURL.hashCode() + ".jpg"; 
                            activity.shareToQq(imgPath);
                        } else if(shareType == 1203) {
                        	Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(picURL);
                        	activity.dismissDialog();
                        	activity.shareToWeibo(bitmap);
                        } else if(shareType == 1210) {
                        	activity.dismissDialog();
                        	activity.shareToQZone(CommonUtils.getCacheDir() 
                        	        + picURL.hashCode() + ".jpg");
                        }
                    }
                } else {
                    activity.dismissDialog();
                    activity.showResultToast(6);
                }
            }
        }
            break;
        
        case 1301: {
            String uid = data.getString("give_uid");
            // getInt gives 0 when give_num is missing, and that value replaces maxFlowers
            // outright.
            Integer giveNum = data.getInt("give_num");
            // Integer.valueOf throws NumberFormatException for a null or non-numeric uid.
            if(!activity.flowerUserIds.contains(Integer.valueOf(uid))) {
            	activity.flowerUserIds.add(Integer.valueOf(uid));
            }
            activity.maxFlowers = giveNum.intValue();
            activity.showResultToast(2);
            // The count label is updated only when it is non-null.
            if(activity.replyNumFlowerText != null)
                activity.replyNumFlowerText.setText(String.valueOf(activity.maxFlowers));
            activity.showCreateImage();
        }
            break;
        case 1303: {
            String uid = data.getString("give_uid");
            Integer giveNum = data.getInt("give_num");
            // 1303 updates the count with no toast, no label change and no list change.
            activity.maxFlowers = giveNum.intValue();
        }
            break;
        case 1302: {
            int errCode = data.getInt("error_type");
            String uid = data.getString("give_uid");
            // 1503 also sets the stored count and the label to 0; 1502 and 1501 only show a toast;
            // any other code shows result toast 3.
            if(errCode == 1503) { // no flowers
                activity.showFlowerNoneDialog();
                activity.maxFlowers = 0;
                if(activity.replyNumFlowerText != null)
                    activity.replyNumFlowerText.setText(String.valueOf(activity.maxFlowers));
            } else if(errCode == 1502) { // version too low
                Toast.makeText(activity, "对方版本太低，不支持密花", Toast.LENGTH_SHORT).show();
            } else if(errCode == 1501) { // secret mode
                Toast.makeText(activity, "请您确认开启了密花模式", Toast.LENGTH_SHORT).show();
            } else {
                activity.showResultToast(3);
            }
        }
            break;
        case 1305: {
            String uid = data.getString("give_uid");
            Integer giveNum = data.getInt("give_num");
            int tid = data.getInt("give_tid");
            int isShowing = data.getInt("check_showtips");
            Integer userKey = Integer.valueOf(uid);
            // Only a uid in pendingFlowerIds gets dialog and toast feedback, and the toast or
            // confirm appears only when check_showtips is 2. For any other uid, a give_num of 2 is
            // still added to flowerUserIds without any UI. Unlike 1306, this case leaves the uid
            // in pendingFlowerIds.
            if(activity.pendingFlowerIds.contains(userKey)) {
                if(activity.flowerDialog != null) {
                    activity.flowerDialog.dismiss();
                }
                // giveNum is an Integer, so == 2 unboxes it and compares values rather than
                // references.
                if(giveNum == 2) {
                	if(!activity.flowerUserIds.contains(userKey)) {
                		activity.flowerUserIds.add(userKey);
                	}
                	
                    if(isShowing == 2)
                        activity.showResultToast(1);
                } else {
                    if(isShowing == 2)
                        activity.showFlowerConfirm(uid, tid);
                }
            } else {
            	if(giveNum == 2 && !activity.flowerUserIds.contains(userKey)) {
            		activity.flowerUserIds.add(userKey);
            	}
            }
        }
            break;
        case 1306: {
            String uid = data.getString("give_uid");
            int isShowing = data.getInt("check_showtips");
            Integer userKey = Integer.valueOf(uid);
            if(activity.pendingFlowerIds.contains(userKey)) {
                if(activity.flowerDialog != null)
                    activity.flowerDialog.dismiss();
                // The uid is removed from pendingFlowerIds by position, so a later 1305 for it
                // takes the branch without UI.
                int index = activity.pendingFlowerIds.indexOf(userKey);
                if(index != -1) {
                	activity.pendingFlowerIds.remove(index);
                }
                if(isShowing == 2) {
                    activity.showResultToast(3);
                }
            }
        }
            break;
        // Result of GiveFlowerTask: give_num 2 means hasFlower succeeded. Only a uid in chatAllowedIds
        // is acted on and removed.
        case 1309: {
            String uid = data.getString("give_uid");
            Integer giveNum = data.getInt("give_num");
            Integer userKey = Integer.valueOf(uid);
            if(activity.chatAllowedIds.contains(userKey)) {
                if(activity.noticeDialog != null) {
                    activity.noticeDialog.dismiss();
                }
                // Removing the uid before branching means a repeated 1309 for the same uid falls
                // to the else branch.
                int index = activity.chatAllowedIds.indexOf(userKey);
                if(index != -1) {
                	activity.chatAllowedIds.remove(index);
                }
                if(giveNum == 2) { // succeed
                    if(!activity.chatRequestIds.contains(userKey)) {
                    	activity.chatRequestIds.add(userKey);
                    }
                    
                    // Chat opens only if the current item still belongs to uid; if the current
                    // item has changed while the check ran, result toast 5 is shown instead.
                    if(uid.equals(activity.currentItem.uid)) {
                        Intent chat = new Intent(activity, ChatActivity.class);
                        // tid is passed as a String extra, and uid and nick are passed as they are
                        // stored on the item.
                        chat.putExtra("tid",
                                Integer.valueOf(activity.currentItem.tid).toString());
                        chat.putExtra("uid", activity.currentItem.uid);
                        chat.putExtra("nick", activity.currentItem.nick);
                        activity.startActivity(chat);
                    } else {
                    	// uid has changed
                    	activity.showResultToast(5);
                    }
                } else {
                    activity.showPreventTips();
                }
            } else {
            	// For a uid outside chatAllowedIds, a success is still added to chatRequestIds,
            	// with no UI.
            	if(giveNum == 2 && !activity.chatRequestIds.contains(userKey)) {
            		activity.chatRequestIds.add(userKey);
            	}
            }
        }
            break;
        case 1310: {
            String uid = data.getString("give_uid");
            Integer userKey = Integer.valueOf(uid);
            // A failed check closes the notice dialog and removes any allowance for the uid, with
            // no toast; unlike 1309 it does not check chatAllowedIds first.
            if(activity.noticeDialog != null) {
                activity.noticeDialog.dismiss();
            }
            int index = activity.chatAllowedIds.indexOf(userKey);
            if(index != -1) {
            	activity.chatAllowedIds.remove(index);
            }
        }
            break;
        }
    }
}
