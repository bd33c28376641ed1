/*
 * Shows one post in detail: a header that can play a cached frame sequence with a sound track, a
 * pull list of replies, a bottom bar with like, reply, chat and flower actions, a menu popup and
 * several share targets. onCreate runs initData, which builds the marker rows and loaders, then
 * initIntentData, which fills topicItem from the intent and may swap in a reply list saved on an
 * earlier visit, then InitViews, which hands replyItems to the adapter, so that order has to hold.
 * Background tasks are given uiHandler, and loaded replies are merged by addReplyPage,
 * mergeReplyList and insertReplyItem into replyItems, replyIds and lastFloor, which the list
 * methods read and change together. Leaving through closeDetail or back first stores the list with
 * saveReplyState, keyed by the post id, for initIntentData to reuse.
 */
package com.dalmelia.mimo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalmelia.newreplyinfo.ReplyCountLoadTask;
import com.dalmelia.newreplyinfo.ReplyDeleteTask;
import com.dalmelia.newreplyinfo.ReplyDeleteTask2;
import com.dalmelia.newreplyinfo.ReplyInfoAdapter;
import com.dalmelia.newreplyinfo.ReplyListLoadTask;
import com.dalmelia.newreplyinfo.ReplyStatusTask;
import com.dalmelia.newreplyinfo.ReplySubmitTask;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.share.QqShareHelper;
import com.dalmelia.sinashare.SinaShareData;
import com.dalmelia.sinashare.SinaShareManager;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.topicdetail.ActivityPlaceDetail;
import com.dalmelia.topicdetail.ChoiceDialog;
import com.dalmelia.topicdetail.ConfirmDialog;
import com.dalmelia.topicdetail.DownloadImageTask;
import com.dalmelia.topicdetail.FlowerSendTask;
import com.dalmelia.topicdetail.LoadingDialog;
import com.dalmelia.topicdetail.LoadingDialog2;
import com.dalmelia.topicdetail.ReplyActionTask;
import com.dalmelia.topicdetail.ReplyDialog;
import com.dalmelia.topicdetail.ReplyInfoTask;
import com.dalmelia.topicdetail.SavePicDialog;
import com.dalmelia.topicdetail.ShareContentTask;
import com.dalmelia.topicdetail.ShareDialog;
import com.dalmelia.topicdetail.ShareInfo;
import com.dalmelia.topicdetail.VideoListTask;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.PinAnimator;
import com.dalmelia.weimicreate.StrokeText;
import com.dalmelia.wxapi.WXShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityMimoDetail extends FragmentActivity implements View.OnClickListener, com.sina.weibo.sdk.api.a.j, ItemCallback, PullScrollListener, ImageTarget {
    RelativeLayout topLayout;
    View bottomTip;
    View bottomTipFlower;
    TextView likeNumView;
    TextView replyNumView;
    TextView replyNumFlowerView;
    View bottomTipLeft;
    View middleLayout;
    View bottomTipRight;
    View flowerLayout;
    TextView imgTextView;
    TextView imgView;
    TextView centerIconView;
    Button moreButton;
    LinearLayout contentLayout;
    String lastText;
    MyPullListView listView;
    private StrokeText watermarkText;
    private Button backButton;
    private View backLayout;
    private View moreLayout;
    com.sina.weibo.sdk.api.a.k weiboApi;
    ArrayList<String> userNames;
    private ImageView watermarkImage;
    private ImageLoader imageLoader;
    private ImageLoader2 imageCache;
    struReplyItem headerItem;
    struReplyItem emptyItem;
    struReplyItem loadingItem;
    private struReplyItem footerItem;
    List<struReplyItem> replyItems;
    List<Integer> replyIds;
    private MimoHeader header;
    ReplyInfoAdapter adapter;
    View emptyView;
    CircleProgress progressView;
    View loadingLayout;
    View errorLayout;
    TextView statusText;
    Animation avatarFadeIn;
    Animation avatarFadeOut;
    View dimView;
    /**
     * Returned by getState(); saveImage compares that value with 10 before saving whenever the
     * reply guide setting is on.
     */
    int maxVisibleItems = 8;
    /**
     * Starts at 2 and is set to AbsListView's SCROLL_STATE_IDLE (0) in InitViews unless the device
     * manufacturer string contains one particular vendor name.
     */
    private int scrollMode = 2;
    /**
     * Marker row of type 2, inserted by addTypeTwoItem; initIntentData rebinds it to the matching
     * row of a restored list so later contains and indexOf lookups still find it.
     */
    private struReplyItem typeTwoItem = null;
    /**
     * Marker row of type 3 carrying the like names; added at the front of the list by
     * addTypeThreeItem and rebound on restore like typeTwoItem.
     */
    private struReplyItem typeThreeItem = null;
    private boolean isRefreshing = false;
    boolean hasPlayed = false;
    ItemChildNew topicItem = null;
    boolean isLiked = false;
    /**
     * Chooses in onClick whether the chat button opens ChatActivity directly or first runs
     * sendSecretChat.
     */
    boolean isSecretChat = false;
    boolean isChatOpened = false;
    boolean isDestroyed = false;
    /**
     * Copies the first HomeItem from the launch extras into topicItem in initIntentData.
     */
    HomeItemConverter topicCopier = new HomeItemConverter();
    /**
     * Read from the SHOWNEARBY extra and forced to 1 or 2; only the value 1 lets addTypeTwoItem
     * add its row.
     */
    private int showNearby = 1;
    private int showReply = 0;
    Animation menuIn = null;
    Animation menuOut = null;
    Animation titleSlideDown = null;
    Animation titleSlideUp = null;
    boolean isEnabled = true;
    Runnable pendingRunnable = null;
    final int delayMillis = 3000;
    boolean isFromCache = false;
    ImageView shareImage = null;
    String shareUrl = null;
    /**
     * Floor argument for showFlowerImage when refreshReplies runs; onCreate passes refreshMode
     * instead.
     */
    int pageIndex = 1;
    int refreshMode = 2;
    TextView titleText = null;
    boolean isVisible = true;
    /**
     * Created in initData and handed to the list header; bindHeader, setLoadState and the playback
     * methods dereference its views, so initData has to run before any of them.
     */
    PickBackViewHolder headerViewHolder = null;
    /**
     * Header states accepted by setLoadState and stored in loadState: playVideo sets stateIdle,
     * pauseVideo sets stateRefresh, playMediaInline sets stateLoading or stateLoadingItem.
     */
    private final int stateIdle = 1;
    private final int stateRefresh = 2;
    private final int stateManual = 3;
    private final int stateFifth = 5;
    private final int stateLoading = 6;
    private final int stateLoadingItem = 7;
    /**
     * Starts at stateLoadingItem, so a first setLoadState(7) changes nothing.
     */
    int loadState = 7;
    /**
     * Set to the screen width in initData; isAutoPlayReady and isListAtTop treat the header as
     * visible while the first list child's top stays above minus four fifths of it.
     */
    int maxPullHeight = 0;
    boolean isListEnabled = true;
    boolean isVideoAutoPlay = false;
    LoadingDialog2 progressDialog = null;
    LoadingDialog sendFlowerDialog = null;
    LoadingDialog receiveFlowerDialog = null;
    Runnable delayedShowTask = null;
    Runnable delayedPostTask = null;
    /**
     * Share bookkeeping: type holds the post id while a share is in progress (reset to 0 by
     * dismissDialog), tid selects the share target in handleShareResult, and url, imageUrl and
     * content feed the share payloads.
     */
    ShareInfo shareData = null;
    /**
     * sendFlowerTo only sends while this is above zero; otherwise it shows showFlowerSentDialog.
     */
    int flowerCount = 10;
    private PopupWindow menuPopup = null;
    private LinearLayout savePhotoLayout = null;
    /**
     * Blocks only the on-screen back buttons in onClick; the system back key goes through
     * onBackPressed regardless.
     */
    private boolean isBackBlocked = false;
    /**
     * Created on the first reply tap and then reused through updateArgs and show.
     */
    EditFragment replyFragment = null;
    /**
     * Floor of the last reply appended to the main list; resetReplyList sets it to 0 and
     * insertReplyItem accepts a new reply only above it.
     */
    int lastFloor = 0;
    /**
     * Floor to open the list at, from the "jumpfloor" extra or from a restored list; loads then
     * start ten floors below it and the reply at that floor is highlighted.
     */
    int jumpFloor = 0;
    /**
     * List position of the highlighted reply, set to replyItems.size() + 1 at insertion time;
     * saveReplyState stores it when the list offset reads 10000.
     */
    int highlightIndex = 0;
    /**
     * rid of the highlighted reply; saveReplyState clears that reply's highlight flag before
     * caching the list.
     */
    private int highlightId = 0;
    /**
     * Registered with EventCenter in onCreate and removed in onDestroy.
     */
    private MimoDataListener networkListener = new MimoDataListener(this);
    /**
     * Time of the last refresh started by onItemRemoved; requests within 10 seconds of it are
     * skipped, and refreshReplies sets it to 0 to lift that limit.
     */
    long lastRefreshTime = 0;
    /**
     * Set by checkMediaReady from the cached file for soundUrl; playVideo and pauseVideo need it
     * together with isAudioReady.
     */
    boolean isVideoReady = false;
    /**
     * Set by checkMediaReady from the cache directory derived from frameUrl.
     */
    boolean isAudioReady = false;
    /**
     * User ids handed to the adapter for highlighting; sendFlowerTo refuses a second flower to any
     * id in it.
     */
    ArrayList<Integer> likedIds = new ArrayList<Integer>();
    /**
     * Request code for the user list screen whose "userlist" result onActivityResult passes to
     * addUserNames.
     */
    final int requestCodeUsers = 1002;
    /**
     * Handed to every background task and download request started here; onDestroy clears all its
     * pending callbacks and messages.
     */
    Handler uiHandler = new DetailMessageHandler(this);
    /**
     * Posted by scheduleHeaderHide 600 ms after the last call, and by nothing else here.
     */
    Runnable refreshTask = new DeferredLoadRunnable(this);
    private MediaPlayer mediaPlayer = null;

    /**
     * Returns true only when both media parts are cached: the directory derived from frameUrl
     * (recorded in isAudioReady) and the size-2 cache file for soundUrl (recorded in
     * isVideoReady). A frameUrl null or shorter than 5 characters returns false before either flag
     * is touched, so both keep their earlier values.
     */
    final boolean checkMediaReady() {
        boolean result = false;
        if (topicItem.frameUrl == null || topicItem.frameUrl.length() < 5) {
            return result;
        }

        ImageFileCache cache = new ImageFileCache(this);
        isAudioReady = CommonUtils.fileExists(CommonUtils.getMimoCacheDir(topicItem.frameUrl));
        isVideoReady = CommonUtils.fileExists(cache.getPathForUrlSize(topicItem.soundUrl, 2));
        if (isAudioReady && isVideoReady) {
            result = true;
        }

        return result;
    }

    /**
     * Shows the chat tips dialog; its OK button only dismisses it.
     */
    final void showPreventTipsDialog() {
        ReplyDialog dialog = new ReplyDialog(this, R.style.CustomDialog, R.layout.chat_prevent_tips);
        dialog.show();

        TextView dlgOk = (TextView)dialog.findViewById(R.id.dlg_ok);
        dlgOk.setOnClickListener(new DialogDismissClick(this, dialog));
    }

    /**
     * Shown by sendFlowerTo once flowerCount is no longer positive; the labels are set and the
     * button looked up after show(), the order every dialog helper in this class follows.
     */
    final void showFlowerSentDialog() {
        ChoiceDialog dialog = new ChoiceDialog(this, R.style.CustomDialog, R.layout.replyinfo_flower_noflower_confirm);
        dialog.show();
        dialog.setLabels("今天的10个密花已经发完喽", "休息一下看看帖子,明天再发给Ta吧", "我知道了");

        TextView dlgOk = (TextView)dialog.findViewById(R.id.dlg_ok);
        dlgOk.setOnClickListener(new OptionDismissClick(this, dialog));
    }

    /**
     * Builds the menu popup once; showMenuPopup later only toggles it and shows or hides the save
     * row.
     */
    private void initMenuPopup() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_detail_menu, null);

        menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.AnimationPopupWindow);
        menuPopup.update();
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);

        // Width is 140 density-independent pixels; at density 2.0 the popup is 280 px wide.
        float width = 140 * dm.density;
        menuPopup.setWidth((int)width);
        // 设置一个透明的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // On older Android releases a PopupWindow dismisses on outside touches only when it has a
        // background drawable, so the transparent one keeps setOutsideTouchable working.
        menuPopup.setBackgroundDrawable(dw);

        TextView savePhotoText = (TextView)contentView.findViewById(R.id.text_save_photo_text);
        TextView savePhoto = (TextView)contentView.findViewById(R.id.text_save_photo);
        TextView report = (TextView)contentView.findViewById(R.id.text_report);
        TextView refresh = (TextView)contentView.findViewById(R.id.text_refresh);
        savePhotoLayout = (LinearLayout)contentView.findViewById(R.id.layout_save_photo);

        // One listener serves all four menu entries and tells them apart by view.
        MenuClickListener clickListener = new MenuClickListener(this);
        savePhotoText.setOnClickListener(clickListener);
        savePhoto.setOnClickListener(clickListener);
        report.setOnClickListener(clickListener);
        refresh.setOnClickListener(clickListener);
    }

    /**
     * Report dialog: OK goes to ReportConfirmClick, cancel to BottomCancelClick.
     */
    final void showBanDialog() {
        MessageDialog dialog = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_ban);
        dialog.show();

        TextView dlgOk = (TextView)dialog.findViewById(R.id.dlg_ok);
        TextView dlgCancle = (TextView)dialog.findViewById(R.id.dlg_cancle);
        dlgOk.setOnClickListener(new ReportConfirmClick(this, dialog));
        dlgCancle.setOnClickListener(new BottomCancelClick(this, dialog));
    }

    /**
     * Creates the player lazily and resets it on each call, because MediaPlayer accepts
     * setDataSource only in its idle state; playVideo relies on that before loading the sound
     * file.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
        }

        mediaPlayer.reset();
    }

    /**
     * Nulls the field after release so the next initMediaPlayer builds a new player; onPause and
     * onDestroy both call this.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Confirmation before sending a flower; the OK handler receives the target uid and floor.
     */
    private void showFlowerConfirmDialog(String uid, int floor) {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.CustomDialog, R.layout.replyinfo_flower_confirm);
        dialog.show();

        dialog.setTexts("您确认要给Ta发密花吗？", "Ta得到你的密花后就可以跟你密聊了", "确定", "取消");

        TextView dlgOk = (TextView)dialog.findViewById(R.id.dlg_ok);
        TextView dlgCancle = (TextView)dialog.findViewById(R.id.dlg_cancle);
        dlgOk.setOnClickListener(new ReportOptionClick(this, uid, floor, dialog));
        dlgCancle.setOnClickListener(new ReportDismissClick(this, dialog));
    }

    /**
     * Toggles the menu: a second tap dismisses it. save is true for posts of type 3, which hides
     * the save-photo row.
     */
    void showMenuPopup(boolean save) {
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                if (save) {
                    if (savePhotoLayout != null) {
                        savePhotoLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (savePhotoLayout != null) {
                        savePhotoLayout.setVisibility(View.VISIBLE);
                    }
                }
                int[] location = new int[2];
                moreLayout.getLocationOnScreen(location);

                // Anchored top-right, 12 px from the right edge, 6 px below the more button; with
                // the button at y 50 and 96 px tall the menu opens at y 152.
                menuPopup.showAtLocation((View) this.findViewById(R.id.layout_main), Gravity.TOP | Gravity.RIGHT, 12, location[1] + moreLayout.getHeight() + 6);
            }
        }
    }

    /**
     * Ids of 0 or below are ignored; otherwise the report is posted by ReplyActionTask.
     */
    final void reportTopic(int id) {
        if (id > 0) {
            com.c.a.e.e(this, "report_topic");
            new ReplyActionTask(this, id).execute("post");
        }
    }

    /**
     * Passes both the post id and the given id to ReplyDeleteTask2; nothing happens for ids of 0
     * or below.
     */
    final void sendPraise(int tid) {
        if (tid > 0) {
            new ReplyDeleteTask2(uiHandler, this, topicItem.tid, tid).execute("post");
        }
    }

    /**
     * Ends a refresh cycle: clears isRefreshing and resets the pull list's header.
     */
    public void stopLoading() {
        isRefreshing = false;
        listView.reset();
    }

    public void showReplyFailed() {
        Toast.makeText(this, "回复失败，网络可能不给力", Toast.LENGTH_SHORT).show();
    }

    /**
     * ImageTarget callback; null until initData has created headerViewHolder.
     */
    @Override
    public ImageView getImageView() {
        if (headerViewHolder == null) {
            return null;
        } else {
            return headerViewHolder.avatarImage;
        }
    }

    /**
     * Caches the reply list for this post so initIntentData can restore it on the next visit; with
     * no replies loaded nothing is stored. group.replyCount receives the first visible list
     * position and group.likeCount the pixel offset, fields that initIntentData reads back into
     * jumpFloor and highlightIndex.
     */
    public void saveReplyState() {
        int visibleItems = 0;
        if (replyIds == null || replyIds.size() <= 0) {
            return;
        }

        ReplyItemGroup group = new ReplyItemGroup();
        visibleItems = listView.getFirstVisiblePosition();
        group.replyCount = visibleItems;

        // An offset of exactly 10000 is replaced by highlightIndex when stored.
        visibleItems = listView.getTopOffset();
        if (visibleItems == 10000) {
            group.likeCount = highlightIndex;
        } else {
            group.likeCount = listView.getTopOffset();
        }

        // Clears the jump highlight on the reply with highlightId, searching from the end, so a
        // restored list does not highlight it again.
        if (highlightId > 0 && replyIds.contains(highlightId)) {
            for (int i = replyItems.size() - 1; i >= 0; i--) {
                struReplyItem item = replyItems.get(i);
                if (item.type == 0 && item.rid == highlightId) {
                    item.highlight = 0;
                    break;
                }
            }
        }
        group.replyIds = replyIds;
        group.replies = replyItems;
        group.headItem = topicItem;
        group.names = userNames;

        // Stored under topicItem.tid, the key initIntentData uses with CommonUtils.findRecent.
        CommonUtils.addRecent(topicItem.tid, group);
    }

    /**
     * Adds the type-2 row only when the post has nearby items, showNearby is 1 and the row is
     * absent. It goes after the type-3 row when that row is present, else at the front; [type3,
     * r1] becomes [type3, type2, r1] and [r1] becomes [type2, r1].
     */
    public void addTypeTwoItem() {
        if (topicItem.nearbyCount > 0) {
            if (showNearby == 1 && !replyItems.contains(typeTwoItem)) {
                if (replyItems.size() == 0) {
                    replyItems.add(typeTwoItem);
                } else if (replyItems.contains(typeThreeItem)) {
                    replyItems.add(1, typeTwoItem);
                } else {
                    replyItems.add(0, typeTwoItem);
                }
            }
        }
    }

    /**
     * Adds the type-3 like row at the front when likeNames is non-empty and the row is absent;
     * resetReplyList calls this after addTypeTwoItem, so the like row ends up first.
     */
    public void addTypeThreeItem() {
        if (topicItem.likeNames != null && topicItem.likeNames.length() > 0) {
            if (!replyItems.contains(typeThreeItem)) {
                if (replyItems.size() != 0) {
                    replyItems.add(0, typeThreeItem);
                } else {
                    replyItems.add(typeThreeItem);
                }
            }
        }
    }

    /**
     * Removing the pending task first means repeated calls within 600 ms collapse into a single
     * run of refreshTask.
     */
    public void scheduleHeaderHide() {
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.postDelayed(refreshTask, 600);
    }

    /**
     * Starts SaveMimoTask for the current post; no-op without a post id.
     */
    public void loadPostDetail() {
        if (topicItem != null && topicItem.tid > 0) {
            new SaveMimoTask(uiHandler, this, topicItem.tid).execute("post");
        }
    }

    /**
     * Queues a download of soundUrl with code 2 on uiHandler; URLs of 5 characters or fewer are
     * skipped.
     */
    public void downloadVideo() {
        if (topicItem.soundUrl == null || topicItem.soundUrl.length() <= 5) {
            return;
        }

        CommonUtils.getThumbnailLoader().requestDownload(topicItem.soundUrl, uiHandler, 2);
    }

    /**
     * Queues a download of frameUrl with code 3; the same length rule as downloadVideo applies.
     */
    public void downloadAudio() {
        if (topicItem.frameUrl == null || topicItem.frameUrl.length() <= 5) {
            return;
        }

        CommonUtils.getThumbnailLoader().requestDownload(topicItem.frameUrl, uiHandler, 3);
    }

    /**
     * Builds the list screen under the given root and finishes the activity when the root is
     * missing. It expects initData and initIntentData to have run, since it reads replyItems,
     * replyIds, userNames, headerViewHolder and topicItem.
     */
    public void InitViews(View view) {
        if (view == null) {
            finish();
            return;
        }

        if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
            scrollMode = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }

        // 头部布局
        topLayout = (RelativeLayout)findViewById(R.id.layout_top);
        topLayout.setOnClickListener(this);

        // 中间列表布局
        listView = new MyPullListView(this, 4, true, false);
        listView.setRefreshListener(this, 0);
        listView.setScrollListener((PullScrollListener)this);
        listView.setPullEnabled(true);
        listView.setTouchEnabled(true);
        listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout listLayout = (RelativeLayout)view.findViewById(R.id.layout_listview);
        listLayout.addView(listView, params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // 去掉listview的滚动条
        listView.setVerticalScrollBarEnabled(false);
        // listview去阴影
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setDivider(null);

        // 添加listview的头部
        header = new MimoHeader(ActivityMimoDetail.this);
        header.dispatchEvent(headerViewHolder);
        listView.addHeaderView(header);

        adapter = new ReplyInfoAdapter(this, replyItems);
        bindViewHolder();

        adapter.setAutoScroll(CommonUtils.isReplyGuideEnabled());
        adapter.setHandler(uiHandler);
        adapter.setHighlightUserIds(likedIds);
        if (userNames != null) {
            adapter.setLikeUserNames(userNames, false);
        }
        // Without any loaded reply ids, rows carried over from a restored list are dropped so the
        // list starts from its placeholder.
        if (replyIds.size() == 0) {
            replyItems.clear();
            replyIds.clear();
        }

        listView.setOnItemClickListener(new ReplyItemClickListener(this));
        listView.setOnItemLongClickListener(new ReplyItemLongClickListener(this));

        // 为列表添加数据
        if (replyItems.size() == 0) {
            replyItems.clear();
            if (topicItem != null) {
                if (topicItem.replyCount == 0) {
                    replyItems.add(headerItem);
                } else {
                    replyItems.add(emptyItem);
                }
            }
        }
        adapter.setCurrentItem(topicItem, false);
        // setAdapter comes after addHeaderView, because older Android list views reject header
        // views added after an adapter is set.
        listView.setAdapter(adapter);

        // initViews finds the bottom bar and title views that bindTopicInfo and bindHeader write
        // to, so it runs before bindHeader.
        initViews();
        initMenuPopup();

        bindHeader(true);
    }

    /**
     * Returns the absolute path of the first file in the frame cache directory for frameUrl; null
     * when frameUrl is null, the path is not a directory, or the directory is empty or unreadable.
     * File.listFiles gives no ordering guarantee, so "first" is whichever entry the file system
     * lists first.
     */
    public String getCachedMediaPath() {
        String path = null;
        if (topicItem.frameUrl == null) {
            return path;
        }

        final String filePath = CommonUtils.getMimoCacheDir(topicItem.frameUrl);
        try {
            File dir = new File(filePath);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    throw new Exception();
                }

                path = files[0].getAbsolutePath();
            }
        } catch (Exception e) {

        }

        return path;
    }

    /**
     * stamp is in seconds and is compared with the adjusted current time; months count as 30 days
     * and years as 360. An interval of 7,500 s gives 7500/3600 = 2 hours; 3,888,000 s (45 days)
     * passes the 30-day bound and gives 3,888,000/2,592,000 = 1 month. A stamp in the future gives
     * a negative interval and the "just now" text.
     */
    public String formatTimeAgo(long stamp) {
        // TimeAdjustStore supplies an offset added to the local clock before comparing.
        long now = System.currentTimeMillis() + TimeAdjustStore.getAdjustTime(this);
        stamp = stamp * 1000;
        long interval = (now - stamp) / 1000;

        if (interval < 60) { // 小于一分钟
            return "刚刚";
        } else if (interval < 60 * 60) { // 小于一小时
            return interval / 60 + "分钟前";
        } else if (interval < 60 * 60 * 24) { // 一天内
            return interval / 60 / 60 + "小时前";
        } else if (interval < 60 * 60 * 24 * 30) { // 一月内
            return interval / 60 / 60 / 24 + "天前";
        } else if (interval < 60 * 60 * 24 * 30 * 12) {
            return interval / 60 / 60 / 24 / 30 + "月前";
        } else {
            return interval / 60 / 60 / 24 / 30 / 12 + "年前";
        }
    }

    @Override
    public void onProgress(int value) {

    }

    /**
     * Plays the like animation from the screen position of the like counter and then posts
     * PraiseLoadTask for the given id.
     */
    public void showLikePopup(int id, int type) {
        int[] location = new int[2];
        likeNumView.getLocationOnScreen(location);
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.layout_main);

        CommonUtils.showLikeAnimation(mainLayout, this, uiHandler, location[0], location[1], 5);
        new PraiseLoadTask(uiHandler, this, id, 0).execute("POST");
    }

    /**
     * Posts ShareContentTask with the post id, list position and floor; flowerTopic calls it with
     * position 1.
     */
    public void sendFlowerAction(int tid, int position, int replyFloor) {
        new ShareContentTask(uiHandler, this, tid, position, replyFloor).execute("POST");
    }

    /**
     * Syncs one reply's like flag and count after a like request. The same rid can appear twice:
     * in the block right after footerItem, which ends at its first non-reply row, and in the main
     * floor-ordered list. Both copies get praised = 0 when isLike is true and 1 otherwise, and the
     * adapter is refreshed only when a count changed.
     */
    public void updateReplyState(int tid, int position, int likeCount, boolean isLike) {
        struReplyItem item = null;
        boolean changed = false;
        int foundIndex = 0;
        // Without footerItem in the list the first block is skipped and foundIndex stays 0.
        int index = replyItems.indexOf(footerItem);
        if (index != -1) {
            for (int i = index + 1; i < replyItems.size(); i++) {
                item = replyItems.get(i);
                if (item.type != 0) {
                    break;
                } else if (item.rid == tid) {
                    if (isLike) {
                        item.praised = 0;
                    } else {
                        item.praised = 1;
                    }

                    if (item.praise != likeCount) {
                        item.praise = likeCount;
                        changed = true;
                    }

                    foundIndex = i;
                    break;
                }
            }
        }

        // A rid missing from replyIds has no copy in the main list, so only the footer block could
        // have changed.
        if (!replyIds.contains(tid)) {
            if (changed) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // When position points at the footer-block copy, the main-list copy is searched for after
        // it; otherwise the row at position is updated if its rid matches.
        if (position == foundIndex) {
            int visibleCount = replyItems.size();
            for (int i = foundIndex + 1; i < visibleCount; i++) {
                item = replyItems.get(i);
                if (item.type == 0 && item.rid == tid) {
                    if (isLike) {
                        item.praised = 0;
                    } else {
                        item.praised = 1;
                    }

                    boolean updated = changed;
                    if (item.praise != likeCount) {
                        item.praise = likeCount;
                        updated = true;
                    }

                    if (updated) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        } else if (position < replyItems.size()) {
            item = replyItems.get(position);
            if (item.rid == tid) {
                if (isLike) {
                    item.praised = 0;
                } else {
                    item.praised = 1;
                }

                boolean updated = changed;
                if (item.praise != likeCount) {
                    item.praise = likeCount;
                    updated = true;
                }

                if (updated) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }

        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Failure path of a like or unlike: shows a toast and reverts the local state. A cancel that
     * failed marks the reply liked again and adds one to its count; a like that failed unmarks it
     * and subtracts one. The new count is then copied to other rows with the same rid.
     */
    public void onLikeResult(int requestId, int index, boolean isCancel) {
        boolean changed = true;
        String tip;
        if (isCancel) {
            tip = "取消失败，网络不给力~";
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        } else {
            tip = "喜欢失败，网络不给力~";
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        }

        int likeCount;
        boolean updated;
        if (index < replyItems.size()) {
            struReplyItem item = replyItems.get(index);
            if (item.rid != requestId) {
                return;
            }

            // For example, a failed like on a reply with 5 likes leaves it at 4 with praised 0.
            if (isCancel) {
                item.praised = 1;
                item.praise++;
            } else {
                item.praised = 0;
                item.praise--;
            }
            likeCount = item.praise;
            updated = true;
        } else {
            likeCount = 0;
            updated = false;
        }

        // Copies the reverted count to matching reply rows and stops at the second match, or at
        // the first match found at index 10 or later. Leaving through that break keeps changed
        // true; running to the end sets changed to whether any row was touched. If index was out
        // of range likeCount stays 0.
        int size = replyItems.size();
        int i = 0;
        int matches = 0;
        while (true) {
            if (i >= size) {
                changed = updated;
                break;
            }
            struReplyItem item = replyItems.get(i);
            if (item.type == 0 && item.rid == requestId) {
                matches++;
                if (isCancel) {
                    item.praised = 1;
                } else {
                    item.praised = 0;
                }
                item.praise = likeCount;
                if (i >= 10 || matches == 2) {
                    break;
                }
                updated = true;
            }
            i++;
        }

        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the reply editor for the given floor (0 replies to the post). An existing fragment is
     * updated and shown instead of adding a second one.
     */
    public void sendFlowerWithAction(int replyFloor, String toName) {
        com.c.a.e.e(this, "video_play_reply");

        FragmentTransaction trasction = getSupportFragmentManager().beginTransaction();
        if (replyFragment == null) {
            replyFragment = EditFragment.newInstance(topicItem.tid, replyFloor, toName, uiHandler);
            trasction.add(R.id.editfragment, replyFragment);
        } else {
            replyFragment.updateArgs(topicItem.tid, replyFloor, toName, uiHandler);
            trasction.show(replyFragment);
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity state has been saved.
        trasction.commitAllowingStateLoss();
    }

    /**
     * Sends a reply for the current post; nothing happens without a post id.
     */
    public void sendReply(int replyFloor, String replyBody, double latitude, double longitude) {
        if (topicItem != null && topicItem.tid > 0) {
            if (replyFloor == 0) {
                com.c.a.e.e(this, "reply_topic");
            } else {
                com.c.a.e.e(this, "reply_comment");
            }

            // latitude and longitude only decide which event name is logged; the coordinates sent
            // with the reply come from FontManager.
            if (latitude <= 0.001 || longitude < 0.001) {
                com.c.a.e.e(this, "reply_location_mars");
            } else {
                com.c.a.e.e(this, "reply_location_real");
            }

            UserApi userApi = new UserApi(this);
            if (topicItem.uid.equals(userApi.getUserNumber())) {
                com.c.a.e.e(this, "reply_comment_owner");
            }
            // Longitude and latitude from FontManager go to ReplySubmitTask in that order.
            new ReplySubmitTask(uiHandler, this, topicItem.tid, replyFloor, replyBody, FontManager.getInstance().getLongitude(this),
                    FontManager.getInstance().getLatitude(this)).execute("post");
        }
    }

    /**
     * Passes force to the adapter's show-source switch; state is not consulted.
     */
    @Override
    public void onItemChanged(int state, boolean force) {
        if (adapter != null) {
            adapter.setShowLookSrc(force);
        }
    }

    /**
     * The share dialog reports its choice to ShareClickListener.
     */
    public void showShareDialog(Context context) {
        ShareDialog dialog = new ShareDialog(context, new ShareClickListener(this));
        dialog.show();
    }

    /**
     * Shares to Weibo through SinaShareManager. It needs a non-empty shareData.url and an
     * installed Weibo client, each failing with its own toast. The link goes out as
     * shareData.imageUrl, the text as shareData.content, and the thumbnail falls back to the
     * bundled share icon when none is passed.
     */
    public void shareToWeibo(Bitmap thumbnail) {
        Bitmap defaultBitmap = null;

        if (shareData == null || shareData.url == null || shareData.url.length() <= 0 || shareData.url.length() == 0) {
            showFailToast(6);
            return;
        }

        if (SinaShareManager.getInstance().isWeiboInstalled()) {
            SinaShareManager manager = SinaShareManager.getInstance();
            manager.prepare();
        } else {
            Toast.makeText(MyApplication.getInstance(), "未安装微博客户端或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
            return;
        }
        SinaShareData shareInfo = new SinaShareData();
        shareInfo.url = shareData.imageUrl;
        shareInfo.text = shareData.content;
        shareInfo.description = shareInfo.text;
        shareInfo.content = topicItem.content;
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        shareInfo.defaultThumb = defaultBitmap;
        shareInfo.thumb = thumbnail;
        if (shareInfo.thumb == null) {
            shareInfo.thumb = shareInfo.defaultThumb;
        }
        SinaShareManager share = SinaShareManager.getInstance();
        share.share(shareInfo);
    }

    /**
     * ImageTarget callback for the image bindHeader requests with this activity as target; the
     * bitmap goes into the header's avatar view.
     */
    @Override
    public void onBitmapLoaded(Bitmap bmp, boolean isOld) {
        headerViewHolder.avatarImage.setImageBitmap(bmp);
    }

    /**
     * Writes post details into the title and bottom bar. A null post shows the default labels and
     * hides the title and its icon; counts of 0 or less show the word labels instead of numbers.
     */
    public void bindTopicInfo(ItemChildNew info) {
        if (info == null) {
            if (titleText != null) {
                titleText.setText("未知");
            }
            if (likeNumView != null) {
                likeNumView.setText("喜欢");
            }
            if (replyNumView != null) {
                replyNumView.setText("回复");
            }
            if (titleText != null && centerIconView != null) {
                titleText.setVisibility(View.INVISIBLE);
                centerIconView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (info.title != null && info.title.length() != 0) {
            titleText.setVisibility(View.VISIBLE);
            centerIconView.setVisibility(View.VISIBLE);
            titleText.setText(info.title);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            centerIconView.setVisibility(View.INVISIBLE);
        }
        if (likeNumView != null) {
            if (info.likeCount > 0) {
                likeNumView.setText(String.valueOf(info.likeCount));
            } else {
                likeNumView.setText("喜欢");
            }
        }
        if (replyNumView != null) {
            if (info.replyCount > 0) {
                replyNumView.setText(String.valueOf(info.replyCount));
            } else {
                replyNumView.setText("回复");
            }
        }

        // chatMode 0 shows the chat icon, any other value the door icon.
        if (info.chatMode == 0) {
            imgTextView.setBackgroundResource(R.drawable.detail_btn_chat);
        } else {
            imgTextView.setBackgroundResource(R.drawable.detail_btn_door);
        }
    }

    /**
     * Appends the user's own new reply when it lies above lastFloor and its rid is new. With
     * lastFloor 10, floor 11 is appended directly and floor 25 is appended after a gap row for
     * floors 11 to 24. Floor 15 falls in the 2 to 20 range above lastFloor, so onItemRemoved(30)
     * reloads from floor 10 instead.
     */
    public void insertReplyItem(struReplyItem item) {
        if (item == null) {
            return;
        }

        if (item.floor > lastFloor && !replyIds.contains(item.rid)) {
            if (item.floor > lastFloor + 20 || item.floor <= lastFloor + 1) {
                // With no replies yet, the list is rebuilt from its marker rows and the loading
                // row first.
                if (replyIds.size() == 0) {
                    resetReplyList();
                    replyItems.add(loadingItem);
                }

                // Gap rows are type 6, keep their first missing floor in startFloor and reuse rid
                // as the last missing floor.
                if (item.floor > lastFloor + 1) {
                    // 楼层缺口的占位项
                    struReplyItem pivot = new struReplyItem();
                    pivot.type = 6;
                    pivot.startFloor = lastFloor + 1;
                    pivot.rid = item.floor - 1;
                    replyItems.add(pivot);
                }

                replyItems.add(item);
                replyIds.add(item.rid);
                lastFloor = item.floor;
                adapter.notifyDataSetChanged();
                // Scrolls to the end of the list so the new reply is visible.
                listView.setSelection(replyItems.size());

                scheduleHeaderHide();
            } else {
                onItemRemoved(30);
            }
            // The success toast appears for both the direct append and the reload; replies at or
            // below lastFloor or already listed show nothing.
            Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress dialog for the chat flow started by sendSecretChat.
     */
    public void showReceiveFlowerDialog(Integer uid) {
        receiveFlowerDialog = new LoadingDialog(ActivityMimoDetail.this, uid, new ClearZCallbackHolder(this));
        receiveFlowerDialog.setCancelable(true);
        receiveFlowerDialog.setCanceledOnTouchOutside(false);
        receiveFlowerDialog.show();
    }

    /**
     * Posts FlowerSendTask; an empty uid shows the flower failure toast instead.
     */
    public void sendFlower(String uid, int tid) {
        if (uid == null || uid.length() == 0) {
            showFailToast(3);
            return;
        }

        com.c.a.e.e(this, "flower");
        new FlowerSendTask(uiHandler, this, uid, tid).execute("POST");
    }

    /**
     * Shows the send dialog when isSuffix is true and posts the actual send 700 ms later.
     * Integer.valueOf throws NumberFormatException for a non-numeric uid.
     */
    public void sendFlowerDelayed(String uid, boolean isSuffix, int tid) {
        if (uid == null || uid.length() == 0) {
            return;
        }

        int userId = Integer.valueOf(uid);
        if (isSuffix) {
            showSendFlowerDialog(Integer.valueOf(uid));
        }

        delayedShowTask = new DelayedPostRunnable(ActivityMimoDetail.this, userId, tid);
        uiHandler.postDelayed(delayedShowTask, 700);
    }

    /**
     * Applies the like-name list returned by the user list screen. A list whose first name matches
     * the current first name is treated as unchanged. When the list is longer than likeCount the
     * count is raised to its size, so 5 names against a count of 3 shows 5.
     */
    public void addUserNames(ArrayList<String> names) {
        if (names == null || names.size() == 0) {
            return;
        }
        String firstItem = names.get(0);
        if (userNames == null || userNames.size() <= 0 || !firstItem.equals(userNames.get(0))) {
            adapter.setLikeUserNames(names, false);
            if (names.size() > topicItem.likeCount) {
                topicItem.likeCount = names.size();
                bindTopicInfo(topicItem);
            }

            addTypeThreeItem();
            if (replyItems.contains(typeThreeItem)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the list from one page of replies starting at endFloor: marker rows, the loading
     * row, a gap row for floors 1 to endFloor - 1 when endFloor is at least 2, then the page. For
     * endFloor 41 with floors 41 to 60 that is [markers, loading, gap 1..40, 41..60].
     */
    public void addReplyPage(ArrayList<struReplyItem> items, int endFloor, int updatedCount) {
        if (items == null || items.size() == 0) {
            return;
        }

        resetReplyList();
        if (!replyItems.contains(loadingItem)) {
            replyItems.add(loadingItem);
        }
        int index = endFloor - 1;

        struReplyItem pivot = new struReplyItem();
        pivot.type = 6;
        pivot.startFloor = 1;
        pivot.rid = index;
        if (index >= 1) {
            replyItems.add(pivot);
        }

        struReplyItem item = null;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            // The reply at jumpFloor is highlighted; its position is recorded as size + 1, the
            // index it is about to take plus one.
            if (jumpFloor > 0) {
                if (item.floor == jumpFloor) {
                    highlightIndex = replyItems.size() + 1;
                    item.highlight = 1;
                    highlightId = item.rid;
                }
            }
            // Replies whose rid is already listed are skipped, so a page overlapping the list adds
            // nothing twice.
            if (!replyIds.contains(item.rid)) {
                replyItems.add(item);
                replyIds.add(item.rid);
            }
        }
    }

    // 将加载到的回复按楼层合并进列表
    public void mergeReplyList(ArrayList<struReplyItem> dupArray, ArrayList<struReplyItem> newArray, int startFloor, int updatedCount) {
        // Merges a loaded page into the list: newArray feeds the block after footerItem, dupArray
        // the floor-ordered main list, and startFloor and updatedCount are compared as the lowest
        // and highest floor the response covered. An updatedCount of 0 means the response held
        // nothing new and, for a positive startFloor, truncates the list there.
        if (updatedCount == 0) {
            // Truncation at startFloor 30 removes replies above floor 30 with their ids and every
            // gap row whose last floor is above 30, then sets lastFloor to 30.
            if (startFloor > 0) {
                for (int i = 0; i < replyItems.size(); i++) {
                    struReplyItem item = replyItems.get(i);
                    if (item.type == 0) {
                        if (item.floor > startFloor) {
                            replyItems.remove(item);
                            int index = replyIds.indexOf(item.rid);
                            if (index != -1) {
                                replyIds.remove(index);
                            }
                            i--;
                        }
                    } else if (item.type == 6) {
                        if (item.rid > startFloor) {
                            replyItems.remove(item);
                            i--;
                        }
                    }
                }
                lastFloor = startFloor;
            }
            return;
        }

        // Number of main-list replies in the response; 0 when dupArray is null.
        int size = dupArray != null ? dupArray.size() : 0;

        if (replyIds.size() == 0) {
            resetReplyList();
        }

        // newArray rows go into the block after footerItem: appended after a new footer when no
        // replies are listed, inserted behind the leading rows of type 1 or 2 when the footer is
        // missing, or replacing the replies currently in the footer block.
        if (newArray != null && newArray.size() > 0) {
            if (replyIds.size() == 0) {
                if (!replyItems.contains(footerItem)) {
                    replyItems.add(footerItem);
                }
                for (int i = 0; i < newArray.size(); i++) {
                    replyItems.add(newArray.get(i));
                }
            } else {
                int footerIndex = replyItems.indexOf(footerItem);
                if (footerIndex == -1) {
                    int insertIndex = footerIndex;
                    for (int i = 0; i < replyItems.size(); i++) {
                        if (replyItems.get(i).type != 1 && replyItems.get(i).type != 2) {
                            insertIndex = i;
                            break;
                        }
                    }
                    replyItems.add(insertIndex, footerItem);
                    insertIndex++;

                    for (int i = 0; i < newArray.size(); i++) {
                        replyItems.add(insertIndex++, newArray.get(i));
                    }
                } else {
                    int index = footerIndex + 1;
                    while (index < replyItems.size()) {
                        struReplyItem item = replyItems.get(index);
                        if (item.type != 0) {
                            break;
                        }
                        replyItems.remove(item);
                    }
                    if (index == replyItems.size() && index > 0) {
                        index--;
                    }
                    for (int i = 0; i < newArray.size(); i++) {
                        replyItems.add(index++, newArray.get(i));
                    }
                }
            }
        } else if (startFloor == 0) {
            int footerIndex = replyItems.indexOf(footerItem);
            if (footerIndex != -1) {
                while (footerIndex < replyItems.size()) {
                    struReplyItem item = replyItems.get(footerIndex);
                    if (item.type != 0 && item.type != 5) {
                        break;
                    }
                    replyItems.remove(item);
                }
            }
        }

        // Without main-list rows only the gap rows are adjusted, walking from the top and stopping
        // at the first row above updatedCount. For gap 11..40, startFloor 5 and updatedCount 20
        // the gap becomes 21..40; for startFloor 15 and updatedCount 45 it becomes 11..14; a gap
        // fully inside the covered floors is removed.
        if (dupArray == null || dupArray.size() == 0) {
            struReplyItem item = null;
            for (int i = 0; i < replyItems.size(); i++) {
                item = replyItems.get(i);
                if (item == null) {
                    return;
                } else if (item.floor > updatedCount) {
                    return;
                }

                if (item.type == 6) {
                    if (startFloor < item.startFloor) {
                        if (updatedCount < item.startFloor) {
                            return;
                        } else if (updatedCount <= item.rid) {
                            item.startFloor = updatedCount + 1;
                            return;
                        } else {
                            replyItems.remove(item);
                            i--;
                        }
                    } else if (startFloor <= item.rid) {
                        if (updatedCount >= item.rid) {
                            item.rid = startFloor - 1;
                            if (item.rid < item.startFloor) {
                                replyItems.remove(item);
                                i--;
                            }
                        }
                    }
                }
            }

            return;
        }

        // Replace branch, taken for an empty list or a response that starts at or below lastFloor
        // and reaches past it. Rows above startFloor after the loading row are dropped and the
        // response appended; with lastFloor 40, startFloor 31 and updatedCount 50 the listed
        // floors 32 to 40 are replaced.
        if (replyIds.size() == 0 || (lastFloor > 0 && startFloor <= lastFloor && updatedCount > lastFloor)) {
            if (!replyItems.contains(loadingItem)) {
                replyItems.add(loadingItem);
            }
            int index = replyItems.indexOf(loadingItem);

            // Searches from the loading row for the first row above startFloor; a gap straddling
            // startFloor is cut to end at startFloor - 1 and kept. If nothing qualifies index
            // becomes 0 and no rows are removed.
            if (startFloor <= lastFloor && index >= 0) {
                int total = replyItems.size();
                while (true) {
                    if (index >= total) {
                        index = 0;
                        break;
                    }
                    struReplyItem item = replyItems.get(index);
                    if (item.type == 0) {
                        if (item.floor > startFloor) {
                            break;
                        }
                    } else if (item.type == 6) {
                        if (item.startFloor >= startFloor) {
                            break;
                        } else if (item.rid >= startFloor) {
                            item.rid = startFloor - 1;
                            index++;
                            break;
                        }
                    }
                    index++;
                }

                if (index > 0) {
                    while (replyItems.size() > index) {
                        struReplyItem item = replyItems.get(index);
                        if (item.type == 0) {
                            if (replyIds.contains(item.rid)) {
                                int position = replyIds.indexOf(item.rid);
                                if (position != -1) {
                                    replyIds.remove(position);
                                }
                            }
                            replyItems.remove(item);

                            continue;
                        }
                        if (item.type == 6) {
                            replyItems.remove(item);
                        }
                    }
                }
            }

            // A reply already at startFloor is kept and its copy in dupArray is skipped by the
            // replyIds check.
            for (int i = 0; i < size; i++) {
                struReplyItem item = dupArray.get(i);
                if (jumpFloor > 0) {
                    if (item.floor == jumpFloor) {
                        highlightIndex = replyItems.size() + 1;
                        item.highlight = 1;
                        highlightId = item.rid;
                    }
                }

                if (!replyIds.contains(item.rid)) {
                    replyItems.add(item);
                    replyIds.add(item.rid);
                }
            }

            return;
        }

        // Splice branch for responses inside the loaded range. startFloor is reused as the floor
        // of the previous incoming reply. An unknown reply is placed into the gap that contains
        // its floor or before the first listed reply at or above its floor; a known reply far from
        // the previous one removes what lies between them.
        struReplyItem bashItem = null;
        struReplyItem item = null;
        int index = replyItems.indexOf(loadingItem);
        if (index == -1) {
            return;
        }

        for (int i = 0; i < size; i++) {
            item = dupArray.get(i);
            if (!replyIds.contains(item.rid)) {
                int totalCount = replyItems.size();
                startFloor = item.floor;
                for (int j = index; j < totalCount; j++) {
                    bashItem = replyItems.get(j);
                    // The reply goes in front of its gap, and index moves past it so the next
                    // search starts after it. For gap 11..40, floor 11 and updatedCount 20 the gap
                    // is kept as 12..40.
                    if (bashItem.type == 6) {
                        int startIndex = bashItem.startFloor;
                        int endIndex = bashItem.rid;
                        if (startIndex <= item.floor && endIndex >= item.floor) {
                            index++;
                            if (!replyIds.contains(item.rid)) {
                                replyItems.add(j, item);
                                replyIds.add(item.rid);
                            }

                            // isFloorInRange removes the gap once the reply or updatedCount
                            // reaches its last floor; floor 40 in gap 11..40 removes it.
                            if (isFloorInRange(item.floor, startIndex, endIndex, updatedCount)) {
                                replyItems.remove(bashItem);
                                break;
                            }

                            bashItem.startFloor = item.floor + 1;
                            if (bashItem.startFloor > bashItem.rid) {
                                replyItems.remove(bashItem);
                            }
                            break;
                        }
                    } else if (bashItem.type == 0) {
                        if (item.floor <= bashItem.floor) {
                            if (!replyIds.contains(item.rid)) {
                                replyItems.add(j, item);
                                replyIds.add(item.rid);
                            }
                            index = j + 1;
                            break;
                        }
                    }
                }
            } else {
                // A known reply more than one floor above the previous one means the floors
                // between were not returned: with the previous at 12 and this at 15, listed
                // replies 13 and 14 are removed, and gaps there are removed or restarted after the
                // previous floor.
                if (item.floor - startFloor > 1) {
                    for (int k = 0; k < replyItems.size(); k++) {
                        bashItem = replyItems.get(k);
                        if (bashItem.type == 0) {
                            if (bashItem.floor > startFloor && bashItem.floor < item.floor) {
                                replyItems.remove(bashItem);
                                int moveIndex = replyIds.indexOf(bashItem.rid);
                                if (moveIndex != -1) {
                                    replyIds.remove(moveIndex);
                                }
                                k--;
                            } else if (bashItem.floor > item.floor) {
                                break;
                            }
                        } else if (bashItem.type == 6) {
                            if (bashItem.startFloor > startFloor) {
                                if (bashItem.startFloor > item.floor) {
                                    break;
                                }
                                if (bashItem.rid <= item.floor) {
                                    replyItems.remove(bashItem);
                                } else {
                                    bashItem.startFloor = startFloor + 1;
                                }
                            }
                        }
                    }
                }

                startFloor = item.floor;
            }
        }
    }

    /**
     * Fills the header from topicItem; nothing happens until imageUrl is set. The main image is
     * requested with this activity as target, the avatar through imageCache, and the content is
     * shown in curly quotes. The name falls back to the uid when nick is empty.
     */
    public void bindHeader(boolean force) {
        if (topicItem != null && topicItem.imageUrl != null && topicItem.imageUrl.length() > 0) {
            imageLoader.loadImage(topicItem.imageUrl, this, uiHandler);
            imageCache.display(topicItem.avatarUrl, headerViewHolder.thumbnail, null, 3, 10, null, false, true, false);
            headerViewHolder.subtitle.setText(formatTimeAgo(topicItem.time));
            headerViewHolder.label.setText("\u201c" + topicItem.content + "\u201d");
            if (topicItem.nick != null && topicItem.nick.length() > 0 && topicItem.nick != null && topicItem.nick.length() > 0) {
                headerViewHolder.hint.setText(topicItem.nick);
            } else {
                headerViewHolder.hint.setText(topicItem.uid);
            }
            headerViewHolder.subtitle.setText(formatTimeAgo(topicItem.time));
            // Auto-play only when enabled, no floor jump is pending, both media parts are cached,
            // the header is on screen in a suitable state, and the header is not already in
            // stateIdle, which playVideo sets while playing.
            if (isVideoAutoPlay && jumpFloor == 0 && checkMediaReady() && isAutoPlayReady() && loadState != stateIdle) {
                playVideo();
            }
        }
    }

    /**
     * True when the inserted floor or updatedCount reaches blockEnd, the last floor of the gap.
     */
    public boolean isFloorInRange(int commentId, int blockStart, int blockEnd, int updatedCount) {
        return commentId >= blockEnd || updatedCount >= blockEnd;
    }

    public boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Shares the post link to WeChat with a locally cached bitmap for thumbKey, falling back to
     * the bundled share icon. Returns false only when thumbKey or shareData is null. isCircle
     * picks the friends-circle target and the matching log event.
     */
    public boolean shareToWeixin(String thumbKey, boolean isCircle) {
        if (thumbKey == null || shareData == null) {
            return false;
        }

        Bitmap shareImage = CommonUtils.getImageLoader().loadLocalBitmap(thumbKey);
        if (shareImage == null) {
            shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        }

        if (topicItem.type == 3) {
            WXShareHelper.shareWebpage(this, shareData.imageUrl, shareImage, "刚发现一条微密很精彩，快来看看！", shareData.content, isCircle);
        } else {
            WXShareHelper.shareWebpage(this, shareData.imageUrl, shareImage, "刚发现一条微密很精彩，快来看看！", shareData.content, isCircle);
        }

        if (isCircle) {
            sendLogEvent(DalmeliaConstants.shareFriend);
        } else {
            sendLogEvent(DalmeliaConstants.shareWeixin);
        }

        return true;
    }

    /**
     * Every position reports kind 0.
     */
    @Override
    public int getItemKind(int position) {
        return 0;
    }

    /**
     * The list's refresh callback closes the screen through exitDetail.
     */
    @Override
    public void onRefresh() {
        exitDetail();
    }

    @Override
    public void onFailure(int id) {
    }

    /**
     * Progress dialog kept in progressDialog; dismissDialog and onDestroy close it.
     */
    public void sendFlowerDialogOwner(int resId, int tid) {
        progressDialog = new LoadingDialog2(ActivityMimoDetail.this, resId, tid, new RefreshCallbackHolder(this));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onScrollStart(int startIndex, boolean isUp) {
    }

    /**
     * Picture dialog whose choice goes to PictureModeClickListener.
     */
    public void showCancelDialog(Context context) {
        SavePicDialog dialog = new SavePicDialog(context, new PictureModeClickListener(this));
        dialog.show();
        dialog.setTitle("取消");
    }

    /**
     * Progress dialog for a delayed flower send, kept in sendFlowerDialog so onDestroy can dismiss
     * it.
     */
    public void showSendFlowerDialog(Integer uid) {
        sendFlowerDialog = new LoadingDialog(ActivityMimoDetail.this, uid, new ClearYCallbackHolder(this));
        sendFlowerDialog.setCancelable(true);
        sendFlowerDialog.setCanceledOnTouchOutside(false);
        sendFlowerDialog.show();
    }

    /**
     * Shows the chat progress dialog and posts DelayedReplyRunnable 700 ms later. An empty uid
     * shows the chat failure toast; a non-numeric uid makes Integer.valueOf throw.
     */
    public void sendSecretChat(String uid) {
        if (uid == null || uid.length() == 0) {
            showFailToast(5);
            return;
        }

        int userId = Integer.valueOf(uid);
        showReceiveFlowerDialog(Integer.valueOf(uid));
        delayedPostTask = new DelayedReplyRunnable(ActivityMimoDetail.this, userId);
        uiHandler.postDelayed(delayedPostTask, 700);
    }

    /**
     * Records the current user as liker of the post. With needUpdate the user's nickname, or the
     * user number when no nickname is set, is put first in likeNames ("a,b" becomes "me,a,b") and
     * in userNames, and the like row is added if missing. The adapter is refreshed whenever that
     * row is listed.
     */
    public void addFlowerRecord(boolean needUpdate) {
        if (topicItem == null || topicItem.uid.length() <= 0) {
            return;
        }

        if (needUpdate) {
            UserApi userApi = new UserApi(this);
            String nick = userApi.getNickname();
            if (nick == null || nick.length() <= 0) {
                nick = userApi.getUserNumber();
            }

            if (topicItem.likeNames == null || topicItem.likeNames.length() == 0) {
                topicItem.likeNames = nick;
            } else {
                String names = nick + ",";
                names = names + topicItem.likeNames;
                topicItem.likeNames = names;
            }

            if (userNames == null) {
                userNames = new ArrayList<String>();
                userNames.add(nick);
            } else {
                userNames.add(0, nick);
            }
            adapter.setLikeUserNames(userNames, true);
            addTypeThreeItem();
        }

        if (replyItems.contains(typeThreeItem)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reload dispatcher. Code 30 loads after lastFloor; a pending jump loads from ten floors below
     * jumpFloor (25 gives 15, 7 gives 0). Otherwise a refresh within 10 seconds of the last one is
     * skipped unless the code is -20, and the pull state is reset.
     */
    @Override
    public void onItemRemoved(int position) {
        if (position == 30) {
            loadReplyPage(30, lastFloor);
        } else if (jumpFloor > 0) {
            if (replyIds.size() == 0) {
                listView.setFooterMargin(3);
            }
            int startIndex = jumpFloor - 10 > 0 ? jumpFloor - 10 : 0;
            loadReplyPage(2, startIndex);
        } else {
            long now = System.currentTimeMillis();
            if (position != -20 && now - lastRefreshTime <= 10 * 1000) {
                if (replyIds.size() == 0) {
                    listView.setFooterMargin(3);
                } else {
                    scheduleHeaderHide();
                }

                stopLoading();
            } else {
                lastRefreshTime = now;
                // Footer margin 3 while no replies are listed, 2 once some are.
                if (replyIds.size() == 0) {
                    listView.setFooterMargin(3);
                } else {
                    listView.setFooterMargin(2);
                }

                loadReplyPage(2, lastFloor);
            }
        }
    }

    /**
     * Reads launch extras into topicItem and may replace the reply list with one cached by
     * saveReplyState. Without a post id in the extras or in "replyinfo_pid" the screen closes. A
     * cached list is restored only when no jump floor was passed, and its saved position and
     * offset become jumpFloor and highlightIndex.
     */
    public void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            showNearby = bundle.getInt("SHOWNEARBY");
            showReply = bundle.getInt("SHOWREPLY");
        }

        boolean hotTid = intent.getBooleanExtra("replyinfo_from_hot", false);
        boolean nearTid = intent.getBooleanExtra("replyinfo_from_near", false);
        jumpFloor = intent.getIntExtra("jumpfloor", 0);
        if (hotTid) {
            UserApi userApi = new UserApi(this);
            com.c.a.e.a(this, userApi.getUserNumber());
            com.c.a.e.e(this, "hotpush");
        }

        if (nearTid) {
            UserApi userApi = new UserApi(this);
            com.c.a.e.a(this, userApi.getUserNumber());
            com.c.a.e.e(this, "nearpush");
        }

        // Any SHOWNEARBY value other than 1 or 2, including a missing one read as 0, becomes 1.
        if (showNearby != 1 && showNearby != 2) {
            showNearby = 1;
        }
        // The parcelable extra is a list whose first element is itself a list; only its first
        // HomeItem is copied.
        if (bundle != null) {
            ArrayList list = bundle.getParcelableArrayList("com.dalmelia.replyinfo_topiclist");
            if (list != null) {
                ArrayList items = (ArrayList)list.get(0);
                if (items != null && items.size() > 0) {
                    HomeItem item = (HomeItem)items.get(0);
                    if (item != null) {
                        topicCopier.fillChildFromHomeItem(topicItem, true, item);
                    }
                }
            }
        }

        // A post opened by id alone is marked type 3.
        if (topicItem.tid == 0) {
            topicItem.tid = intent.getIntExtra("replyinfo_pid", 0);
            topicItem.type = 3;
            if (topicItem.tid == 0) {
                exitDetail();
                return;
            }

            topicItem.type = 3;
        }

        ReplyItemGroup group = CommonUtils.findRecent(topicItem.tid);
        if (group == null || group.headItem == null || group.headItem.tid != topicItem.tid) {
            return;
        }

        // Keeps the larger reply count: when the intent's copy has more replies, its reply and
        // like counts overwrite the cached head before the cached head replaces topicItem.
        if (topicItem.replyCount > group.headItem.replyCount) {
            group.headItem.replyCount = topicItem.replyCount;
            group.headItem.likeCount = topicItem.likeCount;
        }
        topicItem = group.headItem;

        // 跳转的楼层不为0，就不按照之前保存的回复数据展示
        if (jumpFloor != 0) {
            return;
        }

        jumpFloor = group.replyCount;
        highlightIndex = group.likeCount;
        replyItems.clear();
        replyIds.clear();

        replyItems = group.replies;
        replyIds = group.replyIds;

        userNames = group.names;
        // Rebinds the marker fields to the rows of the restored list so identity lookups keep
        // working; the scan ends at the loading row (type 4). headerItem and emptyItem are not
        // rebound.
        struReplyItem item = null;
        int size = replyItems.size();
        for (int i = 0; i < size; i++) {
            item = replyItems.get(i);
            if (item.type == 2) {
                typeTwoItem = item;
            } else if (item.type == 5) {
                footerItem = item;
            } else if (item.type == 3) {
                typeThreeItem = item;
            } else if (item.type == 4) {
                loadingItem = item;
                return;
            }
        }
    }

    @Override
    public void onItemClicked(int position) {

    }

    /**
     * Starts ReplyListLoadTask for the post with the starting floor and a request code (1, 2 or 30
     * here); no-op without a post id.
     */
    public void loadReplyPage(int requestId, int updateCount) {
        if (topicItem != null && topicItem.tid > 0) {
            new ReplyListLoadTask(uiHandler, this, topicItem.tid, updateCount, requestId).execute("post");
        }
    }

    @Override
    public void onScrollEnd(int position, boolean isUp) {
    }

    /**
     * Shares to QQ: the link is shareData.imageUrl, and the image is the local file thumbKey or,
     * when that is empty, the remote shareData.url.
     */
    public void shareToQQ(String thumbKey) {
        Bundle bundle = new Bundle();
        if (topicItem.type == 3) {
            bundle.putString("title", "刚发现一条微密很精彩，快来看看！");
        } else {
            bundle.putString("title", "刚发现一条微密很精彩，快来看看！");
        }
        bundle.putString("targetUrl", shareData.imageUrl);
        bundle.putString("summary", shareData.content);
        if (thumbKey == null || thumbKey.length() == 0) {
            bundle.putString("imageUrl", shareData.url);
        } else {
            bundle.putString("imageUrl", thumbKey);
        }
        bundle.putString("appName", "微密");
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0);
        sendLogEvent(DalmeliaConstants.shareQq);

        QqShareHelper.shareToQq(bundle, this, thumbKey);
    }

    /**
     * Creates the empty lists, the marker rows, the header holder, animations and loaders. Marker
     * types: 8 and 7 are the empty-list placeholders, 4 the loading row, 5 the footer, 3 the like
     * row and 2 the nearby row; replies have type 0 and gaps type 6.
     */
    public void initData() {
        // 初始化数据
        replyItems = new ArrayList<struReplyItem>();
        replyIds = new ArrayList<Integer>();

        headerItem = new struReplyItem();
        headerItem.type = 8;

        emptyItem = new struReplyItem();
        emptyItem.type = 7;

        loadingItem = new struReplyItem();
        loadingItem.type = 4;

        footerItem = new struReplyItem();
        footerItem.type = 5;

        typeThreeItem = new struReplyItem();
        typeThreeItem.type = 3;

        typeTwoItem = new struReplyItem();
        typeTwoItem.type = 2;

        topicItem = new ItemChildNew();
        headerViewHolder = new PickBackViewHolder();
        menuIn = AnimationUtils.loadAnimation(this, R.anim.replyinfo_menu_in);
        menuOut = AnimationUtils.loadAnimation(this, R.anim.replyinfo_menu_out);
        titleSlideDown = AnimationUtils.loadAnimation(this, R.anim.replyinfo_titile_up_to_down);
        titleSlideUp = AnimationUtils.loadAnimation(this, R.anim.replyinfo_titile_down_to_up);

        imageLoader = CommonUtils.getFileLoader();
        imageCache = CommonUtils.getImageLoader();

        avatarFadeIn = CommonUtils.getHeadBottomUpAnimation();
        avatarFadeOut = CommonUtils.getHeadBottomDownAnimation();
        maxPullHeight = CommonUtils.getScreenWidth(this);

        // checkAutoPlay also sets isVideoAutoPlay itself; the assignment stores the same value.
        isVideoAutoPlay = checkAutoPlay();
        shareData = new ShareInfo();
    }

    /**
     * Starts ReplyInfoTask for the given floor with coordinates from FontManager; no-op without a
     * post id.
     */
    public void showFlowerImage(int replyFloor) {
        if (topicItem.tid > 0) {
            new ReplyInfoTask(uiHandler, this, topicItem.tid, replyFloor, FontManager.getInstance().getLongitude(MyApplication.getInstance()),
                    FontManager.getInstance().getLatitude(MyApplication.getInstance())).execute("Post");
        }
    }

    /**
     * Posts ReplyStatusTask with the request code and result; no-op without a post id.
     */
    public void updateReplyStatus(int requestId, int result) {
        if (topicItem != null && topicItem.tid > 0) {
            new ReplyStatusTask(uiHandler, this, topicItem.tid, requestId, result).execute("post");
        }
    }

    /**
     * Qzone variant of the QQ share: the image goes in a one-element list, with the same
     * file-or-remote fallback.
     */
    public void shareToQZone(String thumbKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        if (topicItem.type == 3) {
            bundle.putString("title", "刚发现一条微密很精彩，快来看看！");
        } else {
            bundle.putString("title", "刚发现一条微密很精彩，快来看看！");
        }
        bundle.putString("summary", shareData.content);
        bundle.putString("targetUrl", shareData.imageUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (thumbKey == null || thumbKey.length() == 0) {
            imageUrls.add(shareData.url);
        } else {
            imageUrls.add(thumbKey);
        }
        bundle.putStringArrayList("imageUrl", imageUrls);
        sendLogEvent(DalmeliaConstants.shareKongjian);

        QqShareHelper.shareToQzone(bundle, this, thumbKey);
    }

    /**
     * Picks one of two bottom bars by whether the user has flowers and binds the shared fields to
     * the visible bar's views, so later count updates reach the visible one. Only the flower bar
     * wires the flower button. Ends with bindTopicInfo, which needs the title views found here.
     */
    public void initViews() {
        bottomTip = findViewById(R.id.layout_bottom_tip);
        bottomTipFlower = findViewById(R.id.layout_bottom_tip_flower);

        UserApi userApi = new UserApi(this);
        boolean hasFlower = userApi.hasFlower();
        if (hasFlower) {
            bottomTipFlower.setVisibility(View.VISIBLE);
            bottomTip.setVisibility(View.INVISIBLE);

            likeNumView = (TextView)findViewById(R.id.tv_like_num_flower);
            replyNumView = (TextView)findViewById(R.id.tv_reply_num_flower);
            middleLayout = findViewById(R.id.layout_middle_flower);
            bottomTipRight = findViewById(R.id.layout_bottom_tip_right_flower);
            bottomTipLeft = findViewById(R.id.layout_bottom_tip_left_flower);
            imgTextView = (TextView)findViewById(R.id.tv_img_tv_flower);
            imgView = (TextView)findViewById(R.id.tv_img_flower);

            bottomTipLeft.setOnClickListener(this);
            middleLayout.setOnClickListener(this);
            bottomTipRight.setOnClickListener(this);

            flowerLayout = findViewById(R.id.layout_flower_flower);
            flowerLayout.setOnClickListener(this);
            replyNumFlowerView = (TextView)findViewById(R.id.tv_reply_num_flower_flower);
        } else {
            bottomTipFlower.setVisibility(View.INVISIBLE);
            bottomTip.setVisibility(View.VISIBLE);

            likeNumView = (TextView)findViewById(R.id.tv_like_num);
            replyNumView = (TextView)findViewById(R.id.tv_reply_num);
            middleLayout = findViewById(R.id.layout_middle);
            bottomTipRight = findViewById(R.id.layout_bottom_tip_right);
            bottomTipLeft = findViewById(R.id.layout_bottom_tip_left);
            imgTextView = (TextView)findViewById(R.id.tv_img_tv);
            imgView = (TextView)findViewById(R.id.tv_img);

            bottomTipLeft.setOnClickListener(this);
            middleLayout.setOnClickListener(this);
            bottomTipRight.setOnClickListener(this);
        }

        backButton = (Button)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        moreLayout = findViewById(R.id.layout_more);
        moreButton = (Button)findViewById(R.id.btn_more);
        moreLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.title_centertext);
        centerIconView = (TextView)findViewById(R.id.title_centericon);
        moreButton.setBackgroundResource(R.drawable.detail_menu_selector);

        findViewById(R.id.layout_place).setOnClickListener(this);

        View shareLayout = findViewById(R.id.layout_title_share);
        Button shareBtn = (Button)findViewById(R.id.btn_title_share);
        shareLayout.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        bindTopicInfo(topicItem);
    }

    /**
     * Switches the header's overlays; a repeated state is ignored. stateIdle shows the frame view
     * and hides the rest, stateRefresh, stateManual and stateFifth show the confirm button, and
     * the two loading states show the progress views. Any other value changes nothing, not even
     * loadState.
     */
    public void setLoadState(int state) {
        if (state == loadState) {
            return;
        }

        switch (state) {
            case stateIdle:
                headerViewHolder.confirmButton.setVisibility(View.INVISIBLE);
                headerViewHolder.emptyView.setVisibility(View.INVISIBLE);
                headerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                headerViewHolder.frameView.setVisibility(View.VISIBLE);
                loadState = state;
                break;

            case stateRefresh:
                headerViewHolder.confirmButton.setVisibility(View.VISIBLE);
                headerViewHolder.emptyView.setVisibility(View.INVISIBLE);
                headerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                loadState = state;
                break;

            case stateManual:
                headerViewHolder.confirmButton.setVisibility(View.VISIBLE);
                headerViewHolder.emptyView.setVisibility(View.INVISIBLE);
                headerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                loadState = state;
                break;

            case stateLoading:
            case stateLoadingItem:
                headerViewHolder.emptyView.setVisibility(View.VISIBLE);
                headerViewHolder.progressBar.setVisibility(View.VISIBLE);
                headerViewHolder.confirmButton.setVisibility(View.INVISIBLE);
                loadState = state;
                Log.e("状态切换", "加载中");
                break;

            case stateFifth:
                headerViewHolder.confirmButton.setVisibility(View.VISIBLE);
                headerViewHolder.emptyView.setVisibility(View.INVISIBLE);
                headerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                loadState = state;
                Log.e("状态切换", "结束");
                break;
        }
    }

    /**
     * Posts ReplyCountLoadTask with the floor and result value; no-op without a post id.
     */
    public void sendFloorAction(int replyFloor, int resultValue) {
        if (topicItem != null && topicItem.tid > 0) {
            new ReplyCountLoadTask(uiHandler, this, topicItem.tid, replyFloor, resultValue).execute("post");
        }
    }

    public void sendLogEvent(String value) {
        com.c.a.e.e(ActivityMimoDetail.this, value);
    }

    /**
     * Closes the screen, first starting the app's launch activity when this screen is the only one
     * in its task, so backing out lands in the app rather than outside it. If this screen is not
     * the task's base activity, or the activity service is missing, it just closes.
     */
    public void exitDetail() {
        ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            closeDetail();
            return;
        }

        ComponentName cnBase = activityManager.getRunningTasks(1).get(0).baseActivity;
        ComponentName cnTop = activityManager.getRunningTasks(1).get(0).topActivity;
        if (cnBase == null || cnTop == null || !cnBase.getClassName().equals(cnTop.getClassName())) {
            closeDetail();
            return;
        }

        // numActivities below 2 means nothing lies under this screen in the task;
        // FLAG_ACTIVITY_CLEAR_TASK is added to the launch intent.
        if ((activityManager.getRunningTasks(1).get(0).numActivities < 2)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(cnTop.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        closeDetail();
    }

    /**
     * Toast by code: 1 already sent, 2 sent, 3 flower failed, 4 data still refreshing, 5 chat
     * failed, 6 share failed; other codes show nothing.
     */
    public void showFailToast(int type) {
        switch (type) {
            case 1:
                Toast.makeText(this, "已经给Ta发过密花了", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "发花成功", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "发花失败", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, "密聊失败", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, "数据正在刷新，请稍后发花", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this, "分享失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Posts ReplyDeleteTask with the request id and uid; no-op without a post id.
     */
    public void sendReplyPraise(int requestId, int uid) {
        if (topicItem != null && topicItem.tid > 0) {
            new ReplyDeleteTask(uiHandler, this, topicItem.tid, requestId, uid).execute("post");
        }
    }

    /**
     * Broadcasts a media-scanner request for the file so the saved picture shows up in the
     * gallery.
     */
    public void scanMediaFile(String filePath) {
        // 通知图库更新
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
    }

    /**
     * Saves the list state before finish() so the cache is written while the list still holds its
     * rows.
     */
    public void closeDetail() {
        saveReplyState();
        this.finish();
        overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

    /**
     * Removes a deleted reply from both the footer block and the main list. The footer is removed
     * once its block is empty. In the main list lastFloor is lowered, neighbouring gaps are
     * joined, quotes of the removed floor are marked deleted, and an emptied list gets the
     * no-reply placeholder and a reload.
     */
    public void removeReplyItem(int requestId, int uid) {
        boolean changed = false;
        int removedFloor = 0;
        int footerIndex = replyItems.indexOf(footerItem);
        if (footerIndex != -1) {
            for (int i = footerIndex + 1; i < replyItems.size(); i++) {
                struReplyItem item = replyItems.get(i);
                if (item.type != 0) {
                    break;
                } else if (item.rid == requestId) {
                    replyItems.remove(item);
                    changed = true;
                    break;
                }
            }
        }

        // After the removal, a non-reply row right after the footer means its block is empty.
        if (changed) {
            if ((footerIndex + 1) < replyItems.size()) {
                struReplyItem item = replyItems.get(footerIndex + 1);
                if (item.type != 0) {
                    replyItems.remove(footerItem);
                    footerIndex = 0;
                }
            }
        }

        if (!replyIds.contains(requestId)) {
            if (changed) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // The main-list search starts at the footer position when one was found, else at 0.
        int size = replyItems.size();
        int startIndex = footerIndex > 0 ? footerIndex : 0;
        for (int i = startIndex; i < size; i++) {
            struReplyItem item = replyItems.get(i);
            if (item.type != 0) {
                continue;
            } else if (item.rid == requestId) {
                removedFloor = item.floor;
                replyItems.remove(item);
                if (item.floor == lastFloor) {
                    lastFloor--;
                }

                int index = replyIds.indexOf(item.rid);
                if (index != -1) {
                    replyIds.remove(index);
                }

                // With the last reply removed and a gap before it, lastFloor drops below the gap
                // and the gap goes: deleting floor 30 after gap 21..29 sets lastFloor 29, then 20.
                // Between two gaps the first is merged into the second: 1..10 and 12..20 around
                // floor 11 become 1..20.
                item = replyItems.get(i - 1);
                if (item.type == 6) {
                    if (replyItems.size() <= i) {
                        if (item.rid >= lastFloor) {
                            lastFloor = item.startFloor - 1;
                        }
                        replyItems.remove(item);
                    } else {
                        struReplyItem pivot = replyItems.get(i);
                        if (pivot.type == 6) {
                            pivot.startFloor = item.startFloor;
                            replyItems.remove(item);
                        }
                    }
                }

                if (replyIds.size() == 0) {
                    resetReplyList();
                    replyItems.add(headerItem);
                }
                size = replyItems.size();
                // Replies quoting the removed floor get quoteDeleted 1 and quoteFloor 0.
                for (int j = 0; j < size; j++) {
                    item = replyItems.get(j);
                    if (item.type == 0 && item.quoteDeleted == 0 && item.quoteFloor == removedFloor) {
                        item.quoteDeleted = 1; // 标记楼层已被删除
                        item.quoteFloor = 0;
                    }
                }
                adapter.notifyDataSetChanged();
                if (replyIds.size() == 0) {
                    loadReplyPage(2, lastFloor);
                }
                return;
            }
        }

        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts DownloadImageTask for shareData.url with the share target code; returns false without
     * a URL.
     */
    public boolean shareTopicImage(int requestKey) {
        if (shareData == null || shareData.url == null || shareData.url.length() == 0) {
            return false;
        }

        DownloadImageTask task = new DownloadImageTask(uiHandler, this, shareData.url, requestKey);
        task.execute("POST");

        return true;
    }

    /**
     * Reloads with request code 1 from ten floors below jumpFloor or from floor 0, after clearing
     * the 10-second refresh limit and requesting the post info for pageIndex.
     */
    public void refreshReplies() {
        int replyFloor = 0;
        showFlowerImage(pageIndex);
        lastRefreshTime = 0;
        if (jumpFloor > 0) {
            replyFloor = jumpFloor - 10 > 0 ? jumpFloor - 10 : 0;
            loadReplyPage(1, replyFloor);
        } else {
            loadReplyPage(1, 0);
        }
    }

    /**
     * Marks a share in progress for this post in shareData.type, shows the progress dialog and
     * starts ShareContentTask. handleShareResult later refuses results once dismissDialog has
     * cleared the mark.
     */
    public void flowerTopic(int requestKey) {
        if (topicItem == null) {
            return;
        }

        if (topicItem.tid == 0 || topicItem.imageUrl == null) {
            return;
        }

        shareData.type = topicItem.tid;
        sendFlowerDialogOwner(topicItem.tid, requestKey);
        sendFlowerAction(topicItem.tid, 1, requestKey);
    }

    /**
     * Starts VideoListTask for the post; no-op without a post id.
     */
    public void loadTopicReplies() {
        if (topicItem.tid > 0) {
            VideoListTask task = new VideoListTask(uiHandler, this, topicItem.tid);
            task.execute("");
        }
    }

    /**
     * Saves the post image into the picture directory, for type 2 composed with text, avatar and
     * watermark, otherwise as a plain JPEG. It needs a post id and an image URL, and with the
     * reply guide setting on it also needs getState() to be 10.
     */
    public void saveImage(int type) {
        String baseDir = null;
        String fileName = null;
        Bitmap mapImage = null;

        if (topicItem.tid == 0 || topicItem.imageUrl == null || topicItem.imageUrl.length() <= 0) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getState() != 10 && CommonUtils.isReplyGuideEnabled()) {
            Toast.makeText(this, "请图片加载完毕后再保存", Toast.LENGTH_SHORT).show();
            return;
        }

        baseDir = MediaUtils.getPicDir(this);
        // The reply guide setting picks the source: the cached post image when on, the default
        // picture for the post id when off.
        if (CommonUtils.isReplyGuideEnabled()) {
            mapImage = imageCache.loadLocalBitmap(topicItem.imageUrl);
            // The name is the URL's hashCode, then type, then 1 or 0 for the image source.
            // Example: hash -12345, type 2, source image gives "dalmelia_-1234521.jpg". The same
            // topic and type therefore overwrite one file.
            fileName = "dalmelia_" + String.valueOf(topicItem.imageUrl.hashCode()) + String.valueOf(type) + "1" + ".jpg";
        } else {
            mapImage = imageCache.getBitmapOrDefault(CommonUtils.getDefaultPicName(topicItem.tid));
            fileName = "dalmelia_" + String.valueOf(topicItem.imageUrl.hashCode()) + String.valueOf(type) + "0" + ".jpg";
        }

        if (mapImage == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // A failed watermark decode, including an OutOfMemoryError, leaves the bitmap null and
        // saving continues without it.
        Bitmap watermarkBitmap = null;
        try {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
        } catch (Throwable error) {

        }
        String filePath = baseDir + fileName;
        if (type == 2) {
            // 如果时文字贴图就进行文字贴图
            int headType = 1;
            Bitmap headImage = imageCache.getStyledBitmap(topicItem.headUrl, headType);
            int fontTitle = FontManager.getInstance().indexOfFont(topicItem.font);
            // Padding of 75 density-independent pixels; at density 3.0 that is 225 px.
            int padding = (int)(CommonUtils.getDensity() * 75.0F);
            ChatImageUtils.saveTextImage(this, filePath, watermarkText, watermarkImage, mapImage, fontTitle, padding, headImage, watermarkBitmap);
        } else {
            // 否则直接保存图片
            ChatImageUtils.saveJpegWithOverlay(filePath, mapImage, null);
        }
        // The toast names the file under the gallery folder and the scan makes it visible there.
        Toast.makeText(this, "成功保存到：" + "相册\\weimi_pic\\" + fileName, Toast.LENGTH_LONG).show();
        scanMediaFile(filePath);
    }

    /**
     * Wires header clicks; each listener gets this activity.
     */
    public void bindViewHolder() {
        if (headerViewHolder != null) {
            headerViewHolder.thumbnail.setOnClickListener(new ToggleClickListener(this));
            headerViewHolder.hint.setOnClickListener(new ReloadClickListener(this));
            headerViewHolder.confirmButton.setOnClickListener(new RetryClickListener2(this));
            headerViewHolder.frameView.setOnClickListener(new CommentClickListener(this));
            headerViewHolder.bkRoot.setOnClickListener(new MimoDetailClickListener(this));
        }
    }

    /**
     * Checks run in order: missing post uid shows code 4, a uid of 0 or less code 3, a user
     * already in likedIds code 1; then a send is started while flowerCount is positive, else the
     * daily-limit dialog. A non-numeric uid makes Integer.valueOf throw.
     */
    public void sendFlowerTo(int userId) {
        if (topicItem == null || topicItem.uid == null || topicItem.uid.length() == 0) {
            showFailToast(4);
        } else if (Integer.valueOf(topicItem.uid).intValue() <= 0) {
            showFailToast(3);
        } else if (likedIds != null && likedIds.contains(userId)) {
            showFailToast(1);
        } else if (flowerCount > 0) {
            sendFlowerDelayed(String.valueOf(userId), true, topicItem.tid);
        } else {
            showFlowerSentDialog();
        }
    }

    /**
     * Starts only the downloads whose flags checkMediaReady left false.
     */
    public void loadMediaIfNeeded() {
        if (!isAudioReady) {
            downloadAudio();
        }

        if (!isVideoReady) {
            downloadVideo();
        }
    }

    /**
     * Turns on auto-play and starts playback, or the downloads when a part is missing. Without a
     * usable frameUrl the post data is requested again and the header shows the loading state.
     */
    public void playMediaInline() {
        isVideoAutoPlay = true;
        if (topicItem.frameUrl == null || topicItem.frameUrl.length() < 5) {
            refreshReplies();
            setLoadState(this.stateLoadingItem);
            return;
        }

        if (isAudioReady && isVideoReady) {
            setLoadState(this.stateIdle);
            playVideo();
        } else {
            setLoadState(this.stateLoading);
            loadMediaIfNeeded();
        }
    }

    /**
     * Turns auto-play off so bindHeader will not restart playback, then pauses.
     */
    public void stopMediaInline() {
        isVideoAutoPlay = false;
        pauseVideo();
    }

    /**
     * With both parts cached, stops and resets the player and shows the first cached frame file as
     * a still. The header goes to stateRefresh whenever frameView exists.
     */
    public void pauseVideo() {
        if (headerViewHolder.frameView != null) {
            // 如果已经下载完毕，就可以用静态图代替视频
            if (isAudioReady && isVideoReady) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }

                headerViewHolder.frameView.loadBackgroundFromFile(getCachedMediaPath());
                headerViewHolder.frameView.setVisibility(View.VISIBLE);
            }

            setLoadState(this.stateRefresh);
        }
    }

    /**
     * Plays the cached sound with the frame sequence; nothing happens unless both parts are
     * cached. prepare() runs synchronously. A playback error only shows a toast, and the frames
     * still start and the header still moves to stateIdle.
     */
    public void playVideo() {
        if (headerViewHolder.frameView == null) {
            return;
        }

        if (!isAudioReady || !isVideoReady) {
            return;
        }

        initMediaPlayer();
        try {
            ImageFileCache cache = new ImageFileCache(this);
            mediaPlayer.setDataSource(cache.getPathForUrlSize(topicItem.soundUrl, 2));
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (Throwable error) {
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }

        headerViewHolder.frameView.loadFramesFromDirectory(CommonUtils.getMimoCacheDir(topicItem.frameUrl));
        headerViewHolder.frameView.startFrames();
        setLoadState(this.stateIdle);
    }

    /**
     * Only a successful result of requestCodeUsers with a non-empty "userlist" reaches
     * addUserNames.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeUsers && resultCode == RESULT_OK) {
            ArrayList<String> names = data.getStringArrayListExtra("userlist");

            if (names != null && names.size() > 0) {
                addUserNames(names);
            }
        }
    }

    // 退出该页面
    @Override
    public void onBackPressed() {
        // Saves the list before super.onBackPressed() finishes the activity.
        saveReplyState();
        super.onBackPressed();
        overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

    /**
     * Routes taps on the title bar, bottom bar and header actions.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.layout_top:
                if (listView != null) {
                    listView.setSelection(0);
                }
                break;
            case R.id.btn_back:
            case R.id.layout_back:
                // isBackBlocked stops only these buttons; the system back key is unaffected.
                if (!isBackBlocked) {
                    exitDetail();
                }
                break;
            case R.id.layout_place:
                if (topicItem.tid > 0) {
                    pauseVideo();
                    openPlaceDetail();
                }
                break;
            case R.id.btn_more:
            case R.id.layout_more: // 菜单栏
                // The menu stays closed while CommonUtils reports loading.
                if (!CommonUtils.getLoading()) {
                    if (topicItem.type == 3) {
                        showMenuPopup(true);
                    } else {
                        showMenuPopup(false);
                    }
                }
                break;
            case R.id.layout_looksrc:
            case R.id.btn_looksrc: // 查看原图
                requestCode = topicItem.sourceType;
                break;
            case R.id.btn_title_share:
            case R.id.layout_title_share:// 分享按钮

                // The Weibo manager is prepared before the share dialog opens, when a client is
                // installed.
                if (SinaShareManager.getInstance().isWeiboInstalled()) {
                    SinaShareManager manager = SinaShareManager.getInstance();
                    manager.prepare();
                }

                showShareDialog(this);

                break;
            case R.id.layout_bottom_tip_left:
            case R.id.layout_bottom_tip_left_flower:
                if (topicItem.tid > 0) {
                    showLikePopup(topicItem.tid, 6);
                    com.c.a.e.e(ActivityMimoDetail.this, "video_play_praise");
                }
                break;
            case R.id.layout_middle:
            case R.id.layout_middle_flower:
                if (topicItem.tid > 0) {
                    com.c.a.e.e(ActivityMimoDetail.this, "video_play_reply");
                    pauseVideo();
                    if (topicItem.tid > 0) {
                        sendFlowerWithAction(0, "回复楼主");
                    }
                }
                break;
            case R.id.layout_bottom_tip_right:
            case R.id.layout_bottom_tip_right_flower:
                // Chat needs a positive numeric uid. chatMode 0 opens the chat directly; otherwise
                // the first tap runs the delayed chat flow while isChatOpened is false, and the
                // chat opens once it is true.
                if (topicItem == null || topicItem.uid == null || topicItem.uid.length() == 0) {
                    Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
                    break;
                } else if (Integer.valueOf(topicItem.uid).intValue() <= 0) {
                    showFailToast(5);
                    break;
                }
                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("tid", Integer.valueOf(topicItem.tid).toString());
                intent.putExtra("uid", topicItem.uid);
                intent.putExtra("nick", topicItem.nick);

                if (topicItem.chatMode == 0) {
                    pauseVideo();
                    com.c.a.e.e(ActivityMimoDetail.this, "video_play_chat");
                    startActivity(intent);
                } else if (!isChatOpened) {
                    sendSecretChat(topicItem.uid);
                } else {
                    pauseVideo();
                    if (topicItem != null) {
                        if (topicItem.type == 3) {
                            com.c.a.e.e(ActivityMimoDetail.this, "video_play_chat");
                        }
                    }
                    startActivity(intent);
                }
                break;
            case R.id.layout_flower_flower:

                if (topicItem == null || topicItem.uid == null || topicItem.uid.length() == 0) {
                    showFailToast(4);
                } else {
                    sendFlowerTo(Integer.valueOf(topicItem.uid).intValue());
                }
                break;
        }
    }

    /**
     * Startup order matters: initData, then initIntentData, then InitViews, since each uses what
     * the previous one set. A restored list only has lastFloor recomputed and its scroll position
     * reapplied; otherwise the first page is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_replyinfo);

        initData();
        initIntentData();
        InitViews(findViewById(R.id.layout_main));
        showFlowerImage(refreshMode);

        EventCenter.getInstance().addListener(networkListener);
        // lastFloor comes from the last row only when that row is a reply.
        if (replyIds.size() > 0) {
            struReplyItem item = replyItems.get(replyItems.size() - 1);
            if (item.type == 0) {
                lastFloor = item.floor;
            }
            // The 200 ms delay gives the list time to lay out before the saved position is
            // applied.
            ScrollRestoreRunnable task = new ScrollRestoreRunnable(this);
            uiHandler.postDelayed(task, 200);
        } else {
            // A fresh load starts ten floors below a pending jump, else at floor 0.
            listView.setFooterMargin(3);
            int startIndex = 0;
            if (jumpFloor > 0) {
                startIndex = jumpFloor - 10 > 0 ? jumpFloor - 10 : 0;
            }
            loadReplyPage(2, startIndex);
        }

        com.c.a.e.e(this, "tview");
        com.c.a.e.e(this, "video_play");

        weiboApi = com.sina.weibo.sdk.api.a.w.a(ActivityMimoDetail.this, "YOUR_WEIBO_APP_KEY");

        // The Weibo call with the current intent runs only when the activity is recreated from
        // saved state.
        if (savedInstanceState != null) {
            weiboApi.a(getIntent(), ActivityMimoDetail.this);
        }

        SinaShareManager manager = SinaShareManager.getInstance();
        manager.setWeiboApi(weiboApi);
        WXShareHelper.registerWithWeChat(this);
    }

    /**
     * Unregisters the listener, dismisses any open dialog, releases the player and removes all
     * queued runnables and messages, so the delayed 700 ms, 600 ms and 200 ms tasks cannot run
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        EventCenter.getInstance().removeListener(networkListener);
        if (receiveFlowerDialog != null) {
            receiveFlowerDialog.dismiss();
        }
        if (sendFlowerDialog != null) {
            sendFlowerDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        releaseMediaPlayer();
        isDestroyed = true;
        System.gc();
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.a(intent, ActivityMimoDetail.this);
    }

    /**
     * Releasing here stops sound when the screen leaves the foreground; playVideo builds a new
     * player next time.
     */
    @Override
    protected void onPause() {
        releaseMediaPlayer();
        super.onPause();
    }

    /**
     * Weibo share result: 0 shows success and logs the Weibo share event, 2 shows failure with
     * response.c appended, 1 shows cancelled; other values show nothing.
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.a.e response) {

        switch (response.b) {
            case 0:

                Toast.makeText(ActivityMimoDetail.this, "分享成功", Toast.LENGTH_LONG).show();
                sendLogEvent(DalmeliaConstants.shareWeibo);
                break;
            case 2:
                Toast.makeText(ActivityMimoDetail.this, "分享失败" + "Error Message: " + response.c, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(ActivityMimoDetail.this, "分享取消", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * True when auto-play is on, the list is enabled, the header is mostly on screen and the
     * header is playing or loading (states 1, 6 or 7). With a 1080 px screen the first child's top
     * must stay above -864, so a top of -900 returns false.
     */
    public boolean isAutoPlayReady() {
        if (!isListEnabled || !isVideoAutoPlay) {
            return false;
        }

        View v = listView.getChildAt(0);
        if (v == null || v.getTop() > -maxPullHeight * 4 / 5) {
            if (loadState == stateLoading) {
                return true;
            } else if (loadState == stateIdle) {
                return true;
            } else if (loadState != this.stateRefresh) {
                if (loadState == stateLoadingItem) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same visibility test as isAutoPlayReady without the state check.
     */
    public boolean isListAtTop() {
        if (!isListEnabled || !isVideoAutoPlay) {
            return false;
        }

        View v = listView.getChildAt(0);
        if (v == null || v.getTop() > -maxPullHeight * 4 / 5) {
            return true;
        }
        return false;
    }

    /**
     * Empties the list and its ids, resets lastFloor to 0 and re-adds the nearby and like rows,
     * which come out as [like, nearby] when both apply.
     */
    public void resetReplyList() {
        replyItems.clear();
        replyIds.clear();
        lastFloor = 0;

        addTypeTwoItem();
        addTypeThreeItem();
    }

    /**
     * Auto-play needs the profile's Wi-Fi play setting, the reply guide setting and an available
     * Wi-Fi connection; it also sets isVideoAutoPlay directly.
     */
    public boolean checkAutoPlay() {
        boolean fAutoPlay = false;
        ProfileSettings settings = new ProfileSettings(MyApplication.getInstance());

        if (settings.isWifiPlay() && CommonUtils.isReplyGuideEnabled() && CommonUtils.isWifiAvailable(MyApplication.getInstance())) {
            isVideoAutoPlay = true;
            fAutoPlay = true;
        }

        return fAutoPlay;
    }

    public int getState() {
        return maxVisibleItems;
    }

    /**
     * Clearing shareData.type marks the share finished, so a later handleShareResult fails the
     * guard.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        shareData.type = 0;
    }

    /**
     * Finishes a share once its content is known; shareData.tid picks the target. Each image-based
     * target first looks for the cached share image; without it a download is started and the
     * method returns with the progress dialog still open. A failed start, or no share in progress,
     * closes the dialog and shows the share failure toast.
     */
    public void handleShareResult() {
        if (shareData.type <= 0 && shareData.type != topicItem.tid) {
            dismissDialog();
            showFailToast(6);
            return;
        }

        // 1203 Weibo, 1204 WeChat chat, 1205 WeChat friends circle, 1206 QQ, 1209 SMS, 1210 Qzone.
        switch (shareData.tid) {
            case 1203:
                if (topicItem.type == 3) {
                    Bitmap image = CommonUtils.getImageLoader().loadLocalBitmap(shareData.url);
                    if (image == null) {
                        if (!shareTopicImage(shareData.tid)) {
                            dismissDialog();
                            showFailToast(6);
                        }
                        return;
                    }
                    dismissDialog();

                    shareToWeibo(image);
                } else {
                    // Posts other than type 3 prefer the composed text image and fall back to the
                    // cached share image.
                    Bitmap thumb = buildShareBitmap();
                    if (thumb == null) {
                        thumb = CommonUtils.getImageLoader().loadLocalBitmap(shareData.url);
                    }
                    if (thumb == null) {
                        if (!shareTopicImage(shareData.tid)) {
                            dismissDialog();
                            showFailToast(6);
                        }
                        return;
                    }
                    dismissDialog();
                    shareToWeibo(thumb);
                }
                break;
            case 1204:
                Bitmap image = CommonUtils.getImageLoader().loadLocalBitmap(shareData.url);
                if (image == null) {
                    if (!shareTopicImage(shareData.tid)) {
                        dismissDialog();
                        showFailToast(6);
                    }
                    return;
                }
                dismissDialog();
                shareToWeixin(shareData.url, false);
                break;
            case 1205:
                image = CommonUtils.getImageLoader().loadLocalBitmap(shareData.url);
                if (image == null) {
                    if (!shareTopicImage(shareData.tid)) {
                        dismissDialog();
                        showFailToast(6);
                    }
                    return;
                }
                dismissDialog();
                shareToWeixin(shareData.url, true);
                break;
            case 1206:
                image = CommonUtils.getImageLoader().loadLocalBitmap(shareData.url);
                if (image == null) {
                    if (!shareTopicImage(shareData.tid)) {
                        dismissDialog();
                        showFailToast(6);
                    }
                    return;
                }
                dismissDialog();
                // The QQ image path is the cache directory plus the hash code of shareData.url and
                // ".jpg".
                String filePath = CommonUtils.getCacheDir() + shareData.url.hashCode() + ".jpg";
                shareToQQ(filePath);
                break;
            case 1209:
                dismissDialog();
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", shareData.content + shareData.imageUrl);
                startActivity(it);

                sendLogEvent(DalmeliaConstants.shareMessage);
                break;
            case 1210:
                if (topicItem.type == 3) {
                    image = CommonUtils.getImageLoader().loadLocalBitmap(shareData.url);
                    if (image == null) {
                        if (!shareTopicImage(shareData.tid)) {
                            dismissDialog();
                            showFailToast(6);
                        }
                        return;
                    }
                    dismissDialog();

                    filePath = CommonUtils.getCacheDir() + shareData.url.hashCode() + ".jpg";
                    shareToQZone(filePath);
                } else {
                    // A composed image is saved as the cache directory plus the post id held in
                    // shareData.type and ".jpg"; without one the Qzone share falls back to
                    // shareData.url.
                    Bitmap thumb = buildShareBitmap();
                    if (thumb != null) {
                        String cacheDir = CommonUtils.getCacheDir();
                        String savePath = cacheDir + shareData.type + ".jpg";
                        ChatImageUtils.saveJpeg(savePath, thumb);
                        dismissDialog();
                        shareToQZone(savePath);
                    } else {
                        dismissDialog();
                        shareToQZone(null);
                    }
                }
                break;
        }
    }

    /**
     * Fades in a 112 by 112 flower hint over the main layout.
     */
    public void showFlowerAnim() {
        PinAnimator.showFadeHint(112, 112, this, (RelativeLayout)findViewById(R.id.layout_main), uiHandler, R.drawable.flower2);
    }

    /**
     * Opens the place screen for the post with a slide animation; no-op without a post id.
     */
    void openPlaceDetail() {
        if (topicItem.tid > 0) {
            Intent intent = new Intent(ActivityMimoDetail.this, ActivityPlaceDetail.class);
            intent.putExtra("Tid", topicItem.tid);
            startActivity(intent);
            overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
        }
    }

    /**
     * Builds the same composed text image saveImage writes for type 2, but returns it; null when
     * the post has no id or image or when no source bitmap is found.
     */
    public Bitmap buildShareBitmap() {
        int fontTitle = 0;
        Bitmap mapImage = null;

        if (topicItem.tid == 0 || topicItem.imageUrl == null || topicItem.imageUrl.length() <= 0) {
            return null;
        }

        if (CommonUtils.isReplyGuideEnabled()) {
            mapImage = imageCache.loadLocalBitmap(topicItem.imageUrl);
        } else {
            mapImage = imageCache.getBitmapOrDefault(CommonUtils.getDefaultPicName(topicItem.tid));
        }
        if (mapImage == null) {
            return null;
        }

        Bitmap watermarkBitmap = null;
        try {
            watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
        } catch (Throwable error) {

        }

        int headType = 1;
        Bitmap headImage = imageCache.getStyledBitmap(topicItem.headUrl, headType);
        fontTitle = FontManager.getInstance().indexOfFont(topicItem.font);
        int margin = (int)(CommonUtils.getDensity() * 75.0F);
        return ChatImageUtils.buildTextImage(this, watermarkText, watermarkImage, mapImage, fontTitle, margin, headImage, watermarkBitmap);
    }

    /**
     * A missing imageUrl is taken as "data not loaded yet" and only a toast is shown; otherwise
     * playback pauses and the poster's profile opens with uid and nick.
     */
    public void openUserProfile() {
        if (topicItem == null || topicItem.imageUrl == null || topicItem.imageUrl.length() <= 0) {
            Toast.makeText(this, "数据未加载完毕", Toast.LENGTH_SHORT).show();
            return;
        }

        pauseVideo();
        Intent intent = new Intent();
        intent.setClass(this, UserActivityNew.class);
        intent.putExtra("number", String.valueOf(topicItem.uid));
        intent.putExtra("name", topicItem.nick);
        startActivity(intent);
    }
}
