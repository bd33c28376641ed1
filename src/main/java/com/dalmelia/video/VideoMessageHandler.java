/*
 * Dispatches messages for the video fragment by their what code and drops every message once the
 * fragment is destroyed. Codes 1080 and 1081 handle a reply list or its end, and 1140 and 1141
 * handle topic details or an error code. 1160 only hides loading, 1194 and 1195 set an image url
 * or reset play state, 6 and 7 react to a loading url, and 10 is the progress tick. Results update
 * itemData and the list's special items, refresh the view and send counts through EventCenter.
 */
package com.dalmelia.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.api.ReplyDetail;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

class VideoMessageHandler extends Handler {
	final PageViewFragmentVideo video;

	VideoMessageHandler(PageViewFragmentVideo video) {
		super();
		this.video = video;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle data = message.getData();
		if (!video.destroyed)
			switch (message.what) {
			default:
				return;
			case 1080: {
				int tid = data.getInt("replylisttid");
				if (tid == video.itemData.id) {
					int mode = data.getInt("replylistmode");
					// the first element of the parcelable list holds the reply list itself
					ArrayList replies = (ArrayList) data
							.getParcelableArrayList("replylist").get(0);
					int offset = data.getInt("key_offset");
					// In mode 1, the offset is taken, and the adapter gets its time offset, only
					// while pageIndex is still 0. Other modes always overwrite pageIndex.
					if (mode == 1) {
						if (video.pageIndex == 0) {
							video.pageIndex = offset;
							video.adapter
									.setTimeOffset(TimeAdjustStore
											.getAdjustTime(video.getActivity()));
						}
					} else {
						video.pageIndex = offset;
					}
					video.applyFeedResult(replies, mode);
					int currentCount = video.countVideoItems();
					// The reply count only grows. With 3 stored and 5 counted, it becomes 5 and
					// the view refreshes; with 5 counted and 7 stored, nothing changes. Message
					// 1002 is sent only when the list is non-null.
					if (currentCount > video.itemData.replyCount) {
						video.itemData.replyCount = currentCount;
						video.refreshData(false);
						if (replies != null) {
							EventCenter.getInstance().sendMessage(1002,
									(int) video.itemData.id,
									video.itemData.replyCount);
						}
					}
				}
				return;
			}
			case 1081: {
				data.getInt("replylisttid");
				int loadMode = data.getInt("getusertopicsloadmode");
				// If the footer item is shown, the special items are replaced by type 0, then the
				// list is re-laid out and redrawn.
				if (video.items.contains(video.footerItem)) {
					video.removeSpecialItems();
					video.addSpecialItem(video.items, 0, -1);
					video.listView.requestLayout();
					video.adapter.notifyDataSetChanged();
				}
				// Load mode 1 hides loading and any other mode hides the empty view; both clear
				// the loading flag.
				if (loadMode == 1) {
					video.hideLoading();
					video.resetLoadingFlag();
					return;
				}
				video.hideEmpty();
				video.resetLoadingFlag();
				return;
			}
			case 1141: {
				if (video.getState() == 8) {
					video.setDisplayMode(9);
				}
				data.getInt("replyinfo_pid");
				data.getInt("replyinfo_id_for");
				int errorCode = data.getInt("topicerrorcode");
				video.cancelDelayedTask();
				video.hideLoading();
				// Error 1501 sets visibleFlag and tells the callback the topic is gone. Otherwise,
				// maxItemCount 8 reports failure 9 and any other value only shows a toast.
				if (errorCode == 1501) {
					Toast.makeText(MyApplication.getInstance(), "该视频已被删除", Toast.LENGTH_LONG)
							.show();
					video.visibleFlag = true;
					if (video.callback != null) {
						video.callback
								.onTopicDeleted((int) video.itemData.id);
					}
					return;
				} else {
					if (video.maxItemCount == 8) {
						video.onFailure(9);
						return;
					} else {
						Toast.makeText(MyApplication.getInstance(), "获取失败", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
			}
			case 1140: {
				data.getInt("replyinfo_pid");
				int itemId = data.getInt("replyinfo_id_for");
				video.cancelDelayedTask();
				video.hideLoading();
				ArrayList topicList = data.getParcelableArrayList("topicinfo");
				if (topicList != null) {
					ReplyDetail detail = (ReplyDetail) topicList
							.get(0);
					// For itemId 0, the detail status is compared with the stored replyCount. A
					// status of 12 against 9 stored reports 3 new replies; a difference of 0 or
					// less shows the no-new toast.
					if (itemId == 0 && detail != null) {
						int newCount = detail.getStatus()
								- video.itemData.replyCount;
						if (newCount > 0) {
							Toast.makeText(video.getActivity(),
									"获取" + String.valueOf(newCount) + "条最新回复", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(video.getActivity(), "暂时没有新回复", Toast.LENGTH_SHORT)
									.show();
						}
					}
					if (detail != null) {
						video.itemBuilder.fillChildFromBean(video.itemData,
								detail);
						video.refreshData(true);
						if (video.callback != null) {
							video.callback.onTopicLoaded((int) video.itemData.id,
									video.itemNum, video.itemData);
						}
						// With zero replies only special type 0 is shown. Otherwise types 5 and 2
						// are added unless the empty item is already present. loadComments(0) runs
						// in both cases.
						if (video.itemData.replyCount == 0) {
							video.removeSpecialItems();
							video.addSpecialItem(video.items, 0, -1);
							video.listView.requestLayout();
							video.adapter.notifyDataSetChanged();
						} else if (!video.items.contains(video.emptyItem)) {
							video.removeSpecialItems();
							video.addSpecialItem(video.items, 5, -1);
							video.addSpecialItem(video.items, 2, -1);
							video.listView.requestLayout();
							video.adapter.notifyDataSetChanged();
						}
						video.loadComments(0);
					}
					if (detail != null) {
						EventCenter.getInstance().sendMessage(1001,
								detail.getId(),
								detail.getType());
						EventCenter.getInstance().sendMessage(1002,
								detail.getId(),
								detail.getStatus());
					}
				}
				return;
			}
			case 1160: {
				video.cancelDelayedTask();
				video.hideLoading();
				return;
			}
			case 1194: {
				data.getInt("replyinfo_pid");
				String imageUrl = data.getString("videolistid");
				int playMode = data.getInt("videoplaymode");
				if ((imageUrl != null) && (imageUrl.length() > 5)) {
					video.setImageUrl(imageUrl, playMode, true);
				}
				return;
			}
			case 1195: {
				int pid = data.getInt("replyinfo_pid");
				// The toast appears only for the current item, but play state 2 is set for any
				// pid.
				if (pid == video.itemData.id) {
					Toast.makeText(MyApplication.getInstance(), "获取视频信息失败，请检查您的网络",
							Toast.LENGTH_SHORT).show();
				}
				video.setPlayState(2);
				return;
			}
			case 6: {
				String loadingUrl = data.getString("replyinfo_loading_url");
				video.wasPlayed = true;
				// wasPlayed is set for every url, but playback starts only for the item's own url
				// while shouldAutoPlay is true.
				if ((loadingUrl == null) || (!loadingUrl.equals(video.itemData.url))
						|| (!video.shouldAutoPlay()))
					return;
				video.playVideo(6);
				return;
			}
			case 7: {
				String loadingUrl = data.getString("replyinfo_loading_url");
				video.wasPlayed = false;
				if ((loadingUrl != null) && (loadingUrl.equals(video.itemData.url))) {
					Toast.makeText(video.getActivity(), "网络不太给力，下载视频出错~",
							Toast.LENGTH_SHORT).show();
					video.setPlayState(2);
				}
				return;
			}
			case 10:
				// A zero duration is read again from the view. The tick does nothing until the
				// duration is positive, which also keeps the division below from dividing by zero.
				if (video.videoDuration == 0) {
					video.videoDuration = video.playerHolder.videoView
							.getDuration();
				}
				if (video.videoDuration > 0) {
					int current = video.playerHolder.videoView
							.getCurrentPosition();
					// Playback percent, e.g. 30000 ms of 120000 ms gives 25.
					video.bufferedPosition = ((current * 100) / video.videoDuration);
					video.onProgress(video.bufferedPosition);
					Log.e("handleMessage", "播放,"
							+ "   播放进度："
							+ String.valueOf(video.bufferedPosition) + ":当前ID:"
							+ String.valueOf(video.itemNum));
					if (video.isStarted) {
						// A changed percent restarts the stall clock in lastStateTime and, in
						// state 1, hides a visible loadingBar and elapsedText.
						if (video.bufferedPosition != video.seekPosition) {
							video.lastStateTime = System.currentTimeMillis();
							video.seekPosition = video.bufferedPosition;
							if (video.playState == 1) {
								if (video.playerHolder.loadingBar
										.getVisibility() == View.VISIBLE) {
									video.playerHolder.loadingBar
											.setVisibility(View.INVISIBLE);
									video.playerHolder.elapsedText
											.setVisibility(View.INVISIBLE);
								}
							}
							return;
						}
						// no progress for more than 10 seconds while playing
						if ((System.currentTimeMillis() - video.lastStateTime > 10000L)
								&& (video.playState == 1)) {
							Toast.makeText(video.getActivity(), "网络不给力",
									Toast.LENGTH_SHORT).show();
							video.stopPlayer();
						}
					}
				}

				return;
			}
	}
}
