/*
 * Main-thread dispatcher for the reply-detail activity: background tasks and UI pieces post
 * messages whose what code picks a branch, with data read from the message's Bundle or from arg1
 * and arg2. Branches cover topic load success and failure, paged floor lists, likes, deletions,
 * reply-menu actions, image sharing, flower giving and chat permission checks. All state lives in
 * the activity: branches read and write its items, floorIds, topicInfo, shareInfo, adapter and
 * listView directly, so this class only routes. Messages that arrive once the activity's destroyed
 * flag is set are dropped.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.newreplyedit.EditFragment;
import com.dalmelia.newreplyedit.TouchInfo;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class ReplyInfoHandler extends Handler {
	final ActivityReplyinfoNew activity;

	ReplyInfoHandler(ActivityReplyinfoNew activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Checked before the switch, so results from tasks that finish late cannot touch views of
		// a destroyed activity.
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		// Progress update; a loading error value of 400 puts the adapter into failure state 9 and
		// toasts, instead of reporting the percentage.
		case 3:
			int loadError = bundle.getInt("replyinfo_loading_error");
			int percentComplete = bundle.getInt("replyinfo_loading_progress");
			if (loadError != 400) {
				activity.adapter.onProgress(percentComplete);
			} else {
				activity.adapter.onFailure(9);
				Toast.makeText(activity, "图片下载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			// Completion sets progress straight to 100 whatever was last reported.
			activity.adapter.onProgress(100);
			break;
		case EditFragment.MSG_SEND_REPLY:
			// Reply composed in the edit fragment; a null TouchInfo is ignored, otherwise its
			// index, text and x/y touch position go to sendReply.
			TouchInfo touchInfo = (TouchInfo) msg.obj;
			if (touchInfo != null) {
				activity.sendReply(touchInfo.index, touchInfo.text, touchInfo.x, touchInfo.y);
			}
			break;
		case 1140:
			// Topic detail loaded: the refresh timer is stopped and the pull state reset before
			// the first ReplyDetail of the list is merged in.
			activity.stopRefreshTimer();
			activity.listView.reset();
			bundle.getInt("replyinfo_pid");
			int loadFor = bundle.getInt("replyinfo_id_for");
			ArrayList<ReplyDetail> topics = (ArrayList) bundle.getParcelableArrayList("topicinfo");
			if (topics != null) {
				ReplyDetail detail = topics.get(0);

				/**
				 * 计算新加载条目
				 */
				if (loadFor == activity.pageNum) {
					// The count reported is detail.getStatus() minus the stored replyCount: status
					// 25 against replyCount 20 toasts 5 new replies, while 20 or less toasts that
					// there are none. Only the load matching the current pageNum shows this toast.
					int length = detail.getStatus() - activity.topicInfo.replyCount;
					if (length > 0) {
						Toast.makeText(MyApplication.getInstance(), "获取" + String.valueOf(length) + "条最新回复", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyApplication.getInstance(), "暂时没有新回复", Toast.LENGTH_SHORT).show();
					}
				}

				if (detail != null) {
					// topicInfo is filled from the detail first, and then that same object is
					// handed to the adapter, the header rows and the bottom bar.
					activity.homeItemHelper.fillChildFromBean(activity.topicInfo, detail);
					activity.adapter.setCurrentItem(activity.topicInfo, true);

					activity.likeUsers = detail.getImages();
					activity.adapter.setLikeUserNames(activity.likeUsers, false);

					activity.addTopItem();
					activity.addCommentItem();
					activity.updateBottomBar(activity.topicInfo);
				}

				// the guide pages are opened a little later, once the topic is shown
				if (activity.locationGuideShowing) {
					// The location guide takes precedence; the label guide is only tried when the
					// location flag is off, and it also needs a label URL longer than 5 characters
					// and an active network. Each flag is cleared as its runnable is posted, so
					// each guide is scheduled once.
					GuideLocationRunnable run = new GuideLocationRunnable(this);
					activity.locationGuideShowing = false;
					activity.handler.postDelayed(run, 500);
				} 
				else if (activity.labelGuideShowing && activity.topicInfo.labelUrl != null && activity.topicInfo.labelUrl.length() > 5
						&& CommonUtils.isActiveNetworkAvailable(activity)) {
					GuideLabelRunnable run = new GuideLabelRunnable(this);
					activity.labelGuideShowing = false;
					activity.handler.postDelayed(run, 200);
				}

				if (detail != null) {
					// Both broadcasts are keyed by the detail's id; MSG_RESULT carries its type
					// and MSG_FAILED carries its status.
					EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, detail.getId(), detail.getType());

					EventCenter.getInstance().sendMessage(EventCenter.MSG_FAILED, detail.getId(), detail.getStatus());
				}
			}
			break;
		case 1141:
			// Topic load failure: an adapter in state 8 moves to failure state 9, the reverse of
			// what case 1156 does.
			if (activity.adapter.getLoadState() == 8) {
				activity.adapter.onFailure(9);
			}
			activity.stopRefreshTimer();
			activity.listView.reset();
			bundle.getInt("replyinfo_pid");
			int errorCode = bundle.getInt("topicerrorcode");
			loadFor = bundle.getInt("replyinfo_id_for");

			// 删除
			if (errorCode == 1501) {
				// Error 1501 leaves the activity, and the break skips the network toast and the
				// displayCount check below.
				Toast.makeText(MyApplication.getInstance(), "该贴已被删除", Toast.LENGTH_LONG).show();
				activity.exitActivity();
				break;
			}
			if (loadFor == activity.pageNum) {
				// Only the load matching the current pageNum toasts, so a failed load for another
				// page stays silent.
				Toast.makeText(MyApplication.getInstance(), "获取数据失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			}

			if (activity.displayCount == 8) {
				activity.adapter.onFailure(9);
			}

			break;
		case 1154:
			// A praise count of 0 changes nothing; otherwise praiseCount and likeCount both take
			// the new value, the like-user row is refreshed and the tid and count are broadcast.
			int praiseTid = bundle.getInt("praisetid");
			int praisenum = bundle.getInt("praisenum");
			if (praisenum != 0) {
				activity.topicInfo.praiseCount = activity.topicInfo.likeCount = praisenum;
				activity.addLikeUser(true);
				EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, praiseTid, praisenum);
			}
			break;
		case 1156:
			// Moves the adapter from state 9 back to 8 before reloading, so the loading row
			// replaces the failure row.
			if (activity.adapter.getLoadState() == 9) {
				activity.adapter.onFailure(8);
			}
			activity.reloadTopic();
			break;
		case 1157:
			// Floor page loaded: start is the first floor requested, num the last floor returned
			// and getusertopicsloadmode the refresh mode.
			int start = bundle.getInt("start");
			int lastFloor = bundle.getInt("num");
			int refreshMode = bundle.getInt("getusertopicsloadmode");
			if (refreshMode == 1 && start == 0) {
				// A mode-1 reload from floor 0 removes the placeholder row before any rows are
				// merged.
				activity.removeFloorPlaceholder();
			}
			ArrayList<struReplyItem> temp = bundle.getParcelableArrayList("replylistdata");
			ArrayList<struReplyItem> hotReplyList = bundle.getParcelableArrayList("hotreplylistdata");
			if (temp == null || temp.size() == 0) {
				
				// An empty answer stamps the time it arrived, while a page with rows resets
				// lastRefreshTime to 0.
				activity.lastRefreshTime = System.currentTimeMillis();
				
				// 本地没有数据并且服务端返回没有数据
				if (activity.lastFloor <= start) {
					// Example: lastFloor 40 and start 40 with 12 stored floors schedules another
					// refresh, and with none stored sets margin 3; lastFloor 40 and start 20 sets
					// margin 2.
					if (activity.floorIds.size() == 0) {
						activity.listView.setFooterMargin(3);
					} else {
						activity.scheduleRefresh();
					}
				}
				// 本地有数据但是服务端今次请求没有数据
				else {
					activity.listView.setFooterMargin(2);
				}
			} else {
				activity.lastRefreshTime = 0;
				// 判断获取是否完整
				if (30 == refreshMode) {
					// Mode 30 is the only mode that sets footer margin 1; any other mode that
					// returned rows sets 2.
					activity.listView.setFooterMargin(1);
				} else {
					// 获取的数据不完整
					activity.listView.setFooterMargin(2);
				}
			}

			// When there are no floors yet and start is nonzero, rows go through addFloorItems.
			// Otherwise applyFloorUpdate also merges the hot replies. Only a reload from floor 0
			// resets the adapter's current time, so later pages keep the time set by the first
			// one.
			if (activity.floorIds.size() == 0 && start > 0) {
				activity.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(activity));
				activity.addFloorItems(temp, start, lastFloor);
			} else {
				// 楼数据为重新初始化
				if (start == 0) {
					// 时间状态重新初始化
					activity.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(activity));
				}

				activity.applyFloorUpdate(temp, hotReplyList, start, lastFloor);
			}
			// With still no floors after the merge, the placeholder gives way to the bottom tip
			// row, which is added only once.
			if (activity.floorIds.size() == 0) {
				activity.removeFloorPlaceholder();
				if (!activity.items.contains(activity.bottomTipItem)) {
					activity.items.add(activity.bottomTipItem);
				}
			}
			// lastFloor only grows: a page ending at 30 after one ending at 50 leaves it at 50.
			activity.lastFloor = activity.lastFloor > lastFloor ? activity.lastFloor : lastFloor;

			// Mode 1 only resets the pull state; mode 2 also restores the header and refreshes the
			// list view.
			if (refreshMode == 1) {
				activity.listView.reset();
			} else if (refreshMode == 2) {
				activity.listView.scheduleHeaderRestore();
				activity.refreshListView();
			}

			activity.adapter.notifyDataSetChanged();

			// scroll to the requested floor once the page holding it has been loaded
			if (activity.jumpFloor > 0 && activity.jumpPosition > 0) {
				// The page holding the jump target starts 10 floors earlier, with a floor of 0:
				// jumpFloor 25 waits for start 15, jumpFloor 7 for start 0. jumpFloor is cleared
				// on that page, so the scroll runs once, offset by the title bar height and only
				// on API 11 or later.
				int targetFloor = activity.jumpFloor - 10 > 0 ? activity.jumpFloor - 10 : 0;
				if (start == targetFloor) {
					activity.jumpFloor = 0;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						int padding = (int) activity.getResources().getDimension(R.dimen.acitivity_title_height);
						activity.listView.smoothScrollToPositionFromTop(activity.jumpPosition, padding, 0);
					}
				}
			}
			// replyCount is raised to the number of loaded floors when that is larger; it is never
			// lowered here.
			if (activity.floorIds.size() > activity.topicInfo.replyCount) {
				activity.topicInfo.replyCount = activity.floorIds.size();
				activity.updateBottomBar(activity.topicInfo);
			}
			if (30 == refreshMode) {
				// Mode 30 then moves the selection to index items.size(), the end of the list.
				activity.listView.setSelection(activity.items.size());
			}
			break;
		case 1158:
			// Floor page request failed: margin 2 is set, and becomes 3 below when no floors are
			// held; the placeholder becomes the bottom tip row only if it is present.
			activity.lastRefreshTime = 0;
			activity.listView.setFooterMargin(2);
			refreshMode = bundle.getInt("getusertopicsloadmode");

			if (activity.items.contains(activity.emptyItem)) {
				activity.removeFloorPlaceholder();
				activity.items.add(activity.bottomTipItem);
				activity.listView.requestLayout();
				activity.adapter.notifyDataSetChanged();
			}
			if (refreshMode == 1) {
				activity.listView.reset();
			} else if (refreshMode == 2) {
				activity.listView.scheduleHeaderRestore();
				activity.refreshListView();
			}

			if (activity.floorIds.size() == 0) {
				activity.listView.setFooterMargin(3);
			}

			activity.adapter.notifyDataSetChanged();
			break;
		case 1159:
			// A posted reply comes back as a one-item list; it is appended and the topic detail is
			// reloaded for the current pageType.
			struReplyItem replyItem = (struReplyItem) bundle.getParcelableArrayList("replylistdata").get(0);
			activity.appendReply(replyItem);
			activity.loadTopicDetail(activity.pageType);
			break;
		case 1160:
			// Stops the refresh timer and resets pull state without changing any data.
			activity.stopRefreshTimer();
			activity.listView.reset();
			break;
		case 1161:
			// Delete succeeded: the reply is removed by its pid and list position.
			int floorId = bundle.getInt("pid");
			int pos = bundle.getInt("key_pos");
			activity.removeReply(floorId, pos);
			break;
		case 1162:
			Toast.makeText(activity, "删除失败，网络可能不给力~", Toast.LENGTH_SHORT).show();
			break;
		case 1165:
			floorId = bundle.getInt("pid");
			pos = bundle.getInt("key_pos");
			int likeNum = bundle.getInt("num");
			// Cases 1165 and 1167 both pass the new like count to updateLikeState; only the last
			// argument differs, false here and true in 1167.
			activity.updateLikeState(floorId, pos, likeNum, false);
			break;
		case 1166:
			floorId = bundle.getInt("pid");
			pos = bundle.getInt("key_pos");
			// Cases 1166 and 1168 both call onLikeResult; only the last argument differs, false
			// here and true in 1168.
			activity.onLikeResult(floorId, pos, false);
			break;
		case 1167:
			floorId = bundle.getInt("pid");
			pos = bundle.getInt("key_pos");
			likeNum = bundle.getInt("num");
			activity.updateLikeState(floorId, pos, likeNum, true);
			break;
		case 1168:
			floorId = bundle.getInt("pid");
			pos = bundle.getInt("key_pos");
			activity.onLikeResult(floorId, pos, true);
			break;
		case 1169:
			floorId = msg.arg1;
			pos = msg.arg2;
			// The floor id comes in arg1 and the position in arg2; a floor id of 0 or less is
			// ignored, as in case 1170.
			if (floorId > 0) {
				activity.postFloorAction(floorId, pos);
			}
			break;
		case 1170:
			floorId = msg.arg1;
			pos = msg.arg2;
			if (floorId > 0) {
				activity.sendFloorLike(floorId, pos);
			}
			break;
		case 1180:
			// Menu actions 1180-1184 carry the position in arg1 and the reply's rid in arg2. Every
			// case bounds-checks the position. All but 1184 also require the row to still be a
			// type-0 reply with the same rid, so a menu opened before the list shifted does nothing.
			int itemPid = msg.arg2;
			int itemPosition = msg.arg1;
			if (itemPosition < activity.items.size()) {
				com.c.a.e.e(activity, "reply_menu_operate_click");
				struReplyItem item = activity.items.get(itemPosition);
				if (item.type == 0 && item.rid == itemPid) {
					// The edit title is built from the floor number, so floor 12 gives the title
					// for replying to floor 12.
					activity.showEditFragment(itemPid, "回复" + String.valueOf(item.floor) + "楼");
				}
			}
			break;
		case 1181:
			itemPid = msg.arg2;
			itemPosition = msg.arg1;
			if (itemPosition < activity.items.size()) {
				com.c.a.e.e(activity, "report_reply");
				struReplyItem item = activity.items.get(itemPosition);
				if (item.type == 0 && item.rid == itemPid) {
					activity.loadFloorList(itemPid);
					// The thank-you toast is shown right after loadFloorList is called, not from a
					// later result message.
					Toast.makeText(activity, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1182:
			itemPid = msg.arg2;
			itemPosition = msg.arg1;
			if (itemPosition < activity.items.size()) {
				struReplyItem item = activity.items.get(itemPosition);
				if (item.type == 0 && item.rid == itemPid) {
					activity.showDeleteReplyDialog(itemPid, itemPosition);
				}
			}
			break;
		case 1183:
			itemPid = msg.arg2;
			itemPosition = msg.arg1;
			if (itemPosition < activity.items.size()) {
				struReplyItem item = activity.items.get(itemPosition);
				if (item.type == 0 && item.rid == itemPid) {
					com.c.a.e.e(activity, "reply_chat");
					Intent chatIntent = new Intent(activity, ChatActivity.class);
					// Chat opens with the topic's tid together with the reply author's uid and
					// nickname, all passed as strings.
					chatIntent.putExtra("tid", Integer.valueOf(activity.topicInfo.tid).toString());
					chatIntent.putExtra("uid", String.valueOf(item.uid));
					chatIntent.putExtra("nick", item.nickname);
					activity.startActivity(chatIntent);
				}
			}
			break;
		case 1184:
			itemPid = msg.arg2;
			itemPosition = msg.arg1;
			if (itemPosition < activity.items.size()) {
				struReplyItem item = activity.items.get(itemPosition);
				activity.adapter.openUserProfile(item.uid, item.nickname);
			}
			break;
		case 1201:
			// Image download finished for sharing; once the URL check passes, the sending dialog
			// is closed before any share starts.
			String imageurl = bundle.getString("download_url");
			int sharetype = bundle.getInt("share_type");
			
			// A finished image download is ignored unless shareInfo has a tid and the downloaded
			// URL equals its picture URL.
			if(activity.shareInfo.tid == 0 || activity.shareInfo.url == null 
					|| activity.shareInfo.url == "" || !activity.shareInfo.url.equals(imageurl))
				break;
			
			if (imageurl == "" || imageurl == null) {
				activity.dismissSendingDialog();
				activity.showToast(6);
				break;
			} else if (!imageurl.equals(activity.shareInfo.url)) {
				// 对于以前的图片,不分享
				activity.dismissSendingDialog();
				activity.showToast(6);
				break;
			} else {
				activity.dismissSendingDialog();
			}

			// Routing by share_type: 1203 shares the locally loaded bitmap to Weibo, 1204 and 1205
			// go to WeChat with false and true, and 1206 and 1210 go to QQ and Qzone; any other
			// type only closes the dialog.
			if (sharetype == 1203) {
				activity.shareBitmapToWeibo(CommonUtils.getImageLoader().loadLocalBitmap(imageurl));
				break;
			}

			if (sharetype == 1204) {
				activity.shareToWeChat(imageurl, false);
				break;
			} else if (sharetype == 1205) {
				activity.shareToWeChat(imageurl, true);
				break;
			}
			
			if (sharetype == 1206) {
				// The QQ and Qzone path is the cache directory plus the URL's String hashCode and
				// ".jpg", so the same URL always maps to the same file name.
				activity.shareQq(CommonUtils.getCacheDir() + String.valueOf(imageurl.hashCode()) + ".jpg");
				break;
			}

			if (sharetype == 1210) {
				activity.dismissSendingDialog();
				activity.shareQzone(CommonUtils.getCacheDir() + String.valueOf(imageurl.hashCode()) + ".jpg");
				break;
			}

			if (sharetype == 1203) {
				Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(imageurl);
				activity.dismissSendingDialog();
				activity.shareBitmapToWeibo(bitmap);
			}

			break;
		case 1202:
			// Image download failed: the sending dialog is closed and toast 6 is shown.
			activity.dismissSendingDialog();
			activity.showToast(6);
			break;
		case 1207:
			// Share data for another tid is dropped; a matching reply fills shareInfo and starts
			// the share.
			int shareTid = bundle.getInt("sharetid");
			if (shareTid != activity.shareInfo.tid) {
				break;
			}
			activity.shareInfo.tid = shareTid;
			activity.shareInfo.content = bundle.getString("sharecontent");
			// ActivityReplyinfoNew shares url as the picture and imageUrl as the page address.
			activity.shareInfo.url = bundle.getString("shareimageurl");
			activity.shareInfo.imageUrl = bundle.getString("shareurl");
			activity.shareInfo.kind = bundle.getString("share_kind_server");
			activity.shareInfo.type = bundle.getInt("share_type");
			activity.performShare();
			break;
		case 1208:
			// Share data request failed; it only closes the dialog and toasts when the tid matches
			// the pending share.
			shareTid = bundle.getInt("sharetid");
			if (shareTid == activity.shareInfo.tid) {
				activity.dismissSendingDialog();
				activity.showToast(6);
			}
			break;
		case 1301:
			// Flower given: give_uid arrives as a String and is parsed; give_num is stored as the
			// remaining maxFlowerCount and shown on the counter view when it exists.
			int give_uid = Integer.valueOf(bundle.getString("give_uid"));
			activity.guideShown = true;
			activity.maxFlowerCount = bundle.getInt("give_num");
			if (give_uid > 0) {
				if (activity.likedUserIds == null) {
					activity.likedUserIds = new ArrayList<>();
				}
				// indexOf uses equals on Integer, so each uid is stored once; the list is created
				// lazily on first use.
				if (activity.likedUserIds.indexOf(Integer.valueOf(give_uid)) == -1) {
					activity.likedUserIds.add(Integer.valueOf(give_uid));
				}
			}

			activity.showToast(2);

			if (activity.replyNumFlowerView != null)
				activity.replyNumFlowerView.setText(String.valueOf(activity.maxFlowerCount));

			activity.showFlowerAnimation();

			break;
		case 1302:
			// Flower give failure: 1503 opens the limit dialog and zeroes the counter, 1502 and
			// 1501 toast their reasons, and any other value shows toast 3.
			int error_type = bundle.getInt("error_type");
			if (error_type == 1503) {
				activity.showFlowerLimitDialog();
				activity.maxFlowerCount = 0;
				if (activity.replyNumFlowerView != null)
					activity.replyNumFlowerView.setText(String.valueOf(activity.maxFlowerCount));
			}
			else if (error_type == 1502) 
				Toast.makeText(activity, "对方版本太低，不支持密花", Toast.LENGTH_SHORT).show();
			else if (error_type == 1501) 
				Toast.makeText(activity, "请您确认开启了密花模式", Toast.LENGTH_SHORT).show();
			else 
				activity.showToast(3);
			break;
		case 1305:
			String flowerUid = bundle.getString("give_uid");
			int flowerTip = bundle.getInt("check_showtips");
			int giveTid = bundle.getInt("give_tid");
			int reserve = bundle.getInt("give_num");

			// Flower check result: the user dialog is dismissed and cleared first, so a queued
			// DelayedPostRunnable3 sees none and sends nothing.
			if (activity.userDialog != null) {
				activity.userDialog.dismiss();
				activity.userDialog = null;
			}

			// give_num 2 records the uid in likedUserIds as a completed give does, toasting when
			// check_showtips is 2; any other value opens the confirm dialog for that uid and tid
			// when check_showtips is 2.
			if (reserve == 2) {
				activity.guideShown = true;
				if (activity.likedUserIds == null) {
					activity.likedUserIds = new ArrayList<>();
				}

				if (activity.likedUserIds.indexOf(Integer.valueOf(flowerUid)) == -1) {
					activity.likedUserIds.add(Integer.valueOf(flowerUid));
				}

				if (flowerTip == 2) {
					activity.showToast(1);
				}

			} else {
				if (flowerTip == 2) {
					activity.showFlowerConfirmDialog(flowerUid, giveTid);
				}
			}
			break;
		case 1306:
			// Check failed: closes the user dialog and shows toast 3 only when check_showtips is
			// 2.
			int showTip = bundle.getInt("check_showtips");
			if (activity.userDialog != null) {
				activity.userDialog.dismiss();
			}

			if (showTip == 2) {
				activity.showToast(3);
			}

			break;
		case 1309:
			// Chat permission result: give_num 2 sets chatAllowed and opens chat only if the uid
			// equals the topic author's uid; any other value shows the prevent-tips dialog.
			String chaTouid = bundle.getString("give_uid");
			int num = bundle.getInt("give_num");
			if (activity.userDialogSecond != null) {
				activity.userDialogSecond.dismiss();
				activity.userDialogSecond = null;
			}
			if (num == 2) {
				activity.chatAllowed = true;
				if (chaTouid.equals(activity.topicInfo.uid)) {
					Intent it = new Intent(activity, ChatActivity.class);
					it.putExtra("tid", Integer.valueOf(activity.topicInfo.tid).toString());
					it.putExtra("uid", activity.topicInfo.uid);
					it.putExtra("nick", activity.topicInfo.nickname);
					activity.startActivity(it);
				} else {

					activity.showToast(5);
				}
			} else {
				activity.showPreventTipsDialog();
			}
			break;
		case 1310:
			// Closes and clears the second user dialog when it exists.
			if (activity.userDialogSecond != null) {
				activity.userDialogSecond.dismiss();
				activity.userDialogSecond = null;
			}
			break;
		case 11600:
			activity.showReplyFailed();
			break;
		default:
			break;
		}
	}
}
