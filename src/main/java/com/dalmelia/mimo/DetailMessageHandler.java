/*
 * Takes load results and user actions as Messages and applies them, keyed by msg.what, to the
 * ActivityMimoDetail it was built with. Most cases read their values from the message's Bundle,
 * while the reply-menu cases 1169 to 1184 read the list position from arg1 and the reply id from
 * arg2. The media cases 8 to 11 set two readiness flags on the screen and start playback once both
 * are set. The topic, reply-list, like, share and flower cases update the screen's lists, counts
 * and dialogs. Nothing is done once the screen reports isDestroyed.
 */
package com.dalmelia.mimo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.newreplyedit.TouchInfo;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class DetailMessageHandler extends Handler
{
	final ActivityMimoDetail detail;
	
	DetailMessageHandler(ActivityMimoDetail detail)
	{
		// The no-argument Handler constructor binds to the Looper of the thread that creates this
		// object, so messages are handled on that thread.
		super();
		this.detail = detail;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// getData creates an empty Bundle when none was attached, so a missing key reads as 0 from
		// getInt and null from getString.
		Bundle data = msg.getData();
		// Messages that arrive after the screen is destroyed are dropped without touching its
		// views or lists.
		if(!detail.isDestroyed)
		{
			switch(msg.what)
			{
				// The video is marked ready whatever the url. Playback starts only for the topic's
				// soundUrl with audio also ready; case 10 mirrors this, so whichever load finishes
				// last starts playback.
				case 8:{
					String url = data.getString("replyinfo_loading_url");
					detail.isVideoReady = true;
					if(url!=null && url.equals(detail.topicItem.soundUrl)){
						detail.isVideoReady = true;
						if(detail.isAutoPlayReady() && detail.isAudioReady) detail.playVideo();
					}
					break;
				}
				case 9:{
					// A failure report is ignored once the video is already marked ready, so a
					// late error cannot undo a finished load.
					if(!detail.isVideoReady){
						String url = data.getString("replyinfo_loading_url");
						detail.isVideoReady = false;
						// The toast and setLoadState(2) apply only to the topic's soundUrl and
						// only while loadState is 6 or 7; otherwise the flag is just left false.
						if(url!=null && url.equals(detail.topicItem.soundUrl) && (detail.loadState == 6 || detail.loadState == 7)){
							Toast.makeText(detail, "网络不太给力，下载数据出错~", Toast.LENGTH_SHORT).show();
							detail.setLoadState(2);
						}
					}
					break;
				}
				case 10:{
					String url = data.getString("replyinfo_loading_url");
					detail.isAudioReady = true;
					// This case checks frameUrl, the topic's second media url, where case 8 checks
					// soundUrl.
					if(url!=null && url.equals(detail.topicItem.frameUrl))
					{
						if(detail.isAutoPlayReady() && detail.isVideoReady) detail.playVideo();
					}
					break;
				}
				case 11:{
					// Same rule as case 9, applied to the frameUrl stream.
					if(!detail.isAudioReady){
						String url = data.getString("replyinfo_loading_url");
						detail.isAudioReady = false;
						if(url!=null && url.equals(detail.topicItem.frameUrl) && (detail.loadState == 6 || detail.loadState == 7)){
							Toast.makeText(detail, "网络不太给力，下载数据出错~", Toast.LENGTH_SHORT).show();
							detail.setLoadState(2);
						}
					}
					break;
				}
				case 101:{
					// msg.obj carries a TouchInfo with the reply's index, text and position; a
					// null obj is skipped.
					TouchInfo touchInfo = (TouchInfo) msg.obj;
					if(touchInfo != null)
					{
						detail.sendReply(touchInfo.index, touchInfo.text, touchInfo.x, touchInfo.y);
					}
					break;
				}
				case 1140:{//获取帖子详情成功
					data.getInt("replyinfo_pid");
					// pageIndex ties this answer to a request, and the new-reply toast shows only
					// when it matches the screen's current pageIndex.
					int pageIndex = data.getInt("replyinfo_id_for");
					ArrayList<Parcelable> topicInfolist = data.getParcelableArrayList("topicinfo");
					if(topicInfolist != null)
					{
						// Only the first item of the list is used.
						ReplyDetail tmpNetItem =  (ReplyDetail) topicInfolist.get(0);
						
						if(pageIndex==detail.pageIndex && tmpNetItem != null){
							// incNum uses replyCount as it was before topicItem is refreshed
							// below. For example, status 12 against replyCount 9 reports 3 new
							// replies, while 9 or less shows the other toast.
							int incNum = tmpNetItem.getStatus() - detail.topicItem.replyCount;
							if(incNum > 0)
							{
								Toast.makeText(MyApplication.getInstance(), "获取" + String.valueOf(incNum) + "条最新回复", Toast.LENGTH_SHORT).show();
							}
							else {
								Toast.makeText(MyApplication.getInstance(), "暂时没有新回复", Toast.LENGTH_SHORT).show();
							}
						}
						// 处理网络返回的帖子详情
						if(tmpNetItem != null)
						{
							// topicItem is refreshed from the network item before the like names,
							// extra rows, header and topic info are rebuilt from it.
							detail.topicCopier.fillChildFromBean(detail.topicItem, tmpNetItem);
							
							detail.userNames =  tmpNetItem.getImages();
							detail.adapter.setLikeUserNames(detail.userNames, false);
							
							detail.addTypeTwoItem();
							detail.addTypeThreeItem();
							detail.bindHeader(true);
							// With no replies the list is rebuilt with the header row alone. With
							// replies expected but no ids loaded and no loading row shown, it
							// holds only the empty row.
							if(detail.topicItem.replyCount==0)
							{
								detail.resetReplyList();
								detail.replyItems.add(detail.headerItem);
								detail.listView.requestLayout();
								detail.adapter.notifyDataSetChanged();
							}
							else if(detail.replyIds.size()==0 && !detail.replyItems.contains(detail.loadingItem))
							{
								detail.resetReplyList();
								detail.replyItems.add(detail.emptyItem);
								detail.listView.requestLayout();
								detail.adapter.notifyDataSetChanged();
							}
							detail.bindTopicInfo(detail.topicItem);
							// A frameUrl that is null or shorter than 5 characters counts as
							// absent, and the post detail is loaded again.
							if(detail.topicItem.frameUrl == null || detail.topicItem.frameUrl.length()<5){
								detail.loadPostDetail();
							}
						}
						
						if(tmpNetItem != null){
							// Other screens are told through EventCenter: event 1001 carries the
							// id and type, and event 1002 carries the id and status.
							EventCenter.getInstance().sendMessage(1001, tmpNetItem.getId(), tmpNetItem.getType());
							EventCenter.getInstance().sendMessage(1002, tmpNetItem.getId(), tmpNetItem.getStatus());
						}
					}
					break;
				}
				case 1141:{//获取帖子详情失败
					// A load state of 1 is kept; any other state becomes 2.
					if(detail.loadState!=1){
						detail.setLoadState(2);
					}
					data.getInt("replyinfo_pid");
					int tmptopicerr = data.getInt("topicerrorcode");
					int pageIndex = data.getInt("replyinfo_id_for");
					// Error code 1501 shows its own toast and closes the screen, and the break
					// skips the page toast and onFailure below.
					if(tmptopicerr == 1501)
					{
						Toast.makeText(MyApplication.getInstance(), "该贴已被删除", Toast.LENGTH_LONG).show();
						detail.exitDetail();
						break;
					}
					if(pageIndex==detail.pageIndex)
						Toast.makeText(MyApplication.getInstance(), "获取数据失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					// onFailure(9) runs only when maxVisibleItems is exactly 8.
					if(detail.maxVisibleItems==8) detail.onFailure(9);
					break;
				}
				case 1154:{
					int praiseTopicId = data.getInt("praisetid");
					int praiseNum = data.getInt("praisenum");
					data.getInt("praiselistid");
					// A zero praise count leaves the topic unchanged. Otherwise praiseCount and
					// likeCount both take the new value before the flower record is added and
					// event 1001 is sent.
					if(praiseNum != 0)
					{
						detail.topicItem.praiseCount = detail.topicItem.likeCount = praiseNum;
						detail.addFlowerRecord(true);
						EventCenter.getInstance().sendMessage(1001, praiseTopicId, praiseNum);
					}
					break;
				}
				case 1157:{
					int start = data.getInt("start");
					int num = data.getInt("num");
					int getusertopicsloadmode = data.getInt("getusertopicsloadmode");
					// Load mode 1 starting at offset 0 clears the old list first, so this page
					// replaces it instead of extending it.
					if(getusertopicsloadmode==1 && start==0) detail.resetReplyList();
					// 获取全部评论列表数据
					ArrayList<struReplyItem> replylistdata = data.getParcelableArrayList("replylistdata");
					// 获取神评列表数据
					ArrayList<struReplyItem> hotreplylistdata = data.getParcelableArrayList("hotreplylistdata");
					// An empty page records the refresh time and picks the footer. If lastFloor is
					// at or below start, the footer margin is 3 when there are no reply ids, and
					// scheduleHeaderHide runs otherwise. If lastFloor is above start, the margin
					// is 1 for mode 30 and 2 for other modes.
					if(replylistdata==null || replylistdata.size()==0)
					{
						detail.lastRefreshTime = System.currentTimeMillis();
						if(detail.lastFloor<=start){
							if(detail.replyIds.size()==0){
								detail.listView.setFooterMargin(3);
							}
							else{
								detail.scheduleHeaderHide();
							}
						}
						else{
							if(30==getusertopicsloadmode){
								detail.listView.setFooterMargin(1);
							}
							else{
								detail.listView.setFooterMargin(2);
							}
						}
					}
					else{
						detail.lastRefreshTime = 0;
						detail.listView.setFooterMargin(2);
					}
					
					// With no reply ids yet and a page that does not begin at 0, the page is added
					// on its own. Otherwise it is merged with the hot replies.
					if(detail.replyIds.size()==0 && start>0){
						// Both branches refresh the adapter's time offset from TimeAdjustStore,
						// but the merge branch does so only for the page at start 0.
						detail.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(detail));
						detail.addReplyPage(replylistdata, start, num);
					}
					else{
						if(start==0){
							detail.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(detail));
						}
						detail.mergeReplyList(replylistdata, hotreplylistdata, start, num);
					}
					// If the load still left no reply ids, the list falls back to the header row,
					// which is added only if absent.
					if(detail.replyIds.size() == 0)
					{
						detail.resetReplyList();
						if(!detail.replyItems.contains(detail.headerItem))detail.replyItems.add(detail.headerItem);
					}
					// lastFloor keeps the largest num seen; for example, lastFloor 40 and num 20
					// keeps 40.
					detail.lastFloor = detail.lastFloor > num ? detail.lastFloor : num;
					if(getusertopicsloadmode==2) detail.stopLoading();
					detail.adapter.notifyDataSetChanged();
					if(detail.jumpFloor>0){
						// A pending jump scrolls only when a highlight row exists and the page
						// starting ten floors before jumpFloor arrives, with the start clamped at
						// 0. For example, jumpFloor 25 waits for start 15 and jumpFloor 6 for
						// start 0; clearing jumpFloor makes the scroll happen once.
						if(detail.highlightIndex>0 && start==(detail.jumpFloor-10>0?detail.jumpFloor-10:0)){
							detail.jumpFloor = 0;
							// smoothScrollToPositionFromTop needs API 11, so older devices skip
							// the scroll. The target row is offset from the top by the title
							// height.
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) detail.listView.smoothScrollToPositionFromTop(detail.highlightIndex, (int)detail.getResources().getDimension(R.dimen.acitivity_title_height),0);
						}
					}
					// The topic's reply count is raised to the number of loaded ids when that is
					// larger, and is not lowered here.
					if(detail.replyIds.size()>detail.topicItem.replyCount){
						detail.topicItem.replyCount = detail.replyIds.size();
						detail.bindTopicInfo(detail.topicItem);
					}
					if(getusertopicsloadmode==30){
						detail.listView.setSelection(detail.replyItems.size());//回复区显示最后一页
					}
					break;
				}
				case 1158:{
					data.getInt("start");
					data.getInt("num");
					int getusertopicsloadmode = data.getInt("getusertopicsloadmode");
					
					detail.lastRefreshTime = 0;
					if(detail.replyItems.contains(detail.emptyItem))//数据由空变为不空
					{
						detail.resetReplyList();
						detail.replyItems.add(detail.headerItem);
						detail.listView.requestLayout();
						detail.adapter.notifyDataSetChanged();
					}
	
					// As in case 1157, load mode 2 also ends the loading state.
					if(getusertopicsloadmode==2) detail.stopLoading();
					detail.adapter.notifyDataSetChanged();
					break;
				}
				case 1159:{
					ArrayList<Parcelable> moreReplies = data.getParcelableArrayList("replylistdata");
					// The message must carry a non-empty replylistdata, and only its first item is
					// inserted.
					struReplyItem toMoreReplies = (struReplyItem)moreReplies.get(0);
					detail.insertReplyItem(toMoreReplies);
					detail.showFlowerImage(detail.refreshMode);
					break;
				}
				case 1161:{
					int delFloor = data.getInt("pid");
					int key_pos = data.getInt("key_pos");
					// delFloor comes from the pid key and key_pos gives the row's list position.
					detail.removeReplyItem(delFloor,key_pos);
					break;
				}
				case 1162:
					Toast.makeText(detail, "删除失败，网络可能不给力~", Toast.LENGTH_SHORT).show();
					break;
				// Cases 1165 and 1167 pass the same fields to updateReplyState and differ only in
				// the final flag. Cases 1166 and 1168 pair the same way for onLikeResult.
				case 1165:{
					int pid = data.getInt("pid");
					int key_pos = data.getInt("key_pos");
					int likecount = data.getInt("num");
					detail.updateReplyState(pid,key_pos,likecount,false);
					break;
				}
				case 1166:{
					int pid = data.getInt("pid");
					int key_pos = data.getInt("key_pos");
					detail.onLikeResult(pid,key_pos,false);
					break;
				}
				case 1167:{
					int pid = data.getInt("pid");
					int key_pos = data.getInt("key_pos");
					int likecount = data.getInt("num");
					detail.updateReplyState(pid,key_pos,likecount,true);
					break;
				}
				case 1168:{
					int pid = data.getInt("pid");
					int key_pos = data.getInt("key_pos");
					detail.onLikeResult(pid,key_pos,true);
					break;
				}
				case 1169:{
					int key_pos = msg.arg1;
					int pid = msg.arg2;
					// Position 0 is excluded here and in case 1170, so only rows after the first
					// are acted on.
					if(key_pos>0)
					{
						detail.updateReplyStatus(key_pos, pid);
					}
					break;
				}
				case 1170:{
					int key_pos = msg.arg1;
					int pid = msg.arg2;
					if(key_pos>0)
					{
						detail.sendFloorAction(key_pos, pid);
					}
					break;
				}
				case 1180:{
					int pid = msg.arg2;
					int key_pos = msg.arg1;
					// Acts only if the row at key_pos is still a type-0 reply with the same rid. A
					// position taken before the list changed then cannot hit a different reply.
					if(key_pos < detail.replyItems.size())
					{
						Analytics.onEvent(detail, "reply_menu_operate_click");
						struReplyItem mimoReplyItem = detail.replyItems.get(key_pos);
						if(mimoReplyItem.type==0 && mimoReplyItem.rid==pid){
							String replyTitle = "回复"+String.valueOf(mimoReplyItem.floor)+"楼";
							detail.sendFlowerWithAction(pid, replyTitle);
						}
					}
					break;
				}
				case 1181:{
					int pid = msg.arg2;
					int key_pos = msg.arg1;
					if(key_pos < detail.replyItems.size())
					{
						Analytics.onEvent(detail, "report_reply");
						struReplyItem mimoReplyItem = detail.replyItems.get(key_pos);
						// The same position and rid check as case 1180 guards sendPraise and the
						// toast.
						if(mimoReplyItem.type==0 && mimoReplyItem.rid==pid){
							detail.sendPraise(pid);
							Toast.makeText(detail, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				case 1182:{
					int pid = msg.arg2;
					int key_pos = msg.arg1;
					if(key_pos < detail.replyItems.size())
					{
						struReplyItem mimoReplyItem = detail.replyItems.get(key_pos);
						if(mimoReplyItem.type==0 && mimoReplyItem.rid==pid){
							detail.sendReplyPraise(pid,key_pos);
						}
					}
					break;
				}
				case 1183:{
					int pid = msg.arg2;
					int key_pos = msg.arg1;
					if(key_pos < detail.replyItems.size()){
						Analytics.onEvent(detail, "reply_chat");
						struReplyItem mimoReplyItem = detail.replyItems.get(key_pos);
						if(mimoReplyItem.type==0 && mimoReplyItem.rid==pid){
							Intent intentChat = new Intent(detail, ChatActivity.class);
							// The chat screen gets the topic id as a string, plus the reply
							// author's uid and nickname.
							intentChat.putExtra("tid", Integer.valueOf(detail.topicItem.topicId).toString());
							intentChat.putExtra("uid", String.valueOf(mimoReplyItem.uid));
							intentChat.putExtra("nick", mimoReplyItem.nickname);
							detail.startActivity(intentChat);
							break;
						}
					}
					
					break;
				}
				case 1184:{
					int pid = msg.arg2;
					int key_pos = msg.arg1;
					// Only the bounds check applies here; the row's type and rid are not compared
					// with pid.
					if(key_pos < detail.replyItems.size())
					{
						struReplyItem mimoReplyItem = detail.replyItems.get(key_pos);
						detail.sendFlowerTo(mimoReplyItem.uid);
					}
					break;
				}
				case 1194:{
					data.getInt("replyinfo_pid");
					// Both media urls are replaced from the message. If checkMediaReady reports
					// them ready, playback starts when autoplay allows; otherwise
					// loadMediaIfNeeded is called.
					detail.topicItem.soundUrl = data.getString("mimovoiceurl");
					detail.topicItem.frameUrl = data.getString("mimodollurl");
					if(detail.checkMediaReady())
					{
						if(detail.isAutoPlayReady()) detail.playVideo();
					}
					else{
						detail.loadMediaIfNeeded();
					}
					break;
				}
				case 1195:
					// Applies only while frameUrl is still null. A failure that comes after the
					// media urls were set is ignored.
					if(detail.topicItem.frameUrl==null){
						data.getInt("replyinfo_pid");
						int tmptopicerr = data.getInt("topicerrorcode");
						if(detail.loadState!=1){
							detail.setLoadState(2);
						}
						// Code 1501 closes the screen after its toast, and other codes show a
						// different toast.
						if(tmptopicerr == 1501)
						{
							Toast.makeText(detail, "该贴已被删除", Toast.LENGTH_SHORT).show();
							detail.exitDetail();
						}
						else {
							Toast.makeText(detail, "获取信息失败，请检查您的网络", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 1201:{
					String url_ = data.getString("download_url");
					int share_type_ = data.getInt("share_type");
					// Only the download of the current share picture (url) counts, and only while a share
					// is pending (type: the screen keeps the pending id as type and the share code as tid).
					if (detail.shareData.type != 0 && detail.shareData.url != null && detail.shareData.url != ""
							&& detail.shareData.url.equals(url_)) {
						if (url_ != "" && url_ != null) {
							if (url_.equals(detail.shareData.url)) {
								detail.dismissDialog();
								// share_type selects the target. 1203 passes the bitmap loaded
								// locally for the url, 1204 and 1205 pass the url with false and
								// true, and 1206 and 1210 pass a cache file path.
								if(share_type_ == 1203) {
									detail.shareToWeibo(CommonUtils.getImageLoader().loadLocalBitmap(url_));
								} else if(share_type_ == 1204) {
									detail.shareToWeixin(url_, false);
								} else if(share_type_ == 1205) {
									detail.shareToWeixin(url_, true);
								} else if(share_type_ == 1206) {
									StringBuilder sb = new StringBuilder();
							        // The path is the cache dir, the url's hashCode in decimal,
							        // and .jpg; for example, a hashCode of -42 gives the cache dir
							        // followed by -42.jpg.
							        sb.append(CommonUtils.getCacheDir()).append(Integer.valueOf(url_.hashCode())).append(".jpg");
									detail.shareToQQ(sb.toString());
								} else if(share_type_ == 1210) {
									detail.dismissDialog();
									StringBuilder sb = new StringBuilder();
							        sb.append(CommonUtils.getCacheDir()).append(Integer.valueOf(url_.hashCode())).append(".jpg");
									detail.shareToQZone(sb.toString());
								} else if(share_type_ == 1203) {
									Bitmap imgDownload = CommonUtils.getImageLoader().loadLocalBitmap(url_);
									detail.dismissDialog();
									detail.shareToWeibo(imgDownload);
								}
							}else{
								detail.dismissDialog();
								detail.showFailToast(6);
							}
						}else{
							detail.dismissDialog();
							detail.showFailToast(6);
						}
					}
					break;
				}
				case 1202:
					// A failed download closes the dialog and shows failure toast 6, with no check
					// of which url it was for.
					detail.dismissDialog();
					detail.showFailToast(6);
				break;
				case 1207:{
					int shareTopicId2 = data.getInt("sharetid");
					// A share result for another topic id is dropped.
					// The screen shares url as the picture and imageUrl as the page address.
					if(shareTopicId2==detail.shareData.type){
						detail.shareData.type=shareTopicId2;
						detail.shareData.content=data.getString("sharecontent");;
						detail.shareData.url=data.getString("shareimageurl");;
						detail.shareData.imageUrl=data.getString("shareurl");;
						detail.shareData.kind=data.getString("share_kind_server");;
						detail.shareData.tid=data.getInt("share_type");
						detail.handleShareResult();
					}
					break;
				}
				case 1208:{
					int shareTopicId2 = data.getInt("sharetid");
					// As in case 1207, a failure for another topic id is ignored.
					if (shareTopicId2 == detail.shareData.type) {
						detail.dismissDialog();
						detail.showFailToast(6);
					}
					break;
				}
				case 1301:{
					// A successful give marks the chat as secret and stores the new flower count.
					// It records give_uid in likedIds once, creating the list on first use, and
					// skips a uid of 0 or below.
					detail.isSecretChat = true;
					detail.flowerCount = data.getInt("give_num");
					// give_uid must be a numeric string, since Integer.valueOf throws
					// NumberFormatException otherwise.
					int uidTmp = Integer.valueOf(data.getString("give_uid"));
					if(uidTmp>0){
						if(detail.likedIds==null) detail.likedIds = new ArrayList<Integer>();
						if(detail.likedIds.indexOf(uidTmp)==-1){
							detail.likedIds.add(uidTmp);
						}
					}
					detail.showFailToast(2);
					if(detail.replyNumFlowerView!=null) detail.replyNumFlowerView.setText(String.valueOf(detail.flowerCount));
					detail.showFlowerAnim();
					break;
				}
				case 1302:{
					int errorType = data.getInt("error_type");
					data.getString("give_uid");
					// Error 1503 shows a dialog and zeroes the shown flower count. Errors 1502 and
					// 1501 show their own toasts, and any other code shows failure toast 3.
					if(errorType==1503){
						//没有鲜花的操作
						detail.showFlowerSentDialog();
						detail.flowerCount = 0;
						if(detail.replyNumFlowerView!=null) detail.replyNumFlowerView.setText(String.valueOf(detail.flowerCount));
					}
					else if(errorType==1502){
						Toast.makeText(detail, "对方版本太低，不支持密花", Toast.LENGTH_SHORT).show();
					}
					else if(errorType==1501){
						Toast.makeText(detail, "请您确认开启了密花模式", Toast.LENGTH_SHORT).show();
					}
					else{
						detail.showFailToast(3);
					}
					break;
				}
				case 1305:{
					String UidTmp = data.getString("give_uid");
					int tipsStatus = data.getInt("check_showtips");
					int oldTopicId = data.getInt("give_tid");
					int sendToUid = Integer.valueOf(UidTmp);
					int status = data.getInt("give_num");
					// The send dialog is dismissed and cleared whatever the outcome.
					if(detail.sendFlowerDialog != null)
					{
						detail.sendFlowerDialog.dismiss();
						detail.sendFlowerDialog = null;
					}
					// give_num 2 records the uid as in case 1301 and shows toast 1 only when
					// check_showtips is 2. Any other give_num with check_showtips 2 calls
					// sendSecretChat for that uid.
					if(status==2){
						detail.isSecretChat = true;
						if(detail.likedIds==null) detail.likedIds = new ArrayList<Integer>();
						if(detail.likedIds.indexOf(Integer.valueOf(UidTmp))==-1){
							detail.likedIds.add(Integer.valueOf(UidTmp));
						}
						if(tipsStatus==2){
							detail.showFailToast(1);
						}
					}
					else if(tipsStatus==2){
						detail.sendSecretChat(UidTmp);
					}
					break;
				}
				case 1306:{
					int tipsStatus = data.getInt("check_showtips");
					// The dialog is dismissed but its reference is kept.
					if(detail.sendFlowerDialog != null)
					{
						detail.sendFlowerDialog.dismiss();
					}
					if(tipsStatus==2){
						detail.showFailToast(3);
					}
					break;
				}
				case 1309:{
					String UidTmp = data.getString("give_uid");
					int sendToUid = Integer.valueOf(UidTmp);
					int status = data.getInt("give_num");
					if(detail.receiveFlowerDialog != null){
						detail.receiveFlowerDialog.dismiss();
						detail.receiveFlowerDialog = null;
					}
					// give_num 2 opens a chat with the topic author only when give_uid equals the
					// topic's uid, and another uid gets toast 5. Any other give_num shows the
					// prevent-tips dialog.
					if(status==2){
						detail.isChatOpened = true;
						if(UidTmp.equals(detail.topicItem.uid))
						{
							Intent intentChat = new Intent(detail, ChatActivity.class);
							intentChat.putExtra("tid", Integer.valueOf(detail.topicItem.topicId).toString());
							intentChat.putExtra("uid", detail.topicItem.uid);
							intentChat.putExtra("nick", detail.topicItem.nickname);
							detail.startActivity(intentChat);
						}
						else{
							detail.showFailToast(5);
						}
					}
					else{
						detail.showPreventTipsDialog();
					}
					break;
				}
				case 1310:{
					data.getString("give_uid");
					// This case only dismisses and clears the receive dialog.
					if(detail.receiveFlowerDialog!=null){
						detail.receiveFlowerDialog.dismiss();
						detail.receiveFlowerDialog = null;
					}
					break;
				}
				case 11600:
					detail.showReplyFailed();
					break;
				// Unlisted what values are ignored.
				default:;
			}
		}
	}
}
