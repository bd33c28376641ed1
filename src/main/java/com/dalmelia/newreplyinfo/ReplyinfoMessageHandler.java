/*
 * Receives results from background tasks and UI callbacks, keyed by msg.what, and applies them to
 * the activity's shared fields, list items and views. The groups are video download and progress
 * ticks, reply detail and reply-list pages, per-row actions, row menu actions, video URL lookups,
 * sharing, and flower sending. Values come in Bundle keys or in arg1, arg2 and obj. Every case
 * reads and writes activity state directly on the Looper of the thread that built this Handler.
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.R;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.newreplyedit.EditFragment;
import com.dalmelia.newreplyedit.TouchInfo;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class ReplyinfoMessageHandler extends Handler {

    final ActivityReplyinfoNewVideo activity;

    ReplyinfoMessageHandler(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message.getData creates an empty Bundle when none was set, so a missing key reads as 0
        // or null rather than failing on a null Bundle.
        Bundle data = msg.getData();

        // Messages that arrive after the activity is destroyed are dropped before any case touches
        // its views or fields.
        if (activity.isDestroyed)
            return;

        switch (msg.what) {
        // Handles a download start. isDownloading is set for any URL, but startVideo(6) runs only
        // for the current reply's video and only while playing is allowed.
        case 6: {
            String loadingUrl = data.getString("replyinfo_loading_url");
            activity.isDownloading = true;
            if (loadingUrl != null && loadingUrl.equals(activity.replyInfo.videoUrl) && activity.isPlayingAllowed()) {
                activity.startVideo(6);
            }
            break;
        }
        // Handles a failed download. isDownloading is cleared for any URL, but the toast and state
        // 2 apply only when the failed URL is the current video's.
        case 7: {
            String loadingUrl = data.getString("replyinfo_loading_url");
            activity.isDownloading = false;
            if (loadingUrl != null && loadingUrl.equals(activity.replyInfo.videoUrl)) {
                Toast.makeText(activity, "网络不太给力，下载视频出错~", Toast.LENGTH_SHORT).show();
                activity.setPlayState(2);
            }
            break;
        }

        // 播放进度变化刷新
        case 10:
            // The duration can still be 0 here, so it is read from the view on each tick until a
            // positive value appears; progress is skipped until then.
            if (activity.videoDuration == 0) {
                activity.videoDuration = activity.videoHolder.videoView.getDuration();
            }

            if (activity.videoDuration > 0) {
                // Percent played uses integer math: 4500 ms into a 9000 ms video gives
                // 4500*100/9000 = 50.
                activity.loadProgress = activity.videoHolder.videoView.getCurrentPosition() * 100 / activity.videoDuration;
                if (activity.isVideoStarted) {
                    // 判断时长是否在变
                    if (activity.loadProgress != activity.playedPosition) {
                        // When progress has moved, stateChangeTime restarts the stall clock. In
                        // state 1, a loading bar that is still visible is hidden along with the
                        // buffer text.
                        activity.stateChangeTime = System.currentTimeMillis();
                        activity.playedPosition = activity.loadProgress;
                        if (activity.playState == 1 && activity.videoHolder.loadingBar.getVisibility() == View.VISIBLE) {
                            activity.videoHolder.loadingBar.setVisibility(View.INVISIBLE);
                            activity.videoHolder.bufferText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Unchanged progress for more than 10000 ms while in state 1 counts as a
                        // stall and stops the video. For example, a last change at t=0 and a tick
                        // at t=10001 trigger it.
                        if (System.currentTimeMillis() - activity.stateChangeTime > 10000 && activity.playState == 1) {
                            Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                            activity.stopVideo();
                        }
                    }
                }
            }
            break;

        case EditFragment.MSG_SEND_REPLY: {
            // obj carries a TouchInfo. A null obj is ignored; otherwise its index, text and x/y go
            // to postReply.
            TouchInfo touchInfo = (TouchInfo) msg.obj;
            if (touchInfo != null) {
                activity.postReply(touchInfo.index, touchInfo.text, touchInfo.x, touchInfo.y);
            }
            break;
        }

        case 1140: {
            data.getInt("replyinfo_pid");
            // replyinfo_id_for tags which request produced this result; only the one equal to
            // initialState shows a count toast.
            int state = data.getInt("replyinfo_id_for");
            ArrayList<ReplyDetail> detailList = (ArrayList) data.getParcelableArrayList("topicinfo");
            if (detailList != null) {
                // Only the first detail in the list is used.
                ReplyDetail topicDetailInfo = detailList.get(0);
                if (state == activity.initialState && topicDetailInfo != null) {
                    // New replies are the value from getStatus minus the cached replyCount. For
                    // example, 12 against 9 cached gives "3"; a result of 0 or below gives the
                    // no-new-replies toast.
                    int num = topicDetailInfo.getStatus() - activity.replyInfo.replyCount;
                    if (num > 0) {
                        Toast.makeText(MyApplication.getInstance(), "获取" + String.valueOf(num) + "条最新回复",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "暂时没有新回复", Toast.LENGTH_SHORT).show();
                    }
                }

                if (topicDetailInfo != null) {
                    // Detail fields are copied into replyInfo before the like names, top header,
                    // owner item and video info are rebuilt.
                    activity.itemCopyHelper.fillChildFromBean(activity.replyInfo, topicDetailInfo);
                    activity.likers = topicDetailInfo.getImages();
                    activity.adapter.setLikeUserNames(activity.likers, false);
                    activity.addTopHeader();

                    // 创建回复的人
                    activity.addOwnerItem();
                    activity.refreshVideoInfo(true);
                    // Zero replies shows noReplyItem. A nonzero count with no loaded ids and no
                    // moreItem row shows emptyItem as a placeholder, which case 1158 later swaps
                    // for noReplyItem.
                    if (activity.replyInfo.replyCount == 0) {
                        activity.clearReplyList();
                        activity.items.add(activity.noReplyItem);
                        activity.replyListView.requestLayout();
                        activity.adapter.notifyDataSetChanged();
                    } else if (activity.replyIds.size() == 0 && !activity.items.contains(activity.moreItem)) {
                        activity.clearReplyList();
                        activity.items.add(activity.emptyItem);
                        activity.replyListView.requestLayout();
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.updateHeader(activity.replyInfo);
                    // A missing URL, or one shorter than 5 characters, is fetched on its own.
                    if (activity.replyInfo.videoUrl == null || activity.replyInfo.videoUrl.length() < 5) {
                        activity.requestTopicDetail();
                    }
                }

                if (topicDetailInfo != null) {
                    // Two EventCenter broadcasts carry the detail's id, one paired with its type
                    // and one with its status.
                    EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, topicDetailInfo.getId(), topicDetailInfo.getType());
                    EventCenter.getInstance().sendMessage(EventCenter.MSG_FAILED, topicDetailInfo.getId(), topicDetailInfo.getStatus());
                }
            }
            break;
        }

        case 1141: {
            // On a detail failure the play state drops to 2 unless it is 1.
            if (activity.playState != 1) {
                activity.setPlayState(2);
            }
            data.getInt("replyinfo_pid");
            int errorCode = data.getInt("topicerrorcode");
            int state = data.getInt("replyinfo_id_for");
            // Error 1501 shows a long toast and leaves through finishToHome, skipping the rest of
            // the failure handling.
            if (errorCode == 1501) {
                Toast.makeText(MyApplication.getInstance(), "该视频已被删除", Toast.LENGTH_LONG).show();
                activity.finishToHome();
                break;
            }
            // Only the request tagged initialState shows the network toast; displayLimit 8 also
            // triggers onFailure(9).
            if (state == activity.initialState) {
                Toast.makeText(MyApplication.getInstance(), "获取视频失败，请检查您的网络", Toast.LENGTH_SHORT).show();
            }
            if (activity.displayLimit == 8) {
                activity.onFailure(9);
            }
            break;
        }

        case 1154: {
            int tid = data.getInt("praisetid");
            int praiseNum = data.getInt("praisenum");
            data.getInt("praiselistid");
            // A zero praise count is ignored. Otherwise praiseCount and likeCount both take the
            // new value in one chained assignment, the own-like view is updated, and the count is
            // broadcast with the tid.
            if (praiseNum != 0) {
                activity.replyInfo.praiseCount = activity.replyInfo.likeCount = praiseNum;
                activity.updateOwnLike(true);
                EventCenter.getInstance().sendMessage(EventCenter.MSG_RESULT, tid, praiseNum);
            }
            break;
        }

        case 1157: {
            // start is the page offset and num its size. loadMode 2 closes the refresh view and 30
            // moves the list to its end further down.
            int start = data.getInt("start");
            int count = data.getInt("num");
            int loadMode = data.getInt("getusertopicsloadmode");

            // Only a mode-1 load from offset 0 empties the list before the new page is merged.
            if (loadMode == 1 && start == 0) {
                activity.clearReplyList();
            }

            ArrayList<struReplyItem> replyList = data.getParcelableArrayList("replylistdata");
            ArrayList<struReplyItem> hotReplyList = data.getParcelableArrayList("hotreplylistdata");

            // An empty page at or past lastFloor means the list has ended. With no replies at all,
            // the footer is set to 3; otherwise a delayed refresh is queued. lastRefreshTime records
            // when the empty page came back.
            if (replyList == null || replyList.size() == 0) {
                activity.lastRefreshTime = System.currentTimeMillis();
                if (activity.lastFloor <= start) {
                    if (activity.replyIds.size() == 0) {
                        activity.replyListView.setFooterMargin(3);
                    } else {
                        activity.postRefreshDelayed();
                    }
                } else if (30 == loadMode) {
                    activity.replyListView.setFooterMargin(1);
                } else {
                    activity.replyListView.setFooterMargin(2);
                }
            } else {
                // A non-empty page clears lastRefreshTime.
                activity.lastRefreshTime = 0;
                activity.replyListView.setFooterMargin(2);
            }

            // With nothing loaded yet and a page starting past 0, the page is appended through
            // addReplyList. Otherwise refreshReplyList merges it with the hot replies. The time
            // offset is reloaded on the append path and whenever start is 0.
            if (activity.replyIds.size() == 0 && start > 0) {
                activity.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(activity));
                activity.addReplyList(replyList, start, count);
            } else {
                if (start == 0) {
                    activity.adapter.setTimeOffset(TimeAdjustStore.getAdjustTime(activity));
                }
                activity.refreshReplyList(replyList, hotReplyList, start, count);
            }
            // If the merge left no reply ids, the list is reset and noReplyItem is added at most
            // once.
            if (activity.replyIds.size() == 0) {
                activity.clearReplyList();
                if (!activity.items.contains(activity.noReplyItem)) {
                    activity.items.add(activity.noReplyItem);
                }
            }

            // lastFloor keeps the largest num seen. For example, 20 and then a page with num 30
            // gives 30, and a later num 10 leaves it at 30. The empty-page check above compares it
            // with start.
            activity.lastFloor = (activity.lastFloor > count) ? activity.lastFloor : count;
            if (loadMode == 2) {
                activity.dismissRefreshView();
            }

            activity.adapter.notifyDataSetChanged();

            // A pending jump scrolls once, when the page whose start equals max(jumpFloor - 10, 0)
            // arrives. jumpFloor 25 waits for start 15, and jumpFloor 6 waits for start 0.
            // Resetting jumpFloor stops later pages from scrolling again.
            if (activity.jumpFloor > 0 && activity.jumpPosition > 0) {
                if (start == ((activity.jumpFloor - 10) > 0 ? activity.jumpFloor - 10 : 0)) {
                    activity.jumpFloor = 0;
                    // smoothScrollToPositionFromTop exists only from API 11, so older devices
                    // clear the jump without scrolling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity.replyListView.smoothScrollToPositionFromTop(activity.jumpPosition,
                                (int) activity.getResources().getDimension(R.dimen.acitivity_title_height), 0);
                    }
                }
            }

            // replyCount only grows here, up to the number of loaded ids, and the header is
            // updated with the new value.
            if (activity.replyIds.size() > activity.replyInfo.replyCount) {
                activity.replyInfo.replyCount = activity.replyIds.size();
                activity.updateHeader(activity.replyInfo);
            }

            // Mode 30 selects past the last row, which moves the list to its end.
            if (30 == loadMode) {
                activity.replyListView.setSelection(activity.items.size());
            }

            break;
        }

        case 1158: {
            data.getInt("start");
            data.getInt("num");
            int moreDataFlag = data.getInt("getusertopicsloadmode");
            // On a failed page load, lastRefreshTime is cleared and an emptyItem placeholder, if
            // present, is replaced by noReplyItem.
            activity.lastRefreshTime = 0;

            if (activity.items.contains(activity.emptyItem)) {
                activity.clearReplyList();
                activity.items.add(activity.noReplyItem);
                activity.replyListView.requestLayout();
                activity.adapter.notifyDataSetChanged();
            }
            if (moreDataFlag == 2) {
                activity.dismissRefreshView(); // pull to refresh
            }
            activity.adapter.notifyDataSetChanged();
            break;
        }

        case 1159: {
            ArrayList<struReplyItem> alReplyList = data.getParcelableArrayList("replylistdata");
            // The posted reply is the first item of the returned list; once it is added,
            // requestTopicAction runs with fallbackState.
            struReplyItem newReply = alReplyList.get(0);
            activity.addReplyItem(newReply);
            activity.requestTopicAction(activity.fallbackState);
            break;
        }
        case 1161: {
            int pid = data.getInt("pid");
            int position = data.getInt("key_pos");
            // pid and key_pos locate the row; removal itself is done by removeReplyItem.
            activity.removeReplyItem(pid, position);
            break;
        }
        case 1162:
            Toast.makeText(activity, "删除失败，网络可能不给力~", Toast.LENGTH_SHORT).show();
            break;

        case 1165: {
            int tid = data.getInt("pid");
            int position = data.getInt("key_pos");
            int result = data.getInt("num");
            // Cases 1165 and 1167 carry the same fields and differ only in the last flag passed to
            // updateReplyItem; 1166 and 1168 pair the same way for onLikeResult.
            activity.updateReplyItem(tid, position, result, false);
            break;
        }

        case 1166: {
            int tid = data.getInt("pid");
            int position = data.getInt("key_pos");
            activity.onLikeResult(tid, position, false);
            break;
        }

        case 1167: {
            int tid = data.getInt("pid");
            int position = data.getInt("key_pos");
            int result = data.getInt("num");
            activity.updateReplyItem(tid, position, result, true);
            break;
        }

        case 1168: {
            int tid = data.getInt("pid");
            int position = data.getInt("key_pos");
            activity.onLikeResult(tid, position, true);
            break;
        }

        case 1169: {
            // arg1 holds the floor and arg2 the state; a floor of 0 or below is ignored. Case 1169
            // calls requestReplyRange and 1170 calls requestReplyFloor.
            int floor = msg.arg1;
            int state = msg.arg2;
            if (floor > 0) {
                activity.requestReplyRange(floor, state);
            }
            break;
        }
        case 1170: {
            int floor = msg.arg1;
            int state = msg.arg2;
            if (floor > 0) {
                activity.requestReplyFloor(floor, state);
            }
            break;
        }

        // Menu actions 1180–1184: arg1 is the row position and arg2 is the reply's rid. The list
        // may change before this message arrives, so the position is bounds-checked. Except in
        // 1184, the row must still be a reply (itemType 0) with the same rid.
        case 1180:
            if (msg.arg1 < activity.items.size()) {
                Analytics.onEvent(activity, "reply_menu_operate_click");
                struReplyItem item = activity.items.get(msg.arg1);
                if (item.type == 0 && item.rid == msg.arg2) {
                    // The edit fragment targets this rid, and its title includes the row's floor
                    // number.
                    activity.showEditFragment(msg.arg2, "回复" + String.valueOf(item.floor) + "楼");
                }
            }
            break;

        case 1181:
            if (msg.arg1 < activity.items.size()) {
                Analytics.onEvent(activity, "report_reply");
                struReplyItem item = activity.items.get(msg.arg1);
                if (item.type == 0 && item.rid == msg.arg2) {
                    // The report is submitted for the rid, and the thank-you toast shows at once
                    // rather than after any server reply.
                    activity.submitReplyAction(msg.arg2);
                    Toast.makeText(activity, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
                }
            }
            break;

        case 1182:
            if (msg.arg1 < activity.items.size()) {
                struReplyItem item = activity.items.get(msg.arg1);
                if (item.type == 0 && item.rid == msg.arg2) {
                    activity.requestReplyPage(msg.arg2, msg.arg1);
                }
            }
            break;

        case 1183:
            if (msg.arg1 < activity.items.size()) {
                Analytics.onEvent(activity, "reply_chat");
                struReplyItem item = activity.items.get(msg.arg1);
                if (item.type == 0 && item.rid == msg.arg2) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    // All chat extras are Strings: replyInfo.tid converted, plus the row's uid and
                    // nickname.
                    intent.putExtra("tid", Integer.valueOf(activity.replyInfo.tid).toString());
                    intent.putExtra("uid", String.valueOf(item.uid));
                    intent.putExtra("nick", item.nickname);
                    activity.startActivity(intent);
                }
            }
            break;

        case 1184:
            if (msg.arg1 < activity.items.size()) {
                struReplyItem item = activity.items.get(msg.arg1);
                // arg2 is not read here, so the row's uid receives flowers whatever the row's
                // type.
                activity.sendFlowerToUid(item.uid);
            }
            break;

        case 1194: {
            data.getInt("replyinfo_pid");
            String videoUrl = data.getString("videolistid");
            int videoPlayState = data.getInt("videoplaymode");
            // URLs of 5 characters or fewer are ignored. Otherwise the URL and videoplaymode are
            // passed on with the refresh flag set to true.
            if (videoUrl != null && videoUrl.length() > 5) {
                activity.setVideoUrlAndRefresh(videoUrl, videoPlayState, true);
            }
            break;
        }

        case 1195: {
            data.getInt("replyinfo_pid");
            int errorCode = data.getInt("topicerrorcode");
            if (activity.playState != 1) {
                activity.setPlayState(2);
            }
            // Unlike 1141, every failure here shows a toast, and only 1501 leaves the screen.
            if (errorCode == 1501) {
                Toast.makeText(activity, "该视频已被删除", Toast.LENGTH_SHORT).show();
                activity.finishToHome();
            } else {
                Toast.makeText(activity, "获取视频信息失败，请检查您的网络", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        case 1201: {
            String videoDownloadUrl = data.getString("download_url");
            int type = data.getInt("share_type");
            // Proceeds only while a share is pending (tid nonzero) and its imageUrl matches the
            // downloaded URL. Any other result falls through to break with nothing changed.
            if (activity.shareInfo.tid != 0 && activity.shareInfo.imageUrl != null && activity.shareInfo.imageUrl != ""
                    && activity.shareInfo.imageUrl.equals(videoDownloadUrl)) {
                if (videoDownloadUrl == "" || videoDownloadUrl == null) {
                    activity.dismissAndClearShare();
                    activity.showToastCode(6);
                    break;
                }
                if (!videoDownloadUrl.equals(activity.shareInfo.imageUrl)) {
                    activity.dismissAndClearShare();
                    activity.showToastCode(6);
                    break;
                } else if (videoDownloadUrl.equals(activity.shareInfo.imageUrl)) {
                    activity.dismissAndClearShare();
                    // share_type picks the target. 1203 loads the file as a bitmap for
                    // shareToWeibo, 1204 and 1205 call shareToWechat with false and true, and 1206
                    // and 1210 pass a cached JPEG path to shareToQq and shareToQzone.
                    if (type == 1203) {
                        Bitmap srcBitmap = CommonUtils.getImageLoader().loadLocalBitmap(videoDownloadUrl);
                        activity.shareToWeibo(srcBitmap);
                    } else if (type == 1204) {
                        activity.shareToWechat(videoDownloadUrl, false);
                    } else if (type == 1205) {
                        activity.shareToWechat(videoDownloadUrl, true);
                    } else if (type == 1206) {
                        // The path is the cache dir, then the URL's hashCode, then ".jpg".
                        // hashCode can be negative, so a hash of -12345 gives the cache dir
                        // followed by "-12345.jpg".
                        activity.shareToQq(String.valueOf(CommonUtils.getCacheDir()) + videoDownloadUrl.hashCode() + ".jpg");
                    } else if (type == 1210) {
                        activity.dismissAndClearShare();
                        activity.shareToQzone(String.valueOf(CommonUtils.getCacheDir()) + videoDownloadUrl.hashCode() + ".jpg");
                    } else if (type == 1203) {
                        Bitmap srcBitmap2 = CommonUtils.getImageLoader().loadLocalBitmap(videoDownloadUrl);
                        activity.dismissAndClearShare();
                        activity.shareToWeibo(srcBitmap2);
                    }
                    break;
                }
            }
            break;
        }

        case 1202:
            activity.dismissAndClearShare();
            activity.showToastCode(6);
            break;

        case 1207: {
            int shareTid = data.getInt("sharetid");
            // Results for another tid are ignored. A match copies the server's content, image,
            // link, kind and type into shareInfo and continues in handleShareResult.
            if (shareTid == activity.shareInfo.tid) {
                activity.shareInfo.tid = shareTid;
                activity.shareInfo.content = data.getString("sharecontent");
                activity.shareInfo.imageUrl = data.getString("shareimageurl");
                activity.shareInfo.url = data.getString("shareurl");
                activity.shareInfo.kind = data.getString("share_kind_server");
                activity.shareInfo.type = data.getInt("share_type");

                activity.handleShareResult();
            }
            break;
        }

        case 1208: {
            int shareTid = data.getInt("sharetid");
            // Share failures for a tid other than the pending one are ignored.
            if (shareTid == activity.shareInfo.tid) {
                activity.dismissAndClearShare();

                activity.showToastCode(6);
            }
            break;
        }

        case 1301: {
            // give_uid arrives as a String; Integer.valueOf throws NumberFormatException if it is
            // not numeric.
            int uid_Num = Integer.valueOf(data.getString("give_uid"));
            activity.videoReadyFlag = true;
            // give_num replaces flowerQuota, which is shown in flowerReplyNumText only when that
            // view exists.
            activity.flowerQuota = data.getInt("give_num");
            if (uid_Num > 0) {
                // Positive uids are recorded once in the lazily created sentFlowerIds. indexOf
                // autoboxes the int, so the lookup compares Integer values.
                if (activity.sentFlowerIds == null) {
                    activity.sentFlowerIds = new ArrayList<Integer>();
                }
                if (activity.sentFlowerIds.indexOf(uid_Num) == -1)
                    activity.sentFlowerIds.add(uid_Num);
            }
            activity.showToastCode(2);

            if (activity.flowerReplyNumText != null) {
                activity.flowerReplyNumText.setText(String.valueOf(activity.flowerQuota));
            }

            activity.showFlowerAnim();
            break;
        }

        case 1302: {
            int errorType = data.getInt("error_type");
            data.getString("give_uid");
            // Error 1503 shows the done dialog and zeroes the quota, while 1502 and 1501 show
            // their own toasts. Any other code gets toast code 3.
            if (errorType == 1503) {
                // 送花完成Dialog
                activity.showFlowerDoneDialog();
                activity.flowerQuota = 0;

                if (activity.flowerReplyNumText != null) {
                    activity.flowerReplyNumText.setText(String.valueOf(activity.flowerQuota));
                }
            } else if (errorType == 1502) {
                Toast.makeText(activity, "对方版本太低，不支持密花", Toast.LENGTH_SHORT).show();
            } else if (errorType == 1501) {
                Toast.makeText(activity, "请您确认开启了密花模式", Toast.LENGTH_SHORT).show();
            } else {
                activity.showToastCode(3);
            }
            break;
        }

        case 1305: {
            String uidStr = data.getString("give_uid");
            int check_showtip = data.getInt("check_showtips");
            int tid = data.getInt("give_tid");
            int uid_Num = Integer.valueOf(uidStr);
            int result = data.getInt("give_num");

            // The pending send dialog is closed and cleared before the result is read.
            if (activity.sendDialog != null) {
                activity.sendDialog.dismiss();
                activity.sendDialog = null;
            }
            // Result 2 records the uid as in 1301 and sets videoReadyFlag. Any other result
            // retries through sendFlower with the same uid string and tid, but only when
            // check_showtips is 2.
            if (result == 2) {
                if (activity.sentFlowerIds == null) {
                    activity.sentFlowerIds = new ArrayList<Integer>();
                }
                if (activity.sentFlowerIds.indexOf(uid_Num) == -1)
                    activity.sentFlowerIds.add(uid_Num);

                activity.videoReadyFlag = true;
                if (check_showtip == 2) {
                    activity.showToastCode(1);
                }
            } else {
                if (check_showtip == 2) {
                    activity.sendFlower(uidStr, tid);
                }
            }
            break;
        }

        case 1306: {
            int check_showtip = data.getInt("check_showtips");
            if (activity.sendDialog != null) {
                activity.sendDialog.dismiss();
            }
            // Toast code 3 is shown only when check_showtips is 2.
            if (check_showtip == 2) {
                activity.showToastCode(3);
            }
            break;
        }

        case 1309: {
            String uidStr = data.getString("give_uid");
            Integer.valueOf(uidStr).intValue();
            int result = data.getInt("give_num");

            // The confirm dialog is cleared before the result is handled, so a DelayedPostRunnable
            // that runs later skips its send.
            if (activity.sendConfirmDialog != null) {
                activity.sendConfirmDialog.dismiss();
                activity.sendConfirmDialog = null;
            }

            // Result 2 sets isFollowing. Chat opens only when the uid equals the reply owner's uid
            // as a String; otherwise toast code 5 is shown. Any other result shows the
            // prevent-tips dialog.
            if (result == 2) {
                activity.isFollowing = true;
                if (uidStr.equals(activity.replyInfo.uid)) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("tid", Integer.valueOf(activity.replyInfo.tid).toString());
                    intent.putExtra("uid", activity.replyInfo.uid);
                    intent.putExtra("nick", activity.replyInfo.nick);
                    activity.startActivity(intent);
                } else {
                    activity.showToastCode(5);
                }

            } else {
                activity.showPreventTipsDialog();
            }

            break;
        }

        case 1310:
            Integer.valueOf(data.getString("give_uid")).intValue();

            // A failure only clears the confirm dialog, which also keeps a pending
            // DelayedPostRunnable from sending.
            if (activity.sendConfirmDialog != null) {
                activity.sendConfirmDialog.dismiss();
                activity.sendConfirmDialog = null;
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
