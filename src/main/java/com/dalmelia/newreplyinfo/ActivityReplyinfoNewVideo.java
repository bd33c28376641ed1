/*
 * Runs a topic page whose list header is a video player and whose rows are struReplyItem entries
 * told apart by type: 0 reply, 2 top header, 3 likers row, 4 start of the floor section, 5 hot
 * header, 6 gap of unloaded floors, 7 and 8 placeholders. onCreate calls initData,
 * readIntentExtras (which may restore a cached list), InitViews and the first load requests, in
 * that order. Background tasks report through handler, and their results are merged into items by
 * addReplyList, refreshReplyList, addReplyItem, updateReplyItem and removeReplyItem. items,
 * replyIds and lastFloor are changed together by these methods. Playback moves through playState
 * only via setPlayState, driven by scroll visibility and canAutoPlay.
 */
package com.dalmelia.newreplyinfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tracking.analytics.Analytics;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.ReplyItemGroup;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.chat.ChatImageUtils;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.homepagelistview.PullScrollListener;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.ImageFileCache;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.newreplyedit.EditFragment;
import com.dalmelia.qq.QzoneShare;
import com.dalmelia.sinashare.SinaShareData;
import com.dalmelia.sinashare.SinaShareManager;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.topicdetail.ActivityPlaceDetail;
import com.dalmelia.topicdetail.ChoiceDialog;
import com.dalmelia.topicdetail.ConfirmDialog;
import com.dalmelia.topicdetail.FlowerSendTask;
import com.dalmelia.topicdetail.LoadingDialog;
import com.dalmelia.topicdetail.LoadingDialog2;
import com.dalmelia.topicdetail.ReplyDialog;
import com.dalmelia.topicdetail.ReplyActionTask;
import com.dalmelia.topicdetail.SavePicDialog;
import com.dalmelia.topicdetail.ShareDialog;
import com.dalmelia.topicdetail.DownloadImageTask;
import com.dalmelia.topicdetail.ShareInfo;
import com.dalmelia.topicdetail.ReplyInfoTask;
import com.dalmelia.topicdetail.VideoListTask;
import com.dalmelia.topicdetail.ShareContentTask;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.video.DetailVideoHeader;
import com.dalmelia.video.ViewHolder;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.PinAnimator;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.StrokeText;
import com.dalmelia.wxapi.WXShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityReplyinfoNewVideo extends FragmentActivity implements View.OnClickListener,
  IWeiboHandler.Response, ItemCallback, PullScrollListener, ImageTarget {
 RelativeLayout topLayout;
 View bottomTipLayout;
 View flowerTipLayout;
 TextView likeNumText;
 TextView replyNumText;
 TextView flowerReplyNumText;
 View leftTipLayout;
 View middleTipLayout;
 View rightTipLayout;
 View flowerLayout;
 TextView imgTipText;
 TextView imgText;
 TextView titleIconText;
 Button moreButton;
 LinearLayout contentLayout;
 MyPullListView replyListView;
 /**
  * Type 7 placeholder that InitViews adds when the topic reports replies but none are loaded yet.
  */
 struReplyItem emptyItem;
 /**
  * Type 4 marker that begins the floor section; refreshReplyList starts its insertion scans from
  * its index.
  */
 struReplyItem moreItem;
 /**
  * Type 5 header of the hot section; the hot reply rows follow it directly, up to the first row
  * whose type is not 0.
  */
 private struReplyItem hotItem;
 /**
  * Backing list of the adapter; readIntentExtras can swap it for a restored list before InitViews
  * builds the adapter.
  */
 List<struReplyItem> items;
 /**
  * Reply ids of the rows loaded into the floor section, used to skip duplicates and to tell an
  * empty list (size 0) from a loaded one.
  */
 List<Integer> replyIds;
 private DetailVideoHeader videoHeader;
 private StrokeText watermarkText;
 private Button backButton;
 private View backLayout;
 private View moreLayout;
 String localVideoPath;
 IWeiboShareAPI weiboApi;
 ArrayList<String> likers;
 private ImageView watermarkImage;
 private ImageLoader imageLoader;
 private ImageLoader2 avatarLoader;
 struReplyItem noReplyItem;
 ReplyInfoAdapter adapter;
 View emptyView;
 CircleProgress progressView;
 View errorView;
 View footerView;
 TextView statusText;
 Animation slideInAnim;
 Animation slideOutAnim;
 View headerView;
 /**
  * Returned by getDisplayLimit; savePhoto refuses to save while it differs from 10 and the reply
  * guide setting is on.
  */
 int displayLimit = 8;
 /**
  * Set to 0 by InitViews unless the device manufacturer name matches the checked string.
  */
 private int scrollMode = 2;
 private struReplyItem replyHeaderItem = null;
 private struReplyItem myReplyItem = null;
 private boolean refreshing = false;
 boolean loadingFlag = false;
 ItemChildNew replyInfo = null;
 boolean sendingFlag = false;
 boolean videoReadyFlag = false;
 boolean isFollowing = false;
 boolean isDestroyed = false;
 private boolean autoPlayEnabled = true;
 private int lastPosition = 0;
 HomeItemConverter itemCopyHelper = new HomeItemConverter();
 /**
  * Normalised to 1 or 2 by readIntentExtras; addTopHeader inserts the top header only in mode 1.
  */
 private int replyMode = 1;
 private int showReplyFlag = 0;
 private boolean menuAnimating = false;
 private Animation fadeInAnim = null;
 private Animation fadeOutAnim = null;
 Animation menuInAnim = null;
 Animation menuOutAnim = null;
 Animation titleUpAnim = null;
 Animation titleDownAnim = null;
 boolean readyFlag = true;
 Runnable delayedTask = null;
 final int DEFAULT_DELAY = 3000;
 boolean thumbnailShown = false;
 ImageView thumbnailView = null;
 String sourceUrl = null;
 /**
  * Action code sent by requestReplyInfo through requestTopicAction.
  */
 int initialState = 1;
 /**
  * Action code sent by onCreate through requestTopicAction.
  */
 int fallbackState = 2;
 TextView titleText = null;
 boolean isActive = true;
 ViewHolder videoHolder = null;
 // Playback states passed to setPlayState.
 private final int stateMax = 10;
 private final int statePlaying = 1;
 private final int statePaused = 2;
 private final int stateError = 3;
 private final int stateEnd = 5;
 private final int stateBuffering = 6;
 private final int stateLoading = 7;
 /**
  * Current playback state; only setPlayState assigns it, and it starts at 0, which matches no case
  * there.
  */
 int playState = 0;
 /**
  * Compared with loadProgress in continueVideo, and together with it decides whether the thumbnail
  * shows in the paused and loading states.
  */
 int bufferProgress = 0;
 int loadProgress = 0;
 int screenHeight = 0;
 private boolean inPlaybackFlag = false;
 int videoDuration = 0;
 boolean isVideoStarted = false;
 /**
  * Time of the last real state change, stamped by setPlayState and cleared by stopVideo.
  */
 long stateChangeTime = 0L;
 int playedPosition = 0;
 /**
  * Updated by onScrollStart; tryResumeVideo, isPlayingAllowed and postponeVideo only let playback
  * proceed while it is true.
  */
 boolean isTopVisible = true;
 boolean isDownloading = false;
 /**
  * Set from initAutoPlay, turned on by replayVideo and off by stopVideoAutoPlay; it gates
  * automatic start and pause on scroll.
  */
 boolean canAutoPlay = false;
 boolean sharePendingFlag = false;
 LoadingDialog2 reportDialog = null;
 LoadingDialog sendDialog = null;
 LoadingDialog sendConfirmDialog = null;
 Runnable delayedShareTask = null;
 Runnable delayedFlowerTask = null;
 ShareInfo shareInfo = null;
 /**
  * sendFlowerToUid only proceeds while this is above zero and otherwise shows
  * showFlowerDoneDialog.
  */
 int flowerQuota = 10;
 private PopupWindow moreMenu = null;
 private LinearLayout saveMenuLayout = null;
 private boolean isLocked = false;
 EditFragment editFragment = null;
 /**
  * Highest floor appended at the tail; addReplyItem, onItemRemoved and refreshReplyList measure
  * new floors against it.
  */
 int lastFloor = 0;
 /**
  * Floor the page should open at, read from the intent or restored from the saved list position;
  * list loads then start ten floors earlier.
  */
 int jumpFloor = 0;
 /**
  * List position recorded for the jump target; saveListState stores it when the list reports the
  * 10000 offset.
  */
 int jumpPosition = 0;
 /**
  * Reply id of the highlighted jump target, whose highlight saveListState clears.
  */
 private int jumpItemId = 0;
 private ReplyDataChangeListener networkListener = new ReplyDataChangeListener(this);
 /**
  * Time of the last full refresh; onItemRemoved skips new requests made within 10 seconds of it.
  */
 long lastRefreshTime = 0L;
 /**
  * Ids passed to the adapter for highlighting and checked by sendFlowerToUid to refuse a second
  * flower.
  */
 ArrayList<Integer> sentFlowerIds = new ArrayList<Integer>();
 /**
  * Request code whose OK result carries a "userlist" extra that is handed to updateLikers.
  */
 final int USER_PICK_REQUEST = 1002;
 /**
  * All background tasks and delayed runnables of the page post through this handler, and onDestroy
  * empties it.
  */
 Handler handler = new ReplyinfoMessageHandler(this);
 Runnable initTask = new PeriodicRefreshRunnable(this);
 Runnable refreshTask = new ListRefreshRunnable(this);

 /**
  * Shows a tip dialog whose OK label dismisses it.
  */
 final void showPreventTipsDialog() {
  final ReplyDialog tipDlg = new ReplyDialog(this, R.style.CustomDialog, R.layout.chat_prevent_tips);
  tipDlg.show();
  TextView okText = (TextView) tipDlg.findViewById(R.id.dlg_ok);
  okText.setOnClickListener(new DialogDismissListener(this, tipDlg));
 }

 /**
  * Shown by sendFlowerToUid once flowerQuota is used up; the OK label dismisses it.
  */
 final void showFlowerDoneDialog() {
  final ChoiceDialog tipDlg = new ChoiceDialog(this, R.style.CustomDialog, R.layout.replyinfo_flower_noflower_confirm);
  tipDlg.show();
  tipDlg.setLabels("\u4eca\u5929\u768410\u4e2a\u5bc6\u82b1\u5df2\u7ecf\u53d1\u5b8c\u55bd",
    "\u4f11\u606f\u4e00\u4e0b\u770b\u770b\u5e16\u5b50,\u660e\u5929\u518d\u53d1\u7ed9Ta\u5427",
    "\u6211\u77e5\u9053\u4e86");
  TextView okText = (TextView) tipDlg.findViewById(R.id.dlg_ok);
  okText.setOnClickListener(new PopupDismissListener(this, tipDlg));
 }

 /**
  * Builds the overflow popup once; showMoreMenu then only toggles and positions it.
  */
 private void initMoreMenu() {
  DisplayMetrics metric = getResources().getDisplayMetrics();
  View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_detail_menu, null);
  moreMenu = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
  moreMenu.setOutsideTouchable(true);
  moreMenu.setAnimationStyle(R.style.AnimationPopupWindow);
  moreMenu.update();
  moreMenu.setTouchable(true);
  moreMenu.setFocusable(true);
  // The width is 140 density-independent pixels, so a density of 2.0 gives 280 px.
  final int menuWidth = (int) (metric.density * (35 * 4));
  moreMenu.setWidth(menuWidth);
  // A background drawable is set, fully transparent, so outside touches can dismiss the popup
  // without drawing a visible background.
  Drawable bgDraw = new ColorDrawable(0x00000000);
  moreMenu.setBackgroundDrawable(bgDraw);
  TextView saveText = (TextView) view.findViewById(R.id.text_save_photo_text);
  TextView saveButton = (TextView) view.findViewById(R.id.text_save_photo);
  TextView reportButton = (TextView) view.findViewById(R.id.text_report);
  TextView refreshButton = (TextView) view.findViewById(R.id.text_refresh);

  saveMenuLayout = (LinearLayout) view.findViewById(R.id.layout_save_photo);
  // One listener serves all four menu entries and tells them apart by view.
  final ReplyOptionsClickListener listener = new ReplyOptionsClickListener(this);
  saveText.setOnClickListener(listener);
  saveButton.setOnClickListener(listener);
  reportButton.setOnClickListener(listener);
  refreshButton.setOnClickListener(listener);
 }

 /**
  * Ban confirmation dialog; OK goes to ReportSubmitClickListener and cancel to
  * ReportCancelClickListener, each given the dialog.
  */
 final void showBanDialog() {
  final MessageDialog dlg = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_ban);
  dlg.show();
  TextView okText = (TextView) dlg.findViewById(R.id.dlg_ok);
  okText.setOnClickListener(new ReportSubmitClickListener(this, dlg));
  TextView cancelText = (TextView) dlg.findViewById(R.id.dlg_cancle);
  cancelText.setOnClickListener(new ReportCancelClickListener(this, dlg));
 }

 /**
  * Confirmation before sending a flower; uid and extra are passed unchanged to the OK listener.
  */
 private void showFlowerConfirm(final String uid, int extra) {
  ConfirmDialog tipDlg = new ConfirmDialog(this, R.style.CustomDialog, R.layout.replyinfo_flower_confirm);
  tipDlg.show();
  tipDlg.setTexts("\u60a8\u786e\u8ba4\u8981\u7ed9Ta\u53d1\u5bc6\u82b1\u5417\uff1f",
    "Ta\u5f97\u5230\u4f60\u7684\u5bc6\u82b1\u540e\u5c31\u53ef\u4ee5\u8ddf\u4f60\u5bc6\u804a\u4e86",
    "\u786e\u5b9a", "\u53d6\u6d88");
  TextView okText = (TextView) tipDlg.findViewById(R.id.dlg_ok);
  okText.setOnClickListener(new ReplyActionClickListener(this, uid, extra, tipDlg));
  TextView cancelText = (TextView) tipDlg.findViewById(R.id.dlg_cancle);
  cancelText.setOnClickListener(new ActionDismissListener(this, tipDlg));
 }

 /**
  * Toggles the popup, so a second tap while it is shown dismisses it. isLongRange hides the
  * save-photo row, and onClick passes true for kind 3 topics.
  */
 void showMoreMenu(boolean isLongRange) {
  if (moreMenu != null) {
   if (moreMenu.isShowing()) {
    moreMenu.dismiss();
   } else {
    if (isLongRange) {
     if (saveMenuLayout != null) {
      saveMenuLayout.setVisibility(View.GONE);
     }
    } else {
     if (saveMenuLayout != null) {
      saveMenuLayout.setVisibility(View.VISIBLE);
     }
    }
    int[] location = new int[2];
    moreLayout.getLocationOnScreen(location);
    // The popup is anchored to the top right of the root: x is 12 px from the right edge and y is
    // 6 px below the bottom of moreLayout, so a moreLayout at screen y 50 with height 96 gives y
    // 152.
    final int x = 12;
    final int y = location[1] + moreLayout.getHeight() + 6;
    View root = findViewById(R.id.layout_main);
    moreMenu.showAtLocation(root, Gravity.TOP | Gravity.RIGHT, x, y);
   }
  }
 }

 /**
  * Needs a video view and a video URL of at least 5 characters; otherwise nothing happens and
  * playState is left as it was.
  */
 final void startVideo(int state) {
  if (videoHolder.videoView != null && replyInfo.videoUrl != null && replyInfo.videoUrl.length() >= 5) {
   bufferProgress = 0;
   loadProgress = 0;
   setPlayState(state);
   // The first branch runs when no usable cached path is known or a download is running; inside it
   // the cached file is played only in the downloading case, and it then counts as fully buffered
   // (bufferProgress 100).
   if (localVideoPath == null || localVideoPath.length() <= 5 || isDownloading) {
    if (localVideoPath != null && localVideoPath.length() > 5) {
     videoHolder.videoView.setVideoPath(localVideoPath);
     bufferProgress = 100;
    } else {
     videoHolder.videoView.setVideoPath(replyInfo.videoUrl);
    }
    videoHolder.videoView.requestFocus();
    // Listeners are set again on each start, so every new path reports to fresh listener objects.
    videoHolder.videoView.setOnPreparedListener(new VideoPreparedListener(this));
    videoHolder.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    videoHolder.videoView.setOnClickListener(new ControlClickListener(this));
    videoHolder.videoView.setOnErrorListener(new VideoErrorListener(this));
   } else {
    // A cached copy is known but not yet complete: let the loader fetch the video.
    CommonUtils.getThumbnailLoader().requestDownload(replyInfo.videoUrl, handler, 1);
   }
  }
 }

 /**
  * Ids of zero or less are ignored, so no event is logged and no task runs for them.
  */
 final void reportTopic(int pid) {
  if (pid > 0) {
   Analytics.logEvent(this, "report_topic");
   new ReplyActionTask(this, pid).execute("post");
  }
 }

 /**
  * Runs ReplyDeleteTask2 for the given reply of this topic; ids of zero or less are ignored.
  */
 final void submitReplyAction(int replyId) {
  if (replyId > 0) {
   new ReplyDeleteTask2(handler, this, replyInfo.pid, replyId).execute("post");
  }
 }

 /**
  * Clears the refreshing flag and resets the pull list after a load ends or is skipped.
  */
 public void dismissRefreshView() {
  refreshing = false;
  replyListView.reset();
 }

 public void showReplyFailed() {
  Toast.makeText(this, "\u56de\u590d\u5931\u8d25\uff0c\u7f51\u7edc\u53ef\u80fd\u4e0d\u7ed9\u529b", Toast.LENGTH_SHORT).show();
 }

 /**
  * ImageTarget hook: the loader started in refreshVideoInfo draws into the video thumbnail, or
  * gets null before videoHolder exists.
  */
 @Override
 public ImageView getImageView() {
  return videoHolder == null ? null : videoHolder.thumbImage;
 }

 /**
  * Saves the current list and scroll position so the page can be restored.
  */
 public void saveListState() {
  // Nothing is saved until at least one floor row has loaded, so a page that never loaded replies
  // leaves the cache entry unchanged.
  if (replyIds != null && replyIds.size() > 0) {
   ReplyItemGroup group = new ReplyItemGroup();
   // The group's count fields are reused for scroll state: replyCount holds the first visible
   // position and likeCount the top offset, and readIntentExtras reads them back into jumpFloor
   // and jumpPosition.
   group.replyCount = replyListView.getFirstVisiblePosition();
   // When the list reports an offset of 10000, the recorded jumpPosition is stored instead.
   if (replyListView.getTopOffset() == 10000) {
    group.likeCount = jumpPosition;
   } else {
    group.likeCount = replyListView.getTopOffset();
   }
   // The jump target's highlight is cleared so a restored list does not highlight it again; the
   // search runs from the end and stops at the first match.
   if (jumpItemId > 0 && replyIds.contains(jumpItemId)) {
    for (int i = items.size() - 1; i >= 0; i--) {
     struReplyItem item = items.get(i);
     if (item.type == 0 && item.rid == jumpItemId) {
      item.highlight = 0;
      break;
     }
    }
   }
   group.replyIds = replyIds;
   group.replies = items;
   group.headItem = replyInfo;
   group.names = likers;
   CommonUtils.addRecent(replyInfo.pid, group);
  }
 }

 /**
  * Adds the type 2 header only when the topic has headerFlag set, the page is in mode 1 and the
  * header is not already listed.
  */
 public void addTopHeader() {
  if (replyInfo.headerFlag > 0) {
   if (replyMode == 1) {
    if (!items.contains(replyHeaderItem)) {
     if (items.size() == 0) {
      items.add(replyHeaderItem);
     } else if (items.contains(myReplyItem)) {
      items.add(1, replyHeaderItem);
     } else {
      items.add(0, replyHeaderItem);
     }
    }
   }
  }
 }

 /**
  * Adds the likers row at index 0 only when the topic has liker ids and the row is not yet listed.
  */
 public void addOwnerItem() {
  if (replyInfo.likeUserIds != null && replyInfo.likeUserIds.length() > 0 && !items.contains(myReplyItem)) {
   if (items.size() != 0) {
    items.add(0, myReplyItem);
   } else {
    items.add(myReplyItem);
   }
  }
 }

 /**
  * Removing the pending run first means calls made within 600 ms collapse into one run of
  * refreshTask.
  */
 public void postRefreshDelayed() {
  handler.removeCallbacks(refreshTask);
  handler.postDelayed(refreshTask, 600);
 }

 /**
  * A null root closes the page. The video header is added to the list before setAdapter, and the
  * adapter gets items as it is at this point.
  */
 public void InitViews(View view) {
  if (view == null) {
   finish();
  } else {
   // Devices whose manufacturer name does not contain the checked string switch scrollMode from 2
   // to 0.
   if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
    scrollMode = 0;
   }
   topLayout = (RelativeLayout) findViewById(R.id.layout_top);
   topLayout.setOnClickListener(this);
   replyListView = new MyPullListView(this, 4, true, false);
   replyListView.setRefreshListener(this, 0);
   replyListView.setScrollListener(this);
   replyListView.setPullEnabled(true);
   replyListView.setTouchEnabled(true);
   replyListView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
     LinearLayout.LayoutParams.MATCH_PARENT);
   RelativeLayout layoutListview = (RelativeLayout) view.findViewById(R.id.layout_listview);
   layoutListview.addView(replyListView, params);
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    replyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
   }
   replyListView.setVerticalScrollBarEnabled(false);
   replyListView.setFadingEdgeLength(0);
   replyListView.setDividerHeight(0);
   replyListView.setDivider(null);
   videoHeader = new DetailVideoHeader(this);
   videoHeader.bindHolder(videoHolder);
   replyListView.addHeaderView(videoHeader);
   adapter = new ReplyInfoAdapter(this, items);
   initListeners();
   adapter.setAutoScroll(CommonUtils.isReplyGuideEnabled());
   adapter.setHandler(handler);
   adapter.setHighlightUserIds(sentFlowerIds);
   if (likers != null) {
    adapter.setLikeUserNames(likers, false);
   }
   // An empty replyIds means nothing was restored; otherwise the restored replyInfo already has a
   // video, so its URL and cached path are applied.
   if (replyIds.size() == 0) {
    items.clear();
    replyIds.clear();
   } else {
    setVideoUrl(replyInfo.videoUrl, replyInfo.videoMode);
   }
   replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
   replyListView.setOnItemLongClickListener(new ReplyItemLongClickListener(this));
   // An empty list gets one placeholder: type 8 when the topic has no replies at all, type 7 when
   // replies exist but are not loaded.
   if (items.size() == 0) {
    items.clear();
    if (replyInfo != null) {
     if (replyInfo.realReplyCount == 0) {
      items.add(noReplyItem);
     } else {
      items.add(emptyItem);
     }
    }
   }
   adapter.setCurrentItem(replyInfo, false);
   replyListView.setAdapter(adapter);
   initBottomBar();
   initMoreMenu();
   // Fills the header views and starts autoplay when allowed; done is not read there.
   refreshVideoInfo(true);
  }
 }

 /** Returns the time string for replyinfo */
 public String formatTimeAgo(long createTime) {
  long millisecond = 1000;
  long adjustTime = TimeAdjustStore.getAdjustTime(this);
  long time = System.currentTimeMillis() + adjustTime - (createTime * millisecond);
  long seconds = time / millisecond;
  final long HOUR = 60 * 60;
  final long DAY = 24 * HOUR;
  final long MONTH = 30 * DAY;
  final long YEAR = 12 * MONTH;
  if (seconds < 60) {
   return "\u521a\u521a";
  } else if (seconds < HOUR) {
   return (seconds / 60) + "\u5206\u949f\u524d";
  } else if (seconds < DAY) {
   return (seconds / 60 / 60) + "\u5c0f\u65f6\u524d";
  } else if (seconds < MONTH) {
   return (seconds / 60 / 60 / 24) + "\u5929\u524d";
  } else if (seconds < YEAR) {
   return (seconds / 60 / 60 / 24 / 30) + "\u6708\u524d";
  } else {
   return (seconds / 60 / 60 / 24 / 30 / 12) + "\u5e74\u524d";
  }
 }

 @Override
 public void onProgress(int draggedPixels) {
 }

 /**
  * Plays the like animation at the screen position of the like counter, then sends the like for
  * tid through PraiseLoadTask.
  */
 public void showLikeEffect(int tid, int type) {
  int[] loc = new int[2];
  likeNumText.getLocationOnScreen(loc);
  CommonUtils.showLikeAnimation((RelativeLayout) findViewById(R.id.layout_main), this, handler, loc[0], loc[1], 5);
  new PraiseLoadTask(handler, this, tid, 0).execute("POST");
 }

 /**
  * Requests the share content of a topic; startShare passes floor 1 and the share type as pos.
  */
 public void requestDetail(int pid, int floor, int pos) {
  new ShareContentTask(handler, this, pid, floor, pos).execute("POST");
 }

 /**
  * Updates the like state of a reply, both in the hot section and in the
  * floor list.
  */
 public void updateReplyItem(int replyId, int position, int likeCount, boolean liked) {
  // The hot section is scanned first, from the row after hotItem up to the first non-reply row;
  // hotPosition ends as the index of the match there, or 0 when there is none.
  boolean replyUpdated = false;
  int hotPosition = items.indexOf(hotItem);
  if (hotPosition != -1) {
   boolean found = false;
   for (hotPosition = hotPosition + 1; hotPosition < items.size(); hotPosition++) {
    struReplyItem item = items.get(hotPosition);
    if (item.type != 0) {
     break;
    }
    // A true liked sets praised to 0 and false sets it to 1; only a changed praise count marks the
    // list as changed.
    if (item.rid == replyId) {
     if (liked) {
      item.praised = 0;
     } else {
      item.praised = 1;
     }
     if (item.praise != likeCount) {
      item.praise = likeCount;
      replyUpdated = true;
     }
     found = true;
     break;
    }
   }
   if (!found) {
    hotPosition = 0;
   }
  } else {
   hotPosition = 0;
  }
  // A reply that is not in the floor section only needs a redraw when its hot copy changed.
  if (!replyIds.contains(replyId)) {
   if (replyUpdated) {
    adapter.notifyDataSetChanged();
   }
  } else {
   // When the caller's position is the hot copy, the floor copy is found by scanning the rows
   // below it. For example, with the hot header at 3 and the match at 5, the scan starts at 6.
   if (position == hotPosition) {
    int count = items.size();
    for (int i = hotPosition + 1; i < count; i++) {
     struReplyItem item = items.get(i);
     if (item.type == 0 && item.rid == replyId) {
      if (liked) {
       item.praised = 0;
      } else {
       item.praised = 1;
      }
      boolean changed = replyUpdated;
      if (item.praise != likeCount) {
       item.praise = likeCount;
       changed = true;
      }
      if (changed) {
       adapter.notifyDataSetChanged();
      }
      return;
     }
    }
   } else if (position < items.size()) {
    struReplyItem item = items.get(position);
    if (item.rid == replyId) {
     if (liked) {
      item.praised = 0;
     } else {
      item.praised = 1;
     }
     boolean changed = replyUpdated;
     if (item.praise != likeCount) {
      item.praise = likeCount;
      changed = true;
     }
     if (changed) {
      adapter.notifyDataSetChanged();
     }
     return;
    }
   }
   if (replyUpdated) {
    adapter.notifyDataSetChanged();
   }
  }
 }

 /**
  * Called when a like or unlike request failed.
  */
 public void onLikeResult(int replyId, int position, boolean like) {
  if (like) {
   Toast.makeText(this, "\u53d6\u6d88\u5931\u8d25\uff0c\u7f51\u7edc\u4e0d\u7ed9\u529b~", Toast.LENGTH_SHORT).show();
  } else {
   Toast.makeText(this, "\u559c\u6b22\u5931\u8d25\uff0c\u7f51\u7edc\u4e0d\u7ed9\u529b~", Toast.LENGTH_SHORT).show();
  }
  boolean replyUpdated = false;
  int likeCount = 0;
  if (position < items.size()) {
   struReplyItem item = items.get(position);
   if (item.rid != replyId) {
    return;
   }
   if (like) {
    item.praised = 1;
    item.praise++;
   } else {
    item.praised = 0;
    item.praise--;
   }
   likeCount = item.praise;
   replyUpdated = true;
  }
  // The restored flag and count are copied to the other type 0 rows with the same id. The loop
  // stops after the second match, or after updating a match at index 10 or above.
  int matched = 0, replyLimit = 10;
  for (int i = 0, count = items.size(); i < count; i++) {
   struReplyItem item = items.get(i);
   if (item.type == 0 && item.rid == replyId) {
    matched++;
    if (like) {
     item.praised = 1;
    } else {
     item.praised = 0;
    }
    item.praise = likeCount;
    replyUpdated = true;
    if (i >= replyLimit) {
     break;
    }
    if (matched == 2) {
     break;
    }
   }
  }
  if (replyUpdated) {
   adapter.notifyDataSetChanged();
  }
 }

 /**
  * The first call adds the edit fragment into R.id.editfragment; later calls reuse it with new
  * arguments and only show it. commitAllowingStateLoss lets the commit run even after the state
  * has been saved.
  */
 public void showEditFragment(int floor, String hint) {
  Analytics.logEvent(this, "video_play_reply");
  if (editFragment == null) {
   FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
   editFragment = EditFragment.newInstance(replyInfo.pid, floor, hint, handler);
   transaction.add(R.id.editfragment, editFragment);
   transaction.commitAllowingStateLoss();
  } else {
   FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
   editFragment.updateArgs(replyInfo.pid, floor, hint, handler);
   transaction.show(editFragment);
   transaction.commitAllowingStateLoss();
  }
 }

 /**
  * Sends nothing until a topic id is known. The latitude and longitude arguments only choose the
  * location analytics event; the task receives the longitude and latitude kept by FontManager.
  */
 public void postReply(int floor, String content, double latitude, double longitude) {
  if (replyInfo != null && replyInfo.pid > 0) {
   if (floor == 0) {
    Analytics.logEvent(this, "reply_topic");
   } else {
    Analytics.logEvent(this, "reply_comment");
   }
   // Both coordinates must be at least about 0.001 for the real location event: latitude strictly
   // above 0.001, longitude at or above it.
   if (!(latitude <= 0.001) && !(longitude < 0.001)) {
    Analytics.logEvent(this, "reply_location_real");
   } else {
    Analytics.logEvent(this, "reply_location_mars");
   }
   UserApi userApi = new UserApi(this);
   // An extra event is logged when the topic author is the signed-in user.
   if (replyInfo.uid.equals(userApi.getUserNumber())) {
    Analytics.logEvent(this, "reply_comment_owner");
   }
   new ReplySubmitTask(handler, this, replyInfo.pid, floor, content, FontManager.getInstance().getLongitude(this),
     FontManager.getInstance().getLatitude(this)).execute("post");
  }
 }

 /**
  * ItemCallback hook: busy is passed to the adapter's setShowLookSrc; state is not used.
  */
 @Override
 public void onItemChanged(int state, boolean busy) {
  if (adapter != null) {
   adapter.setShowLookSrc(busy);
  }
 }

 public void showShareDialog(Context context) {
  new ShareDialog(context, new ShareClickListener(this)).show();
 }

 /**
  * Needs a non-empty share image URL, otherwise error toast 6. The text is shareInfo.content, the
  * body is the topic quote, and a null image falls back to the app share icon used as thumbnail.
  */
 public void shareToWeibo(Bitmap image) {
  if (shareInfo != null && shareInfo.imageUrl != null && shareInfo.imageUrl.length() > 0
    && shareInfo.imageUrl.length() != 0) {
   if (SinaShareManager.getInstance().isWeiboInstalled()) {
    SinaShareManager.getInstance().prepare();
    SinaShareData sinaShareData = new SinaShareData();
    sinaShareData.url = shareInfo.url;
    sinaShareData.title = shareInfo.content;
    sinaShareData.summary = sinaShareData.title;
    sinaShareData.text = replyInfo.quote;
    sinaShareData.thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
    sinaShareData.image = image;
    if (sinaShareData.image == null) {
     sinaShareData.image = sinaShareData.thumb;
    }
    SinaShareManager.getInstance().shareData(sinaShareData);
   } else {
    Toast.makeText(MyApplication.getInstance(),
      "\u672a\u5b89\u88c5\u5fae\u535a\u5ba2\u6237\u7aef\u6216\u5fae\u535a\u5ba2\u6237\u7aef\u662f\u975e\u5b98\u65b9\u7248\u672c",
      Toast.LENGTH_SHORT).show();
   }
  } else {
   showToastCode(6);
  }
 }

 /**
  * ImageTarget callback for the load started in refreshVideoInfo; it draws the result into the
  * thumbnail even when completed is false.
  */
 @Override
 public void onBitmapLoaded(Bitmap resource, boolean completed) {
  videoHolder.thumbImage.setImageBitmap(resource);
 }

 /**
  * A null item resets the labels to their defaults and hides the title. A non-null item expects
  * initBottomBar to have set titleText, titleIconText and imgTipText. Counts of zero or less show
  * the fallback label instead of a number.
  */
 public void updateHeader(ItemChildNew item) {
  if (item == null) {
   if (titleText != null) {
    titleText.setText("\u672a\u77e5");
   }
   if (likeNumText != null) {
    likeNumText.setText("\u559c\u6b22");
   }
   if (replyNumText != null) {
    replyNumText.setText("\u56de\u590d");
   }
   if (titleText != null && titleIconText != null) {
    titleText.setVisibility(View.INVISIBLE);
    titleIconText.setVisibility(View.INVISIBLE);
   }
  } else {
   if (item.headline == null || item.headline.length() == 0) {
    titleText.setVisibility(View.INVISIBLE);
    titleIconText.setVisibility(View.INVISIBLE);
   } else {
    titleText.setVisibility(View.VISIBLE);
    titleIconText.setVisibility(View.VISIBLE);
    titleText.setText(item.headline);
   }
   if (likeNumText != null) {
    if (item.likeCount > 0) {
     likeNumText.setText(String.valueOf(item.likeCount));
    } else {
     likeNumText.setText("\u559c\u6b22");
    }
   }
   if (replyNumText != null) {
    if (item.realReplyCount > 0) {
     replyNumText.setText(String.valueOf(item.realReplyCount));
    } else {
     replyNumText.setText("\u56de\u590d");
    }
   }
   // chatFlag 0 selects the direct chat icon; any other value selects the icon for the path that
   // goes through isFollowing or a flower in onClick.
   if (item.chatFlag == 0) {
    imgTipText.setBackgroundResource(R.drawable.detail_btn_chat);
   } else {
    imgTipText.setBackgroundResource(R.drawable.detail_btn_door);
   }
  }
 }

 /**
  * Handles the reply just posted. A floor at or below lastFloor, or a known id, is skipped without
  * a toast. For lastFloor 10, floor 11 is appended, floor 25 reloads floors 11 and up, and floor
  * 31 adds a gap 11..30 before it.
  */
 public void addReplyItem(struReplyItem replyItem) {
  if (replyItem != null) {
   if (replyItem.floor <= lastFloor || replyIds.contains(replyItem.rid)) {
    // Already shown.
   } else {
    if (replyItem.floor <= lastFloor + 20 && replyItem.floor > lastFloor + 1) {
     // A small gap: reload the missing floors instead of inserting a gap item.
     onItemRemoved(30);
    } else {
     // With no floors loaded the list is rebuilt first: headers through clearReplyList, then the
     // section marker.
     if (replyIds.size() == 0) {
      clearReplyList();
      items.add(moreItem);
     }
     if (replyItem.floor > lastFloor + 1) {
      // A type 6 item marks the floors rangeStart..id that are not loaded.
      struReplyItem range = new struReplyItem();
      range.type = 6;
      range.startFloor = lastFloor + 1;
      range.rid = replyItem.floor - 1;
      items.add(range);
     }
     items.add(replyItem);
     replyIds.add(replyItem.rid);
     // The new reply becomes the tail, so lastFloor moves to its floor.
     lastFloor = replyItem.floor;
     adapter.notifyDataSetChanged();
     replyListView.setSelection(items.size());
     // A follow-up refresh is scheduled to pick up other replies posted in the meantime.
     postRefreshDelayed();
    }
    Toast.makeText(this, "\u56de\u590d\u6210\u529f", Toast.LENGTH_SHORT).show();
   }
  }
 }

 /**
  * Kept in sendConfirmDialog so onDestroy can dismiss it; the back key cancels it, an outside
  * touch does not.
  */
 public void showSendDialog(Integer pid) {
  sendConfirmDialog = new LoadingDialog(this, pid, new ReplyDismissCallback(this));
  sendConfirmDialog.setCancelable(true);
  sendConfirmDialog.setCanceledOnTouchOutside(false);
  sendConfirmDialog.show();
 }

 /**
  * Only video mode 1 looks up a cached path; other modes leave localVideoPath as it was.
  */
 public void setVideoUrl(String videoUrl, int videoMode) {
  replyInfo.videoUrl = videoUrl;
  replyInfo.videoMode = videoMode;
  if (videoMode == 1) {
   localVideoPath = new ImageFileCache(this).getPathForUrl(videoUrl);
  }
 }

 /**
  * Same as setVideoUrl, then resumes playback right away when the header is visible and autoplay
  * is on.
  */
 public void setVideoUrlAndRefresh(String videoUrl, int videoMode, boolean force) {
  replyInfo.videoUrl = videoUrl;
  replyInfo.videoMode = videoMode;
  if (videoMode == 1) {
   localVideoPath = new ImageFileCache(this).getPathForUrl(videoUrl);
  }
  if (postponeVideo()) {
   tryResumeVideo(false);
  }
 }

 /**
  * Posts DelayedPostRunnable2 for the user after 700 ms; for topics it first shows the reply
  * dialog. num must be numeric, since Integer.valueOf throws NumberFormatException otherwise.
  */
 public void sendFlowerDelayed(String num, boolean isTopic, int type) {
  if (num == null || num.length() == 0) {
   return;
  }
  int uid = Integer.valueOf(num);
  if (isTopic) {
   showReplyDialog(Integer.valueOf(num));
  }
  delayedShareTask = new DelayedPostRunnable2(ActivityReplyinfoNewVideo.this, uid, type);
  handler.postDelayed(delayedShareTask, 700);
 }

 /**
  * A list whose first name matches the shown one is treated as already applied. Otherwise the
  * header count is only raised: with likeCount 3 and 5 names it becomes 5.
  */
 public void updateLikers(ArrayList<String> names) {
  if (names == null || names.size() == 0) {
   return;
  }
  String first = names.get(0);
  if (likers != null && likers.size() > 0 && first.equals(likers.get(0))) {
   // The same list is already shown.
  } else {
   likers = names;
   adapter.setLikeUserNames(names, false);
   if (names.size() > replyInfo.likeCount) {
    replyInfo.likeCount = names.size();
    updateHeader(replyInfo);
   }
   // Liker names may make the likers row appear for the first time.
   addOwnerItem();
   if (items.contains(myReplyItem)) {
    adapter.notifyDataSetChanged();
   }
  }
 }

 /**
  * Rebuilds the list for a page that begins at floor begin. With begin 21 a gap row 1..20 is
  * placed before the replies; with begin 1 no gap is added. lastFloor is not changed here.
  */
 public void addReplyList(ArrayList<struReplyItem> replies, int begin, int rangeEnd) {
  if (replies == null || replies.size() == 0) {
   return;
  }
  clearReplyList();
  if (!items.contains(moreItem)) {
   items.add(moreItem);
  }
  begin = begin - 1;
  struReplyItem range = new struReplyItem();
  range.type = 6;
  range.startFloor = 1;
  range.rid = begin;
  if (begin >= 1) {
   items.add(range);
  }
  for (int i = 0, count = replies.size(); i < count; i++) {
   struReplyItem item = replies.get(i);
   if (jumpFloor > 0 && item.floor == jumpFloor) {
    // The jump target records the index it is about to get plus one, together with a highlight and
    // its id.
    jumpPosition = items.size() + 1;
    item.highlight = 1;
    jumpItemId = item.rid;
   }
   if (!replyIds.contains(item.rid)) {
    items.add(item);
    replyIds.add(item.rid);
   }
  }
 }

 /**
  * Merges a loaded page of replies (floors startFloor..endFloor) and the hot
  * replies into the list, keeping type 6 gap items consistent.
  */
 public void refreshReplyList(ArrayList<struReplyItem> replies, ArrayList<struReplyItem> hotList, int startFloor,
   int endFloor) {
  // endFloor 0 means the server has nothing after startFloor. Reply rows above startFloor and gaps
  // ending above it are dropped, and lastFloor becomes startFloor, so with startFloor 12 a tail of
  // floors 13..20 is removed.
  if (endFloor == 0) {
   if (startFloor > 0) {
    // Nothing exists above startFloor any more: drop those floors.
    for (int i = 0; i < items.size(); i++) {
     struReplyItem item = items.get(i);
     if (item.type == 0) {
      if (item.floor > startFloor) {
       items.remove(item);
       int pos = replyIds.indexOf(item.rid);
       if (pos != -1) {
        replyIds.remove(pos);
       }
       i--;
      }
     } else if (item.type == 6 && item.rid > startFloor) {
      items.remove(item);
      i--;
     }
    }
    lastFloor = startFloor;
    return;
   }
  } else {
   // Number of replies in the page; a null list counts as 0.
   int size;
   if (replies != null) {
    size = replies.size();
   } else {
    size = 0;
   }
   // An empty floor section is rebuilt from the header rows before anything is merged.
   if (replyIds.size() == 0) {
    clearReplyList();
   }
   // A non-empty hot list replaces the hot section; a fresh list gets the header and the rows at
   // the end.
   if (hotList != null && hotList.size() > 0) {
    if (replyIds.size() == 0) {
     if (!items.contains(hotItem)) {
      items.add(hotItem);
     }
     for (int i = 0; i < hotList.size(); i++) {
      items.add(hotList.get(i));
     }
    } else {
     int pointAt = items.indexOf(hotItem);
     if (pointAt == -1) {
      // Place the hot header after the leading header items.
      int i = 0;
      while (true) {
       if (i >= items.size()) {
        i = pointAt;
        break;
       }
       if (items.get(i).type != 1 && items.get(i).type != 2) {
        break;
       }
       i++;
      }
      items.add(i, hotItem);
      i++;
      int j = 0;
      while (j < hotList.size()) {
       items.add(i, hotList.get(j));
       j++;
       i++;
      }
     } else {
      // The old hot rows are removed until the next non-reply row, and the new ones are inserted
      // where they were.
      int i = pointAt + 1;
      while (i < items.size()) {
       struReplyItem item = items.get(i);
       if (item.type != 0) {
        break;
       }
       items.remove(item);
      }
      // When the hot header was last in the list, insertion starts one before the end.
      int insertAt = i == items.size() && i > 0 ? i - 1 : i;
      int j = 0;
      while (j < hotList.size()) {
       items.add(insertAt, hotList.get(j));
       j++;
       insertAt++;
      }
     }
    }
   } else if (startFloor == 0) {
    int position = items.indexOf(hotItem);
    if (position != -1) {
     while (position < items.size()) {
      struReplyItem item = items.get(position);
      if (item.type != 0 && item.type != 5) {
       break;
      }
      items.remove(item);
     }
    }
   }
   if (replies == null || replies.size() == 0) {
    // No replies in the range: shrink or remove the gap items it covers.
    for (int i = 0; i < items.size(); i++) {
     struReplyItem item = items.get(i);
     if (item == null || item.floor > endFloor) {
      return;
     }
     // A gap starting after startFloor shrinks from the front: gap 11..30 with page 5..15 becomes
     // 16..30, and a page reaching past 30 removes it. A gap whose end lies in the page is cut
     // back: gap 11..30 with page 25..40 becomes 11..24.
     if (item.type == 6) {
      if (startFloor < item.startFloor) {
       if (endFloor < item.startFloor) {
        return;
       }
       if (endFloor <= item.rid) {
        item.startFloor = endFloor + 1;
        return;
       }
       items.remove(item);
       i--;
      } else if (startFloor <= item.rid && endFloor >= item.rid) {
       item.rid = startFloor - 1;
       if (item.rid < item.startFloor) {
        items.remove(item);
        i--;
       }
      }
     }
    }
    return;
   }
   // Rows are merged in place when the list is not empty and the page does not straddle the tail,
   // that is when lastFloor is 0 or less, the page starts after lastFloor, or it ends at or before
   // lastFloor.
   if (replyIds.size() != 0 && (lastFloor <= 0 || startFloor > lastFloor || endFloor <= lastFloor)) {
    // Insert the replies into the existing list, filling gap items.
    int morePosition = items.indexOf(moreItem);
    if (morePosition != -1) {
     for (int i = 0; i < size; i++) {
      struReplyItem item = replies.get(i);
      // A new reply goes before the gap that covers its floor, or before the first loaded reply
      // with an equal or higher floor. For gap 11..30, floor 15 and endFloor 20 the gap becomes
      // 16..30; it is removed when the floor or endFloor reaches its end, or when its start passes
      // its end.
      if (!replyIds.contains(item.rid)) {
       int count = items.size();
       startFloor = item.floor;
       for (int j = morePosition; j < count; j++) {
        struReplyItem current = items.get(j);
        if (current.type == 6) {
         int rangeStart = current.startFloor;
         int rangeEnd = current.rid;
         if (rangeStart <= item.floor && rangeEnd >= item.floor) {
          morePosition++;
          if (!replyIds.contains(item.rid)) {
           items.add(j, item);
           replyIds.add(item.rid);
          }
          if (isOutOfRange(item.floor, rangeStart, rangeEnd, endFloor)) {
           items.remove(current);
           break;
          }
          current.startFloor = item.floor + 1;
          if (current.startFloor > current.rid) {
           items.remove(current);
          }
          break;
         }
        } else if (current.type == 0 && item.floor <= current.floor) {
         if (!replyIds.contains(item.rid)) {
          items.add(j, item);
          replyIds.add(item.rid);
         }
         morePosition = j + 1;
         break;
        }
       }
      } else {
       // A known reply more than one floor after the previous page entry means the floors between
       // them are gone: after 12, a known 15 removes floors 13 and 14 and trims gaps starting in
       // that span.
       if (item.floor - startFloor > 1) {
        // Floors between two loaded replies no longer exist.
        for (int j = 0; j < items.size(); j++) {
         struReplyItem current = items.get(j);
         if (current.type == 0) {
          if (current.floor > startFloor && current.floor < item.floor) {
           items.remove(current);
           int pos = replyIds.indexOf(current.rid);
           if (pos != -1) {
            replyIds.remove(pos);
           }
           j--;
          } else if (current.floor > item.floor) {
           break;
          }
         } else if (current.type == 6 && current.startFloor > startFloor) {
          if (current.startFloor > item.floor) {
           break;
          }
          if (current.rid <= item.floor) {
           items.remove(current);
           j--;
          } else {
           current.startFloor = startFloor + 1;
          }
         }
        }
       }
       startFloor = item.floor;
      }
     }
    }
   } else {
    if (!items.contains(moreItem)) {
     items.add(moreItem);
    }
    int position = items.indexOf(moreItem);
    // For a page that overlaps the tail, the list is cut from the first row past startFloor. With
    // loaded floors 1..30 and a page starting at 21, rows 22..30 are removed and floor 21 stays; a
    // gap straddling startFloor is cut to end at startFloor - 1 and kept.
    if (startFloor <= lastFloor && position >= 0) {
     // Find where the reloaded range starts and drop everything after it.
     int count = items.size();
     while (true) {
      // When the scan reaches the end, position 0 means nothing is cut.
      if (position >= count) {
       position = 0;
       break;
      }
      struReplyItem reply = items.get(position);
      if (reply.type == 0) {
       if (reply.floor > startFloor) {
        break;
       }
      } else if (reply.type == 6) {
       if (reply.startFloor >= startFloor) {
        break;
       }
       if (reply.rid >= startFloor) {
        reply.rid = startFloor - 1;
        position++;
        break;
       }
      }
      position++;
     }
     if (position > 0) {
      while (items.size() > position) {
       struReplyItem reply = items.get(position);
       if (reply.type == 0) {
        if (replyIds.contains(reply.rid)) {
         int pos = replyIds.indexOf(reply.rid);
         if (pos != -1) {
          replyIds.remove(pos);
         }
        }
        items.remove(reply);
        continue;
       }
       if (reply.type == 6) {
        items.remove(reply);
       }
      }
     }
    }
    // The page is appended in order; ids already present are skipped, so the kept floor 21 is not
    // added twice.
    for (int i = 0; i < size; i++) {
     struReplyItem item = replies.get(i);
     if (jumpFloor > 0 && item.floor == jumpFloor) {
      jumpPosition = items.size() + 1;
      item.highlight = 1;
      jumpItemId = item.rid;
     }
     if (!replyIds.contains(item.rid)) {
      items.add(item);
      replyIds.add(item.rid);
     }
    }
   }
  }
 }

 /**
  * Needs a video URL longer than 5 characters, an image URL of at least 5, a video view that is
  * not playing and a visible header. force pauses a started video; otherwise a started video
  * resumes, and one not yet started is started in state 6, or in state 2 when force is true.
  */
 public void tryResumeVideo(boolean force) {
  if (replyInfo.videoUrl != null && replyInfo.videoUrl.length() > 5) {
   if (replyInfo.imageUrl != null && replyInfo.imageUrl.length() >= 5) {
    if (videoHolder.videoView != null && !videoHolder.videoView.isPlaying() && isTopVisible) {
     if (isVideoStarted) {
      if (!force) {
       continueVideo();
       videoHolder.videoView.start();
       videoHolder.videoView.requestLayout();
      } else {
       pauseVideo();
      }
     } else {
      if (!force) {
       startVideo(6);
      } else {
       startVideo(2);
      }
     }
    }
   }
  }
 }

 /**
  * True when the floor or the target floor reaches the gap's last floor.
  */
 public boolean isOutOfRange(int floor, int head, int last, int targetFloor) {
  return floor >= last || targetFloor >= last;
 }

 public boolean isNotEmpty(String jsonStr) {
  return jsonStr != null && jsonStr.length() > 0;
 }

 /**
  * Returns true once the share call is made, which needs an image URL and shareInfo. A missing
  * cached bitmap falls back to the share icon; kind 3 topics get the video title, and moment picks
  * the timeline event over the chat event.
  */
 public boolean shareToWechat(String imageUrl, boolean moment) {
  boolean result = false;
  if (imageUrl != null && shareInfo != null) {
   Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(imageUrl);
   if (bitmap == null) {
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
   }
   if (replyInfo.kind == 3) {
    WXShareHelper.shareWebpage(this, shareInfo.url, bitmap,
      "\u521a\u53d1\u73b0\u4e00\u6761\u5fae\u5bc6\u89c6\u9891\u5f88\u7cbe\u5f69\uff0c\u5feb\u6765\u770b\u770b\uff01",
      shareInfo.content, moment);
   } else {
    WXShareHelper.shareWebpage(this, shareInfo.url, bitmap,
      "\u521a\u53d1\u73b0\u4e00\u6761\u5fae\u5bc6\u5f88\u7cbe\u5f69\uff0c\u5feb\u6765\u770b\u770b\uff01",
      shareInfo.content, moment);
   }
   if (moment) {
    logEvent(DalmeliaConstants.shareFriend);
   } else {
    logEvent(DalmeliaConstants.shareWeixin);
   }
   result = true;
  }
  return result;
 }

 @Override
 public int getItemKind(int position) {
  return 0;
 }

 /**
  * The list's refresh callback leaves the page through finishToHome.
  */
 @Override
 public void onRefresh() {
  finishToHome();
 }

 @Override
 public void onFailure(int code) {
 }

 /**
  * Kept in reportDialog so dismissAndClearShare and onDestroy can close it; startShare passes the
  * share type as floor.
  */
 public void showReportDialog(int pid, int floor) {
  reportDialog = new LoadingDialog2(this, pid, floor, new ReplyReloadListener(this));
  reportDialog.setCancelable(true);
  reportDialog.setCanceledOnTouchOutside(false);
  reportDialog.show();
 }

 @Override
 public void onScrollEnd(int position, boolean cancel) {
 }

 public void showSavePicDialog(Context context) {
  SavePicDialog dlg = new SavePicDialog(context, new PictureModeClickListener(this));
  dlg.show();
  dlg.setTitle("\u53d6\u6d88");
 }

 /**
  * Kept in sendDialog; on dismiss, PendingClearListener is called.
  */
 public void showReplyDialog(Integer pid) {
  sendDialog = new LoadingDialog(this, pid, new PendingClearListener(this));
  sendDialog.setCancelable(true);
  sendDialog.setCanceledOnTouchOutside(false);
  sendDialog.show();
 }

 /**
  * An empty id shows toast 5. Otherwise the confirm dialog is shown and DelayedPostRunnable runs
  * after 700 ms; a non-numeric id throws NumberFormatException.
  */
 public void sendFlowerToUser(String num) {
  if (num == null || num.length() == 0) {
   showToastCode(5);
   return;
  }
  int uid = Integer.valueOf(num);
  showSendDialog(Integer.valueOf(num));
  delayedFlowerTask = new DelayedPostRunnable(ActivityReplyinfoNewVideo.this, uid);
  handler.postDelayed(delayedFlowerTask, 700);
 }

 /**
  * An empty id shows failure toast 3 before any event is logged.
  */
 public void sendFlower(String num, int type) {
  if (num == null || num.length() == 0) {
   showToastCode(3);
   return;
  }
  Analytics.logEvent(this, "flower");
  new FlowerSendTask(handler, this, num, type).execute("POST");
 }

 public void refreshVideoInfo(boolean done) {
  // Nothing is filled until the topic has an image URL. The thumbnail loads into this ImageTarget,
  // the avatar into coverImage, and the author falls back to the uid when the nickname is empty.
  if (replyInfo != null && replyInfo.imageUrl != null && replyInfo.imageUrl.length() > 0) {
   imageLoader.loadImage(replyInfo.imageUrl, this, handler);
   avatarLoader.display(replyInfo.avatarUrl, videoHolder.coverImage, null, 3, 10, null, false, true, false);
   videoHolder.durationText.setText(formatTimeAgo(replyInfo.time));
   videoHolder.titleText.setText("\u201c" + replyInfo.quote + "\u201d");
   if (replyInfo.nickname != null && replyInfo.nickname.length() > 0 && replyInfo.nickname != null
     && replyInfo.nickname.length() > 0) {
    videoHolder.statusText.setText(replyInfo.nickname);
   } else {
    videoHolder.statusText.setText(replyInfo.uid);
   }
   videoHolder.durationText.setText(formatTimeAgo(replyInfo.time));
   // Autoplay starts here only when no jump floor is set.
   if (canAutoPlay && jumpFloor == 0) {
    tryResumeVideo(false);
   }
  }
 }

 @Override
 public void onItemRemoved(int mode) {
  if (mode == 30) {
   requestReplyList(30, lastFloor);
  } else if (jumpFloor > 0) {
   if (replyIds.size() == 0) {
    replyListView.setFooterMargin(3);
   }
   requestReplyList(2, jumpFloor - 10 > 0 ? jumpFloor - 10 : 0);
  } else {
   long now = System.currentTimeMillis();
   if (mode != -20 && now - lastRefreshTime <= 10000L) {
    // Refreshed less than 10 seconds ago.
    if (replyIds.size() == 0) {
     replyListView.setFooterMargin(3);
    } else {
     postRefreshDelayed();
    }
    dismissRefreshView();
   } else {
    lastRefreshTime = now;
    if (replyIds.size() == 0) {
     replyListView.setFooterMargin(3);
    } else {
     replyListView.setFooterMargin(2);
    }
    requestReplyList(2, lastFloor);
   }
  }
 }

 /**
  * Reads the page mode, the jump floor and the source flags, then copies the first HomeItem of the
  * topic list extra into replyInfo. A missing topic id closes the page.
  */
 public void readIntentExtras() {
  final Intent intent = getIntent();
  Bundle bundle = intent.getExtras();
  if (bundle != null) {
   replyMode = bundle.getInt("SHOWNEARBY");
   showReplyFlag = bundle.getInt("SHOWREPLY");
  }
  final boolean isFromHot = intent.getBooleanExtra("replyinfo_from_hot", false);
  final boolean isFromNear = intent.getBooleanExtra("replyinfo_from_near", false);
  jumpFloor = intent.getIntExtra("jumpfloor", 0);
  if (isFromHot) {
   Analytics.setUserId(this, new UserApi(this).getUserNumber());
   Analytics.logEvent(this, "hotpush");
  }
  if (isFromNear) {
   Analytics.setUserId(this, new UserApi(this).getUserNumber());
   Analytics.logEvent(this, "nearpush");
  }
  switch (replyMode) {
  case 1:
   break;
  case 2:
   break;
  default:
   replyMode = 1;
   break;
  }
  if (bundle != null) {
   ArrayList array = bundle.getParcelableArrayList("com.dalmelia.replyinfo_topiclist");
   if (array != null) {
    ArrayList topicList = (ArrayList) array.get(0);
    if (topicList != null && topicList.size() > 0) {
     HomeItem homeItem = (HomeItem) topicList.get(0);
     if (homeItem != null) {
      itemCopyHelper.fillChildFromHomeItem(replyInfo, true, homeItem);
     }
    }
   }
  }
  if (replyInfo.pid == 0) {
   replyInfo.pid = intent.getIntExtra("replyinfo_pid", 0);
   replyInfo.kind = 3;
   if (replyInfo.pid == 0) {
    finishToHome();
    return;
   }
   replyInfo.kind = 3;
  }
  // A cached group for the same topic replaces replyInfo and keeps the higher reply count. Without
  // an explicit jump floor the saved list and scroll state are restored, so InitViews builds the
  // adapter on the restored list.
  ReplyItemGroup recent = CommonUtils.findRecent(replyInfo.pid);
  if (recent != null && recent.headItem != null) {
   if (recent.headItem.pid == replyInfo.pid) {
    if (replyInfo.realReplyCount > recent.headItem.realReplyCount) {
     recent.headItem.realReplyCount = replyInfo.realReplyCount;
     recent.headItem.likeCount = replyInfo.likeCount;
    }
    replyInfo = recent.headItem;
    if (jumpFloor == 0) {
     jumpFloor = recent.replyCount;
     jumpPosition = recent.likeCount;
     items.clear();
     replyIds.clear();
     items = recent.replies;
     replyIds = recent.replyIds;
     likers = recent.names;
     // Recover the header items from the restored list.
     int count = items.size();
     struReplyItem item;
     for (int i = 0; i < count; i++) {
      item = items.get(i);
      if (item.type == 2) {
       replyHeaderItem = item;
      } else if (item.type == 5) {
       hotItem = item;
      } else if (item.type == 3) {
       myReplyItem = item;
      } else if (item.type == 4) {
       moreItem = item;
       return;
      }
     }
    }
   }
  }
 }

 @Override
 public void onItemClicked(int type) {
 }

 /**
  * Mode values used on this page are 1 for the first full load, 2 for refresh or jump loads and 30
  * for gap fills.
  */
 public void requestReplyList(int mode, int floor) {
  if (replyInfo != null && replyInfo.pid > 0) {
   new ReplyListLoadTask(handler, this, replyInfo.pid, floor, mode).execute("post");
  }
 }

 /**
  * Ignored in states 5 and 6. The header counts as visible while the first row is shown and
  * position is above minus four fifths of the screen height (for 1920 px, above -1536). Any other
  * first row pauses playback when autoplay is on.
  */
 @Override
 public void onScrollStart(int position, boolean cancel) {
  if (playState != 5 && playState != 6) {
   if (replyListView.getFirstVisiblePosition() == 0) {
    if (position > -screenHeight * 4 / 5) {
     isTopVisible = true;
     if (canAutoPlay) {
      tryResumeVideo(false);
     }
    }
   } else {
    isTopVisible = false;
    if (canAutoPlay) {
     pauseVideo();
    }
   }
  }
 }

 /**
  * Uses the local image path when given, otherwise the remote share image URL, and kind 3 topics
  * get the video title.
  */
 public void shareToQzone(String imagePath) {
  Bundle bundle = new Bundle();
  if (replyInfo.kind == 3) {
   bundle.putString("title",
     "\u521a\u53d1\u73b0\u4e00\u6761\u5fae\u5bc6\u89c6\u9891\u5f88\u7cbe\u5f69\uff0c\u5feb\u6765\u770b\u770b\uff01");
  } else {
   bundle.putString("title", "\u521a\u53d1\u73b0\u4e00\u6761\u5fae\u5bc6\u5f88\u7cbe\u5f69\uff0c\u5feb\u6765\u770b\u770b\uff01");
  }
  bundle.putString("targetUrl", shareInfo.url);
  bundle.putString("summary", shareInfo.content);
  if (imagePath != null && imagePath.length() != 0) {
   bundle.putString("imageUrl", imagePath);
  } else {
   bundle.putString("imageUrl", shareInfo.imageUrl);
  }
  bundle.putString("appName", "\u5fae\u5bc6");
  bundle.putInt("req_type", 1);
  bundle.putInt("cflag", 0);
  logEvent(DalmeliaConstants.shareQzone);
  QzoneShare.shareToQzone(bundle, this, imagePath);
 }

 /**
  * Only a like changes data: the user's nickname, or the user number when it is empty, is put
  * first in likeUserIds and likers, so "b,c" becomes "a,b,c". An unlike only redraws.
  */
 public void updateOwnLike(boolean liked) {
  if (replyInfo != null && replyInfo.uid.length() > 0) {
   if (liked) {
    UserApi userApi = new UserApi(this);
    String name = userApi.getNickname();
    if (name == null || name.length() <= 0) {
     name = userApi.getUserNumber();
    }
    if (replyInfo.likeUserIds != null && replyInfo.likeUserIds.length() != 0) {
     replyInfo.likeUserIds = name + "," + replyInfo.likeUserIds;
    } else {
     replyInfo.likeUserIds = name;
    }
    if (likers == null) {
     likers = new ArrayList<String>();
     likers.add(name);
    } else {
     likers.add(0, name);
    }
    adapter.setLikeUserNames(likers, true);
    addOwnerItem();
   }
   if (items.contains(myReplyItem)) {
    adapter.notifyDataSetChanged();
   }
  }
 }

 /**
  * Must run before readIntentExtras and InitViews, which use items, replyIds, replyInfo and
  * videoHolder. Each special row is created once here so later identity checks find it.
  */
 public void initData() {
  items = new ArrayList<struReplyItem>();
  replyIds = new ArrayList<Integer>();
  noReplyItem = new struReplyItem();
  noReplyItem.type = 8;
  emptyItem = new struReplyItem();
  emptyItem.type = 7;
  moreItem = new struReplyItem();
  moreItem.type = 4;
  hotItem = new struReplyItem();
  hotItem.type = 5;
  myReplyItem = new struReplyItem();
  myReplyItem.type = 3;
  replyHeaderItem = new struReplyItem();
  replyHeaderItem.type = 2;
  replyInfo = new ItemChildNew();
  videoHolder = new ViewHolder();
  menuInAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_menu_in);
  menuOutAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_menu_out);
  titleUpAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_titile_up_to_down);
  titleDownAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_titile_down_to_up);
  fadeInAnim = CommonUtils.getReplyTextFadeInAnimation();
  fadeOutAnim = CommonUtils.getReplyTextFadeOutAnimation();
  imageLoader = CommonUtils.getFileLoader();
  avatarLoader = CommonUtils.getImageLoader();
  slideInAnim = CommonUtils.getHeadBottomUpAnimation();
  slideOutAnim = CommonUtils.getHeadBottomDownAnimation();
  screenHeight = CommonUtils.getScreenHeight(this);
  canAutoPlay = initAutoPlay();
  shareInfo = new ShareInfo();
 }

 /**
  * Runs ReplyInfoTask with the action code and the coordinates kept by FontManager; no task runs
  * without a topic id.
  */
 public void requestTopicAction(final int action) {
  if (replyInfo.pid > 0) {
   new ReplyInfoTask(handler, this, replyInfo.pid, action,
     FontManager.getInstance().getLongitude(MyApplication.getInstance()),
     FontManager.getInstance().getLatitude(MyApplication.getInstance())).execute("Post");
  }
 }

 /**
  * Runs FloorActionTask with both values for this topic; nothing runs before the topic id is
  * known.
  */
 public void requestReplyRange(int first, int second) {
  if (replyInfo != null && replyInfo.pid > 0) {
   new FloorActionTask(handler, this, replyInfo.pid, first, second).execute("post");
  }
 }

 /**
  * Same title and image fallback as shareToQzone; the image goes in a one-entry list.
  */
 public void shareToQq(String imagePath) {
  Bundle bundle = new Bundle();
  bundle.putInt("req_type", 1);
  if (replyInfo.kind == 3) {
   bundle.putString("title",
     "\u521a\u53d1\u73b0\u4e00\u6761\u5fae\u5bc6\u89c6\u9891\u5f88\u7cbe\u5f69\uff0c\u5feb\u6765\u770b\u770b\uff01");
  } else {
   bundle.putString("title", "\u521a\u53d1\u73b0\u4e00\u6761\u5fae\u5bc6\u5f88\u7cbe\u5f69\uff0c\u5feb\u6765\u770b\u770b\uff01");
  }
  bundle.putString("summary", shareInfo.content);
  bundle.putString("targetUrl", shareInfo.url);
  ArrayList<String> imageUrls = new ArrayList<String>();
  if (imagePath != null && imagePath.length() != 0) {
   imageUrls.add(imagePath);
  } else {
   imageUrls.add(shareInfo.imageUrl);
  }
  bundle.putStringArrayList("imageUrl", imageUrls);
  logEvent(DalmeliaConstants.shareQQ);
  QzoneShare.shareToQQ(bundle, this, imagePath);
 }

 /**
  * Users with flowers get the second bar layout. The shared fields are rebound to the visible
  * variant so later header updates reach it, and flowerLayout only exists in that variant.
  */
 public void initBottomBar() {
  bottomTipLayout = findViewById(R.id.layout_bottom_tip);
  flowerTipLayout = findViewById(R.id.layout_bottom_tip_flower);
  if (new UserApi(this).hasFlower()) {
   flowerTipLayout.setVisibility(View.VISIBLE);
   bottomTipLayout.setVisibility(View.INVISIBLE);
   likeNumText = (TextView) findViewById(R.id.tv_like_num_flower);
   replyNumText = (TextView) findViewById(R.id.tv_reply_num_flower);
   middleTipLayout = findViewById(R.id.layout_middle_flower);
   rightTipLayout = findViewById(R.id.layout_bottom_tip_right_flower);
   leftTipLayout = findViewById(R.id.layout_bottom_tip_left_flower);
   imgTipText = (TextView) findViewById(R.id.tv_img_tv_flower);
   imgText = (TextView) findViewById(R.id.tv_img_flower);
   leftTipLayout.setOnClickListener(this);
   middleTipLayout.setOnClickListener(this);
   rightTipLayout.setOnClickListener(this);
   flowerLayout = findViewById(R.id.layout_flower_flower);
   flowerLayout.setOnClickListener(this);
   flowerReplyNumText = (TextView) findViewById(R.id.tv_reply_num_flower_flower);
  } else {
   flowerTipLayout.setVisibility(View.INVISIBLE);
   bottomTipLayout.setVisibility(View.VISIBLE);
   likeNumText = (TextView) findViewById(R.id.tv_like_num);
   replyNumText = (TextView) findViewById(R.id.tv_reply_num);
   middleTipLayout = findViewById(R.id.layout_middle);
   rightTipLayout = findViewById(R.id.layout_bottom_tip_right);
   leftTipLayout = findViewById(R.id.layout_bottom_tip_left);
   imgTipText = (TextView) findViewById(R.id.tv_img_tv);
   imgText = (TextView) findViewById(R.id.tv_img);
   leftTipLayout.setOnClickListener(this);
   middleTipLayout.setOnClickListener(this);
   rightTipLayout.setOnClickListener(this);
  }
  backButton = (Button) findViewById(R.id.btn_back);
  backButton.setOnClickListener(this);
  backLayout = findViewById(R.id.layout_back);
  backLayout.setOnClickListener(this);
  moreLayout = findViewById(R.id.layout_more);
  moreButton = (Button) findViewById(R.id.btn_more);
  moreLayout.setOnClickListener(this);
  moreButton.setOnClickListener(this);
  titleText = (TextView) findViewById(R.id.title_centertext);
  titleIconText = (TextView) findViewById(R.id.title_centericon);
  moreButton.setBackgroundResource(R.drawable.detail_menu_selector);
  findViewById(R.id.layout_place).setOnClickListener(this);
  View shareLayout = findViewById(R.id.layout_title_share);
  Button shareButton = (Button) findViewById(R.id.btn_title_share);
  shareLayout.setOnClickListener(this);
  shareButton.setOnClickListener(this);
  // Called last, after the title views are bound, because updateHeader uses them.
  updateHeader(replyInfo);
 }

 public void setPlayState(int newState) {
  // Setting the current state again does nothing and keeps stateChangeTime; unknown codes such as
  // 0 or 4 also leave playState unchanged.
  if (newState != playState) {
   stateChangeTime = System.currentTimeMillis();
   switch (newState) {
   case 1: {
    videoHolder.retryButton.setVisibility(View.INVISIBLE);
    videoHolder.thumbImage.setVisibility(View.INVISIBLE);
    videoHolder.bufferText.setVisibility(View.INVISIBLE);
    videoHolder.loadingBar.setVisibility(View.INVISIBLE);
    videoHolder.videoView.setVisibility(View.VISIBLE);
    playState = newState;
    Log.e("\u72b6\u6001\u5207\u6362", "\u64ad\u653e\u4e2d ");
    break;
   }
   case 2: {
    // Paused shows the thumbnail only when nothing has been loaded or buffered, so a paused frame
    // is not covered.
    if (loadProgress <= 0 && bufferProgress <= 0) {
     videoHolder.thumbImage.setVisibility(View.VISIBLE);
    } else {
     videoHolder.thumbImage.setVisibility(View.INVISIBLE);
    }
    videoHolder.retryButton.setVisibility(View.VISIBLE);
    videoHolder.bufferText.setVisibility(View.INVISIBLE);
    videoHolder.loadingBar.setVisibility(View.INVISIBLE);
    playState = newState;
    Log.e("\u72b6\u6001\u5207\u6362", "\u6682\u505c");
    break;
   }
   case 3: {
    videoHolder.retryButton.setVisibility(View.VISIBLE);
    videoHolder.thumbImage.setVisibility(View.VISIBLE);
    videoHolder.bufferText.setVisibility(View.INVISIBLE);
    videoHolder.loadingBar.setVisibility(View.INVISIBLE);
    playState = newState;
    Log.e("\u72b6\u6001\u5207\u6362", "\u9519\u8bef");
    break;
   }
   case 5: {
    videoHolder.retryButton.setVisibility(View.VISIBLE);
    videoHolder.thumbImage.setVisibility(View.INVISIBLE);
    videoHolder.bufferText.setVisibility(View.INVISIBLE);
    videoHolder.loadingBar.setVisibility(View.INVISIBLE);
    playState = newState;
    Log.e("\u72b6\u6001\u5207\u6362", "\u7ed3\u675f");
    break;
   }
   case 6:
   case 7: {
    // Loading hides the thumbnail once loadProgress is above 0; the buffer text and bar show
    // either way.
    if (loadProgress > 0) {
     videoHolder.thumbImage.setVisibility(View.INVISIBLE);
     videoHolder.bufferText.setVisibility(View.VISIBLE);
     videoHolder.loadingBar.setVisibility(View.VISIBLE);
    } else {
     videoHolder.thumbImage.setVisibility(View.VISIBLE);
     videoHolder.bufferText.setVisibility(View.VISIBLE);
     videoHolder.loadingBar.setVisibility(View.VISIBLE);
    }
    videoHolder.retryButton.setVisibility(View.INVISIBLE);
    videoHolder.videoView.setVisibility(View.VISIBLE);
    playState = newState;
    Log.e("\u72b6\u6001\u5207\u6362", "\u52a0\u8f7d\u4e2d");
    break;
   }
   default:
    break;
   }
  }
 }

 /**
  * Runs ReplyCountLoadTask with both values for this topic; nothing runs before the topic id is
  * known.
  */
 public void requestReplyFloor(int first, int second) {
  if (replyInfo != null && replyInfo.pid > 0) {
   new ReplyCountLoadTask(handler, this, replyInfo.pid, first, second).execute("post");
  }
 }

 public void logEvent(String event) {
  Analytics.logEvent(this, event);
 }

 /**
  * Finishes the page; when it is the only activity of its task, the launcher
  * activity is started first.
  */
 public void finishToHome() {
  // Uses the top running task; when this page is its only activity (the same base and top class
  // and fewer than 2 activities), the app's launch intent is started so leaving does not empty the
  // task.
  ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
  if (activityManager != null) {
   ComponentName baseActivity = activityManager.getRunningTasks(1).get(0).baseActivity;
   ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
   if (baseActivity != null && topActivity != null
     && baseActivity.getClassName().equals(topActivity.getClassName())
     && activityManager.getRunningTasks(1).get(0).numActivities < 2) {
    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(topActivity.getPackageName());
    if (launchIntent != null) {
     launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
     startActivity(launchIntent);
    }
   }
  }
  // Always ends through finishWithAnim, so the list state is saved.
  finishWithAnim();
 }

 /**
  * Codes 1 to 6 each map to one short toast; any other code shows nothing.
  */
 public void showToastCode(int code) {
  switch (code) {
  case 1:
   Toast.makeText(this, "\u5df2\u7ecf\u7ed9Ta\u53d1\u8fc7\u5bc6\u82b1\u4e86", Toast.LENGTH_SHORT).show();
   break;
  case 2:
   Toast.makeText(this, "\u53d1\u82b1\u6210\u529f", Toast.LENGTH_SHORT).show();
   break;
  case 3:
   Toast.makeText(this, "\u53d1\u82b1\u5931\u8d25", Toast.LENGTH_SHORT).show();
   break;
  case 4:
   Toast.makeText(this, "\u6570\u636e\u6b63\u5728\u5237\u65b0\uff0c\u8bf7\u7a0d\u540e\u53d1\u82b1", Toast.LENGTH_SHORT)
     .show();
   break;
  case 5:
   Toast.makeText(this, "\u5bc6\u804a\u5931\u8d25", Toast.LENGTH_SHORT).show();
   break;
  case 6:
   Toast.makeText(this, "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", Toast.LENGTH_SHORT)
     .show();
   break;
  default:
   break;
  }
 }

 /**
  * Runs ReplyDeleteTask with both values for this topic; nothing runs before the topic id is
  * known.
  */
 public void requestReplyPage(int first, int second) {
  if (replyInfo != null && replyInfo.pid > 0) {
   new ReplyDeleteTask(handler, this, replyInfo.pid, first, second).execute("post");
  }
 }

 /**
  * Broadcasts a media scan so the saved file appears in the gallery.
  */
 public void scanMediaFile(String path) {
  Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
  intent.setData(Uri.fromFile(new File(path)));
  sendBroadcast(intent);
 }

 /**
  * Saves the list state before finishing so reopening the topic can restore it.
  */
 public void finishWithAnim() {
  saveListState();
  finish();
  overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
 }

 /**
  * Removes a deleted reply from the hot section and from the floor list.
  */
 public void removeReplyItem(int replyId, int location) {
  // The hot copy is removed first, scanning the hot rows after hotItem.
  boolean replyRemoved = false;
  int removeLocation = items.indexOf(hotItem);
  if (removeLocation != -1) {
   for (int i = removeLocation + 1; i < items.size(); i++) {
    struReplyItem item = items.get(i);
    if (item.type != 0) {
     break;
    }
    if (item.rid == replyId) {
     items.remove(item);
     replyRemoved = true;
     break;
    }
   }
  }
  // Drop the hot header when no hot reply is left under it.
  if (replyRemoved && removeLocation + 1 < items.size() && items.get(removeLocation + 1).type != 0) {
   items.remove(hotItem);
   removeLocation = 0;
  }
  if (replyIds.contains(replyId)) {
   int count = items.size();
   // The floor search starts at the hot header's old index, or at 0 when the header was removed.
   for (int i = removeLocation <= 0 ? 0 : removeLocation; i < count; i++) {
    struReplyItem item = items.get(i);
    if (item.type == 0 && item.rid == replyId) {
     int position = item.floor;
     items.remove(item);
     // When the tail reply is removed, lastFloor steps back by one.
     if (item.floor == lastFloor) {
      lastFloor--;
     }
     int pos = replyIds.indexOf(item.rid);
     if (pos != -1) {
      replyIds.remove(pos);
     }
     // Merge the gap items that surrounded the removed reply.
     struReplyItem previous = items.get(i - 1);
     if (previous.type == 6) {
      if (items.size() <= i) {
       if (previous.rid >= lastFloor) {
        lastFloor = previous.startFloor - 1;
       }
       items.remove(previous);
      } else {
       struReplyItem next = items.get(i);
       if (next.type == 6) {
        next.startFloor = previous.startFloor;
        items.remove(previous);
       }
      }
     }
     // With no floors left the list gets the no-reply placeholder and a reload is requested after
     // the redraw.
     if (replyIds.size() == 0) {
      clearReplyList();
      items.add(noReplyItem);
     }
     // Replies quoting the removed floor are marked as quoting a deleted reply.
     for (int j = 0, length = items.size(); j < length; j++) {
      struReplyItem quoting = items.get(j);
      if (quoting.type == 0 && quoting.quoteDeleted == 0 && quoting.quoteFloor == position) {
       quoting.quoteDeleted = 1;
       quoting.quoteFloor = 0;
      }
     }
     adapter.notifyDataSetChanged();
     if (replyIds.size() == 0) {
      requestReplyList(2, lastFloor);
     }
     return;
    }
   }
   if (replyRemoved) {
    adapter.notifyDataSetChanged();
   }
   return;
  }
  if (replyRemoved) {
   adapter.notifyDataSetChanged();
  }
 }

 /**
  * Returns false without starting a download when there is no share image URL, so callers can show
  * the error at once.
  */
 public boolean requestImageShare(int shareType) {
  boolean result = true;
  if (shareInfo != null && shareInfo.imageUrl != null && shareInfo.imageUrl.length() != 0) {
   new DownloadImageTask(handler, this, shareInfo.imageUrl, shareType).execute("POST");
  } else {
   result = false;
  }
  return result;
 }

 /**
  * Sends the initialState action, clears the refresh throttle and reloads from ten floors before
  * the jump target, or from 0.
  */
 public void requestReplyInfo() {
  requestTopicAction(initialState);
  lastRefreshTime = 0L;
  if (jumpFloor > 0) {
   requestReplyList(1, jumpFloor - 10 > 0 ? jumpFloor - 10 : 0);
  } else {
   requestReplyList(1, 0);
  }
 }

 /**
  * Needs a topic id and an image URL. tid marks a share in progress, and the dialog stays until
  * dismissAndClearShare.
  */
 public void startShare(int shareType) {
  if (replyInfo != null && replyInfo.pid != 0 && replyInfo.imageUrl != null) {
   shareInfo.tid = replyInfo.pid;
   showReportDialog(replyInfo.pid, shareType);
   requestDetail(replyInfo.pid, 1, shareType);
  }
 }

 /**
  * Runs VideoListTask for this topic; nothing runs before the topic id is known.
  */
 public void requestTopicDetail() {
  if (replyInfo.pid > 0) {
   new VideoListTask(handler, this, replyInfo.pid).execute("");
  }
 }

 /**
  * With the reply guide on, the remote image is used and the file name ends in 1; otherwise the
  * default picture is used and the name ends in 0. Mode 2 composes the text image with avatar and
  * logo, other modes save the plain JPEG. The file is then scanned into the gallery.
  */
 public void savePhoto(int mode) {
  if (replyInfo.pid != 0 && replyInfo.imageUrl != null && replyInfo.imageUrl.length() > 0) {
   if (getDisplayLimit() != 10 && CommonUtils.isReplyGuideEnabled()) {
    Toast.makeText(this, "\u8bf7\u56fe\u7247\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u4fdd\u5b58", Toast.LENGTH_SHORT).show();
   } else {
    String dir = MediaUtils.getPicDir(this);
    Bitmap bitmap;
    String fileName;
    if (CommonUtils.isReplyGuideEnabled()) {
     bitmap = avatarLoader.loadLocalBitmap(replyInfo.imageUrl);
     // The name encodes the URL hash, the mode and whether image loading was on. For example, mode
     // 2 with loading enabled gives dalmelia_<hash>21.jpg.
     fileName = "dalmelia_" + String.valueOf(replyInfo.imageUrl.hashCode()) + String.valueOf(mode) + "1.jpg";
    } else {
     bitmap = avatarLoader.loadLocalBitmap(CommonUtils.getDefaultPicName(replyInfo.pid));
     fileName = "dalmelia_" + String.valueOf(replyInfo.imageUrl.hashCode()) + String.valueOf(mode) + "0.jpg";
    }
    if (bitmap == null) {
     Toast.makeText(this, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
    } else {
     Bitmap logo = null;
     try {
      logo = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
     } catch (Throwable t) {
      // The watermark logo is optional.
     }
     String path = dir + fileName;
     if (mode == 2) {
      Bitmap headImage = avatarLoader.getStyledBitmap(replyInfo.headUrl, 1);
      ChatImageUtils.saveTextImage(this, path, watermarkText, watermarkImage, bitmap,
        FontManager.getInstance().indexOfFont(replyInfo.fontName), (int) (CommonUtils.getDensity() * 75.0F),
        headImage, logo);
     } else {
      ChatImageUtils.saveJpegWithOverlay(path, bitmap, null);
     }
     Toast.makeText(this, "\u6210\u529f\u4fdd\u5b58\u5230\uff1a\u76f8\u518c\\weimi_pic\\" + fileName, Toast.LENGTH_LONG)
       .show();
     scanMediaFile(path);
    }
   }
  } else {
   Toast.makeText(this, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
  }
 }

 /**
  * Posts initTask after 100 ms and shows loading when autoplay will start, or paused otherwise,
  * before the video is set.
  */
 public void initListeners() {
  if (videoHolder != null) {
   handler.postDelayed(initTask, 100);
   if (canAutoPlay && jumpFloor <= 0) {
    setPlayState(6);
   } else {
    setPlayState(2);
   }
   videoHolder.coverImage.setOnClickListener(new ActionBarClickListener(this));
   videoHolder.statusText.setOnClickListener(new FooterClickListener(this));
   videoHolder.retryButton.setOnClickListener(new ControlClickListener(this));
   videoHolder.container.setOnClickListener(new PlayPauseClickListener(this));
  }
 }

 /**
  * Checks run in order: an author uid of zero or less gives toast 3, an already flowered uid toast
  * 1, remaining quota a delayed send with the topic id as type, and no quota the done dialog. A
  * missing author uid gives toast 4.
  */
 public void sendFlowerToUid(int uid) {
  if (replyInfo != null && replyInfo.uid != null && replyInfo.uid.length() != 0) {
   if (Integer.valueOf(replyInfo.uid).intValue() <= 0) {
    showToastCode(3);
   } else if (sentFlowerIds != null && sentFlowerIds.contains(uid)) {
    showToastCode(1);
   } else if (flowerQuota > 0) {
    sendFlowerDelayed(String.valueOf(uid), true, replyInfo.pid);
   } else {
    showFlowerDoneDialog();
   }
  } else {
   showToastCode(4);
  }
 }

 /**
  * The duration is read once and cached; 0 means not prepared, so loading is shown. Otherwise
  * playback shows only when buffering has caught up: buffer 40 with load 60 stays in state 6.
  */
 public void continueVideo() {
  if (videoHolder.videoView != null) {
   if (videoDuration == 0) {
    videoDuration = videoHolder.videoView.getDuration();
   }
   if (videoDuration == 0) {
    Log.e("VideoContinue", "\u52a0\u8f7d\u4e2d");
    setPlayState(6);
   } else {
    if (bufferProgress >= loadProgress) {
     Log.e("VideoContinue", "\u64ad\u653e");
     setPlayState(1);
    } else {
     Log.e("VideoContinue", "\u52a0\u8f7d\u4e2d");
     setPlayState(6);
    }
   }
  }
 }

 /**
  * Turns autoplay back on. Without a video URL the topic is fetched again and the loading state
  * shows.
  */
 public void replayVideo() {
  if (videoHolder.videoView != null) {
   canAutoPlay = true;
   if (replyInfo.videoUrl != null && replyInfo.videoUrl.length() >= 5) {
    if (isVideoStarted) {
     continueVideo();
     videoHolder.videoView.start();
    } else {
     startVideo(6);
    }
   } else {
    requestReplyInfo();
    setPlayState(7);
   }
  }
 }

 public void stopVideoAutoPlay() {
  canAutoPlay = false;
  pauseVideo();
 }

 /**
  * Pausing is a full stop, so a later tryResumeVideo goes through startVideo again.
  */
 public void pauseVideo() {
  stopVideo();
 }

 /**
  * Counters and the player are reset only for a started video; the paused state is set in both
  * cases.
  */
 public void stopVideo() {
  if (isVideoStarted) {
   bufferProgress = 0;
   loadProgress = 0;
   isVideoStarted = false;
   videoDuration = 0;
   playedPosition = 0;
   stateChangeTime = 0L;
   videoHolder.videoView.stopPlayback();
   setPlayState(2);
  } else {
   setPlayState(2);
  }
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // Only a successful user pick with a non-empty "userlist" updates the likers.
  if (requestCode == USER_PICK_REQUEST && resultCode == RESULT_OK) {
   ArrayList<String> array = data.getStringArrayListExtra("userlist");
   if (array != null && array.size() > 0) {
    updateLikers(array);
   }
  }
 }

 @Override
 public void onBackPressed() {
  // Saves the list state before super finishes the activity.
  saveListState();
  super.onBackPressed();
  overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
 }

 @Override
 public void onClick(View view) {
  switch (view.getId()) {
  case R.id.layout_top:
   // Tapping the top bar scrolls the list back to the video header.
   if (replyListView != null) {
    replyListView.setSelection(0);
   }
   break;
  case R.id.layout_back:
  case R.id.btn_back:
   // isLocked blocks both back controls.
   if (!isLocked) {
    finishToHome();
   }
   break;
  case R.id.layout_place:
   if (replyInfo.pid > 0) {
    stopVideo();
    openPlaceDetail();
   }
   break;
  case R.id.layout_more:
  case R.id.btn_more:
   // Ignored while CommonUtils reports a load in progress; kind 3 topics open the menu without the
   // save row.
   if (!CommonUtils.getLoading()) {
    if (replyInfo.kind == 3) {
     showMoreMenu(true);
    } else {
     showMoreMenu(false);
    }
   }
   break;
  case R.id.layout_looksrc:
  case R.id.btn_looksrc: {
   int lookSource = replyInfo.lookSource;
   break;
  }
  case R.id.layout_title_share:
  case R.id.btn_title_share:
   // The share client is prepared before the dialog when it is installed.
   if (SinaShareManager.getInstance().isWeiboInstalled()) {
    SinaShareManager.getInstance().prepare();
   }
   showShareDialog(this);
   break;
  case R.id.layout_bottom_tip_left:
  case R.id.layout_bottom_tip_left_flower:
   if (replyInfo.pid > 0) {
    showLikeEffect(replyInfo.pid, 6);
    Analytics.logEvent(this, "video_play_praise");
   }
   break;
  case R.id.layout_middle:
  case R.id.layout_middle_flower:
   if (replyInfo.pid > 0) {
    Analytics.logEvent(this, "video_play_reply");
    stopVideo();
    if (replyInfo.pid > 0) {
     showEditFragment(0, "\u56de\u590d\u697c\u4e3b");
    }
   }
   break;
  case R.id.layout_bottom_tip_right:
  case R.id.layout_bottom_tip_right_flower:
   // An author uid of zero or less gives toast 5. chatFlag 0 opens chat directly; otherwise chat
   // opens only when isFollowing is true, and the flower path runs instead.
   if (replyInfo != null && replyInfo.uid != null && replyInfo.uid.length() != 0) {
    if (Integer.valueOf(replyInfo.uid) <= 0) {
     showToastCode(5);
     break;
    }
    Intent intent = new Intent(this, ChatActivity.class);
    intent.putExtra("tid", Integer.valueOf(replyInfo.pid).toString());
    intent.putExtra("uid", replyInfo.uid);
    intent.putExtra("nick", replyInfo.nickname);
    if (replyInfo.chatFlag == 0) {
     stopVideo();
     Analytics.logEvent(this, "video_play_chat");
     startActivity(intent);
    } else {
     if (isFollowing) {
      stopVideo();
      if (replyInfo != null && replyInfo.kind == 3) {
       Analytics.logEvent(this, "video_play_chat");
      }
      startActivity(intent);
     } else {
      sendFlowerToUser(replyInfo.uid);
     }
    }
   } else {
    Toast.makeText(this, "\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6", Toast.LENGTH_SHORT).show();
   }
   break;
  case R.id.layout_flower_flower:
   if (replyInfo != null && replyInfo.uid != null && replyInfo.uid.length() != 0) {
    // The flower button parses the author uid and goes through sendFlowerToUid's checks.
    int uid = Integer.valueOf(replyInfo.uid);
    sendFlowerToUid(uid);
   } else {
    showToastCode(4);
   }
   break;
  default:
   break;
  }
 }

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_replyinfo);
  initData();
  readIntentExtras();
  View view = findViewById(R.id.layout_main);
  InitViews(view);
  requestTopicAction(fallbackState);
  EventCenter.getInstance().addListener(networkListener);
  // A restored list takes lastFloor from its last row when that row is a reply and refreshes after
  // 200 ms; an empty list loads from ten floors before the jump target, or from 0.
  if (replyIds.size() > 0) {
   struReplyItem reply = items.get(items.size() - 1);
   if (reply.type == 0) {
    lastFloor = reply.floor;
   }
   ListRefreshRunnable refresh = new ListRefreshRunnable(this);
   handler.postDelayed(refresh, 200);
  } else {
   replyListView.setFooterMargin(3);
   if (jumpFloor > 0) {
    requestReplyList(2, (jumpFloor - 10 > 0) ? (jumpFloor - 10) : 0);
   } else {
    requestReplyList(2, 0);
   }
  }
  Analytics.logEvent(this, "tview");
  Analytics.logEvent(this, "video_play");
  weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
  // When recreated from saved state, the share SDK reads any response carried by the intent.
  if (savedInstanceState != null) {
   weiboApi.handleWeiboResponse(getIntent(), this);
  }
  SinaShareManager.getInstance().init(weiboApi);
  WXShareHelper.registerWithWeChat(this);
 }

 @Override
 protected void onDestroy() {
  // The listener is removed and the dialogs dismissed before teardown, so no callback or dialog
  // outlives the activity.
  EventCenter.getInstance().removeListener(networkListener);
  if (sendConfirmDialog != null) {
   sendConfirmDialog.dismiss();
  }
  if (sendDialog != null) {
   sendDialog.dismiss();
  }
  if (reportDialog != null) {
   reportDialog.dismiss();
  }
  videoHolder.videoView.stopPlayback();
  handler.removeCallbacks(initTask);
  // A null token removes every pending message and runnable, including delayed flower tasks and
  // refreshTask.
  handler.removeCallbacksAndMessages(null);
  isDestroyed = true;
  System.gc();
  super.onDestroy();
 }

 @Override
 protected void onNewIntent(Intent intent) {
  super.onNewIntent(intent);
  weiboApi.handleWeiboResponse(intent, this);
 }

 /**
  * Only code 0 logs the share event; code 2 adds the SDK's error message to the toast.
  */
 @Override
 public void onResponse(BaseResponse baseResp) {
  switch (baseResp.errCode) {
  case 0:
   Toast.makeText(this, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_LONG).show();
   logEvent(DalmeliaConstants.shareWeibo);
   break;
  case 1:
   Toast.makeText(this, "\u5206\u4eab\u53d6\u6d88", Toast.LENGTH_LONG).show();
   break;
  case 2:
   Toast.makeText(this, "\u5206\u4eab\u5931\u8d25Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
   break;
  default:
   break;
  }
 }

 /**
  * True only while the header is visible, autoplay is on, the first child is above four fifths of
  * the screen height or absent, and the state is 6, 1 or 7.
  */
 public boolean isPlayingAllowed() {
  boolean result = false;
  if (isTopVisible && canAutoPlay) {
   View firstView = replyListView.getChildAt(0);
   if (firstView == null || firstView.getTop() > -screenHeight * 4 / 5) {
    if (playState == 6) {
     result = true;
    } else if (playState == 1) {
     result = true;
    } else if (playState != 3 && playState != 5 && playState != 2 && playState == 7) {
     result = true;
    }
   }
  }
  return result;
 }

 /**
  * The same visibility test as isPlayingAllowed without the state check; setVideoUrlAndRefresh
  * uses it to decide whether to resume.
  */
 public boolean postponeVideo() {
  boolean result = false;
  if (isTopVisible && canAutoPlay) {
   View firstView = replyListView.getChildAt(0);
   if (firstView == null || firstView.getTop() > -screenHeight * 4 / 5) {
    result = true;
   }
  }
  return result;
 }

 /**
  * Resets the list and lastFloor. addTopHeader runs before addOwnerItem, so on the empty list the
  * result is the likers row followed by the header.
  */
 public void clearReplyList() {
  items.clear();
  replyIds.clear();
  lastFloor = 0;
  addTopHeader();
  addOwnerItem();
 }

 /**
  * Autoplay needs the profile's wifi-play setting, the reply guide setting and an available wifi
  * connection; the field is also set here.
  */
 public boolean initAutoPlay() {
  boolean result = false;
  if (new ProfileSettings(MyApplication.getInstance()).isWifiPlay() && CommonUtils.isReplyGuideEnabled()
    && CommonUtils.isWifiAvailable(MyApplication.getInstance())) {
   canAutoPlay = true;
   result = true;
  }
  return result;
 }

 public int getDisplayLimit() {
  return displayLimit;
 }

 /**
  * Clearing tid marks that no share is in progress.
  */
 public void dismissAndClearShare() {
  if (reportDialog != null) {
   reportDialog.dismiss();
  }
  shareInfo.tid = 0;
 }

 public void handleShareResult() {
  if (shareInfo.tid <= 0 && shareInfo.tid != replyInfo.pid) {
   dismissAndClearShare();
   showToastCode(6);
  } else {
   // Types map to channels: 1203 weibo, 1204 chat, 1205 moments, 1206 qzone, 1209 SMS, 1210 QQ.
   // When the image is not cached, requestImageShare starts a download and keeps the dialog, or
   // reports failure.
   switch (shareInfo.type) {
   case 1203: {
    if (replyInfo.kind == 3) {
     Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.imageUrl);
     if (bitmap == null) {
      if (!requestImageShare(shareInfo.type)) {
       dismissAndClearShare();
       showToastCode(6);
      }
     } else {
      dismissAndClearShare();
      shareToWeibo(bitmap);
     }
    } else {
     // Non-video topics share a composed image first and fall back to the cached share image.
     Bitmap bitmap = buildShareBitmap();
     if (bitmap == null) {
      bitmap = CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.imageUrl);
     }
     if (bitmap == null) {
      if (!requestImageShare(shareInfo.type)) {
       dismissAndClearShare();
       showToastCode(6);
      }
     } else {
      dismissAndClearShare();
      shareToWeibo(bitmap);
     }
    }
    break;
   }
   case 1204: {
    if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.imageUrl) == null) {
     if (!requestImageShare(shareInfo.type)) {
      dismissAndClearShare();
      showToastCode(6);
     }
    } else {
     dismissAndClearShare();
     shareToWechat(shareInfo.imageUrl, false);
    }
    break;
   }
   case 1205: {
    if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.imageUrl) == null) {
     if (!requestImageShare(shareInfo.type)) {
      dismissAndClearShare();
      showToastCode(6);
     }
    } else {
     dismissAndClearShare();
     shareToWechat(shareInfo.imageUrl, true);
    }
    break;
   }
   case 1206: {
    if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.imageUrl) == null) {
     if (!requestImageShare(shareInfo.type)) {
      dismissAndClearShare();
      showToastCode(6);
     }
    } else {
     dismissAndClearShare();
     // The file path is built from the cache directory and the image URL hash.
     shareToQzone(CommonUtils.getCacheDir() + shareInfo.imageUrl.hashCode() + ".jpg");
    }
    break;
   }
   case 1209: {
    dismissAndClearShare();
    Uri smsUri = Uri.parse("smsto:");
    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
    intent.putExtra("sms_body", shareInfo.content + shareInfo.url);
    startActivity(intent);
    logEvent(DalmeliaConstants.shareMessage);
    break;
   }
   case 1210: {
    if (replyInfo.kind == 3) {
     if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.imageUrl) == null) {
      if (!requestImageShare(shareInfo.type)) {
       dismissAndClearShare();
       showToastCode(6);
      }
     } else {
      dismissAndClearShare();
      shareToQq(CommonUtils.getCacheDir() + shareInfo.imageUrl.hashCode() + ".jpg");
     }
    } else {
     Bitmap bitmap = buildShareBitmap();
     if (bitmap != null) {
      // The composed image is written under the topic id before the QQ share; without it the share
      // goes out with no local image.
      final String filePath = CommonUtils.getCacheDir() + shareInfo.tid + ".jpg";
      ChatImageUtils.saveJpeg(filePath, bitmap);
      dismissAndClearShare();
      shareToQq(filePath);
     } else {
      dismissAndClearShare();
      shareToQq(null);
     }
    }
    break;
   }
   default:
    break;
   }
  }
 }

 public void showFlowerAnim() {
  PinAnimator.showFadeHint(112, 112, this, (RelativeLayout) findViewById(R.id.layout_main), handler,
    R.drawable.flower2);
 }

 void openPlaceDetail() {
  if (replyInfo.pid > 0) {
   Intent intent = new Intent(this, ActivityPlaceDetail.class);
   intent.putExtra("Tid", replyInfo.pid);
   startActivity(intent);
   overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
  }
 }

 /**
  * Returns null without a topic, image URL or cached source image. The decoded logo is passed into
  * buildTextImage, and result then holds the composed image.
  */
 public Bitmap buildShareBitmap() {
  Bitmap result = null;
  if (replyInfo.pid != 0 && replyInfo.imageUrl != null && replyInfo.imageUrl.length() > 0) {
   Bitmap image;
   if (CommonUtils.isReplyGuideEnabled()) {
    image = avatarLoader.loadLocalBitmap(replyInfo.imageUrl);
   } else {
    image = avatarLoader.loadLocalBitmap(CommonUtils.getDefaultPicName(replyInfo.pid));
   }
   if (image != null) {
    try {
     result = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
    } catch (Throwable t) {
     // The watermark logo is optional.
    }
    Bitmap headImage = avatarLoader.getStyledBitmap(replyInfo.headUrl, 1);
    int color = FontManager.getInstance().indexOfFont(replyInfo.fontName);
    int pad = (int) (CommonUtils.getDensity() * 75.0F);
    result = ChatImageUtils.buildTextImage(this, watermarkText, watermarkImage, image, color, pad, headImage, result);
   }
  }
  return result;
 }

 /**
  * An empty image URL counts as data not loaded yet. The video is stopped before the profile
  * opens.
  */
 public void openUserProfile() {
  if (replyInfo != null && replyInfo.imageUrl != null && replyInfo.imageUrl.length() > 0) {
   stopVideo();
   Intent intent = new Intent(this, UserActivityNew.class);
   intent.putExtra("number", String.valueOf(replyInfo.uid));
   intent.putExtra("name", replyInfo.nickname);
   startActivity(intent);
  } else {
   Toast.makeText(this, "\u6570\u636e\u672a\u52a0\u8f7d\u5b8c\u6bd5", Toast.LENGTH_SHORT).show();
  }
 }
}
