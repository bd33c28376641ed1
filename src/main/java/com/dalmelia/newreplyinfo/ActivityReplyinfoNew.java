/*
 * Shows one topic and its reply floors in a pull-to-refresh list, and handles liking, replying,
 * sending flowers, chatting, saving the picture and sharing it to Weibo, WeChat, QQ, Qzone or SMS.
 * Every row lives in one flat list, `items`, alongside `floorIds`, which holds the rid of each
 * reply floor already loaded. onCreate runs initData, loadIntentExtras and InitViews in that
 * order, then starts the topic and reply load tasks, each of which is given the shared handler.
 * Callbacks such as addFloorItems, applyFloorUpdate, appendReply, removeReply and updateLikeState
 * then change `items` and notify the adapter. The lists are stored in a recent-topic cache keyed
 * by pid when the page closes, and read back the next time the same pid opens. Sharing runs in two
 * steps: startShare opens a sending dialog and starts a task, and performShare later dispatches on
 * shareInfo.type.
 */
package com.dalmelia.newreplyinfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.ReplyItemGroup;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.chat.ChatImageUtils;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.homepagelistview.PullScrollListener;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.newreplyedit.EditFragment;
import com.dalmelia.share.QqShareHelper;
import com.dalmelia.sinashare.WeiboShareContent;
import com.dalmelia.sinashare.WeiboShareHelper;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.topicdetail.ActivityPlaceDetail;
import com.dalmelia.topicdetail.ChoiceDialog;
import com.dalmelia.topicdetail.ConfirmDialog;
import com.dalmelia.topicdetail.FlowerSendTask;
import com.dalmelia.topicdetail.LoadingDialog;
import com.dalmelia.topicdetail.LoadingDialog2;
import com.dalmelia.topicdetail.ReplyActionTask;
import com.dalmelia.topicdetail.ReplyDialog;
import com.dalmelia.topicdetail.ReplyInfoTask;
import com.dalmelia.topicdetail.SavePicDialog;
import com.dalmelia.topicdetail.ShareContentTask;
import com.dalmelia.topicdetail.ShareDialog;
import com.dalmelia.topicdetail.DownloadImageTask;
import com.dalmelia.topicdetail.ShareInfo;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.PinAnimator;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.wxapi.WXShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the title and bottom bars, the receiver of Weibo share
 * responses, and the ItemCallback and PullScrollListener of the reply list.
 */
public class ActivityReplyinfoNew extends FragmentActivity implements View.OnClickListener,
		com.sina.weibo.sdk.api.a.j, ItemCallback, PullScrollListener {
	LinearLayout contentLayout;
	/**
	 * Registered with EventCenter in onCreate and removed in onDestroy, so the singleton holds
	 * this activity only while it is alive.
	 */
	private ReplyinfoDalmeliaCreateListener themeChangeListener = new ReplyinfoDalmeliaCreateListener(this);
	private LinearLayout savePhotoLayout = null;
	private ImageLoader2 imageLoader;
	MyPullListView listView;
	/**
	 * Row kinds are told apart by `type`: 0 is a reply row, 1 the top row, 2 nearby, 3 the likers
	 * row, 4 the floor header, 5 the separator, 6 a gap placeholder covering floors
	 * startFloor..rid, 7 the empty row and 8 the bottom tip. The adapter is given this same list
	 * object, so edits appear after notifyDataSetChanged.
	 */
	List<struReplyItem> items;
	/**
	 * Holds the rid of each type-0 row loaded under the floor header, and is used to reject
	 * duplicates. An empty list means no floors are loaded, which several methods use to decide
	 * whether to rebuild the header or the bottom tip.
	 */
	List<Integer> floorIds;
	struReplyItem bottomTipItem;
	struReplyItem emptyItem;
	ReplyInfoAdapter adapter;
	/**
	 * The sentinel rows are found by identity through indexOf and contains, so these fields must
	 * point at the exact objects held in `items`; loadIntentExtras re-points them after a cache
	 * restore.
	 */
	private struReplyItem floorHeaderItem;
	private struReplyItem floorSeparatorItem;
	private struReplyItem topItem;
	private Button backButton;
	private View backLayout;
	private View moreLayout;
	private ViewConfig adapterConfig;
	RelativeLayout topLayout;
	View bottomTipLayout;
	View bottomTipFlowerLayout;
	TextView likeNumView;
	TextView replyNumView;
	TextView replyNumFlowerView;
	View leftLayout;
	View middleLayout;
	View rightLayout;
	View flowerLayout;
	TextView imgTextView;
	TextView imgView;
	TextView titleIconView;
	Button moreButton;
	int displayCount = 8;
	/**
	 * Starts at 2 and is set to 0 in InitViews unless Build.MANUFACTURER contains the checked
	 * name; the value becomes adapterConfig.position.
	 */
	private int scrollMode = 2;
	private struReplyItem nearbyItem = null;
	private struReplyItem commentItem = null;
	boolean loading = false;
	ItemChildNew topicInfo = null;
	boolean isLoading = false;
	boolean destroyed = false;
	HomeItemConverter homeItemHelper = new HomeItemConverter();
	boolean autoRefreshEnabled = true;
	Runnable refreshTask = null;
	final int refreshDelay = 3000;
	com.sina.weibo.sdk.api.a.k weiboShareApi;
	String targetUserId = null;
	int pageNum = 1;
	int pageType = 2;
	TextView titleTextView = null;
	boolean guideShown = false;
	boolean chatAllowed = false;
	LoadingDialog2 sendingDialog = null;
	LoadingDialog userDialog = null;
	LoadingDialog userDialogSecond = null;
	Runnable delayedTask = null;
	Runnable delayedFlowerTask = null;
	ShareInfo shareInfo = null;
	int maxFlowerCount = 10;
	private PopupWindow menuPopup = null;
	boolean guideShowing = false;
	EditFragment editFragment = null;
	ArrayList<String> likeUsers;
	/**
	 * The highest floor number at the tail of the floor list. Incremental loads and new-reply
	 * checks continue from it, and removeFloorPlaceholder resets it to 0.
	 */
	int lastFloor = 0;
	/**
	 * Holds either a floor number taken from the "jumpfloor" extra or, after a cache restore, the
	 * saved first visible list position. onCreate clears it once the restored position has been
	 * applied.
	 */
	int jumpFloor = 0;
	/**
	 * Holds the pixel offset restored from the cache, or the list index assigned when the jump
	 * floor's row is added.
	 */
	int jumpPosition = 0;
	private int jumpFloorId = 0;
	/**
	 * Used by onItemRemoved to run at most one full reply reload per 10 seconds; reloadTopic sets
	 * it to 0 so the next check passes.
	 */
	long lastRefreshTime = 0;
	boolean locationGuideShowing = false;
	boolean labelGuideShowing=false;
	boolean hasImageUrl = false;
	/**
	 * Checked by onFlowerClicked: a user id in this list gets the "already sent a flower" toast
	 * instead of a new send. It is also handed to the adapter as the highlight ids.
	 */
	ArrayList<Integer> likedUserIds = new ArrayList<Integer>();
	/**
	 * Request code 0x3ea (1002) that onActivityResult matches before reading the returned
	 * "userlist".
	 */
	final int REQUEST_CHOOSE_USERS = 0x3ea;
	/**
	 * Shared by every task, the adapter and the edit fragment. onDestroy removes all of its
	 * callbacks and messages.
	 */
	Handler handler = new ReplyInfoHandler(this);
	/**
	 * Posted by scheduleRefresh.
	 */
	Runnable refreshRunnable = new AutoRefreshRunnable(this);

	final void showPreventTipsDialog() {
		 final ReplyDialog dialog = new ReplyDialog(
		 this, // 上下文
		 R.style.CustomDialog, // 样式
		 R.layout.chat_prevent_tips);
		 // The dialog must be shown before findViewById can return its button.
		 dialog.show();
		 TextView btnOK = (TextView)dialog.findViewById(R.id.dlg_ok);
		 btnOK.setOnClickListener(new DialogDismissClickListener(this, dialog));
	}

	/**
	 * Reached from onFlowerClicked once maxFlowerCount is no longer positive. The labels say
	 * today's 10 flowers are used up and suggest sending tomorrow.
	 */
	final void showFlowerLimitDialog() {
		final ChoiceDialog choiceDialog = new ChoiceDialog(this,
				R.style.CustomDialog, R.layout.replyinfo_flower_noflower_confirm);
		choiceDialog.show();
		choiceDialog.setLabels("今天的10个密花已经发完喽",
				"休息一下看看帖子,明天再发给Ta吧",
				"我知道了");
		TextView btnOK = (TextView) choiceDialog.findViewById(R.id.dlg_ok);
		btnOK.setOnClickListener(new DialogDismissClickListener2(this,
				choiceDialog));
	}

	/**
	 * Called once from InitViews. togglePopupMenu returns early while menuPopup is null, so the
	 * menu only works after this has run.
	 */
	private void initPopupMenu() {
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.popupwindow_detail_menu, null);
		menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setAnimationStyle(R.style.AnimationPopupWindow);
		menuPopup.update();
		menuPopup.setTouchable(true);
		menuPopup.setFocusable(true);
		// Width is 140 dp in pixels; at a density of 3.0 that is 420 px.
		menuPopup.setWidth((int) (140 * dm.density));

		// A transparent background drawable is set because PopupWindow needs one for touches
		// outside the window to dismiss it.
		ColorDrawable dw = new ColorDrawable(0);
		menuPopup.setBackgroundDrawable(dw);

		TextView textSavePhotoText = (TextView) (view.findViewById(R.id.text_save_photo_text));
		TextView textSavePhoto = (TextView) (view.findViewById(R.id.text_save_photo));
		TextView textReport = (TextView) (view.findViewById(R.id.text_report));
		TextView textRefresh = (TextView) (view.findViewById(R.id.text_refresh));
		// Kept in a field so togglePopupMenu can hide the save-photo entry for video topics.
		savePhotoLayout = (LinearLayout) view.findViewById(R.id.layout_save_photo);
		ReplyMenuClickListener menuListener = new ReplyMenuClickListener(this);
		textSavePhotoText.setOnClickListener(menuListener);
		textSavePhoto.setOnClickListener(menuListener);
		textReport.setOnClickListener(menuListener);
		textRefresh.setOnClickListener(menuListener);
	}

	final void showBanDialog() {
		final MessageDialog dialog = new MessageDialog(this,
				R.style.CustomDialog, R.layout.dialog_ban);
		dialog.show();
		TextView btnOK = (TextView) dialog.findViewById(R.id.dlg_ok);
		btnOK.setOnClickListener(new ReportClickListener(this, dialog));

		TextView btnCancle = (TextView) dialog.findViewById(R.id.dlg_cancle);
		btnCancle.setOnClickListener(new CancelClickListener(this, dialog));
	}

	/**
	 * The confirm button's listener receives targetUserId, postId and the dialog; the cancel
	 * button's listener receives only the dialog.
	 */
	void showFlowerConfirmDialog(final String targetUserId, int postId) {
		final ConfirmDialog flowerDialog = new ConfirmDialog(this,
				R.style.CustomDialog, R.layout.replyinfo_flower_confirm);
		flowerDialog.show();
		flowerDialog.setTexts("您确认要给Ta发密花吗？",
				"Ta得到你的密花后就可以跟你密聊了", "确定",
				"取消");
		TextView btnOK = (TextView) flowerDialog.findViewById(R.id.dlg_ok);
		btnOK.setOnClickListener(new ReplyinfoFlowerConfirmClickListener(this,
				targetUserId, postId, flowerDialog));
		TextView btnCancle = (TextView) flowerDialog.findViewById(R.id.dlg_cancle);
		btnCancle
				.setOnClickListener(new DialogDismissClickListener3(this, flowerDialog));
	}

	void togglePopupMenu(boolean hideSavePhoto) {
		if (menuPopup == null)
			return;
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		} else {
			if (hideSavePhoto) {
				if (savePhotoLayout != null) {
					savePhotoLayout.setVisibility(View.GONE);
				}
			} else {
				if (savePhotoLayout != null) {
					savePhotoLayout.setVisibility(View.VISIBLE);
				}
			}
			// Places the popup 12 px from the right edge and 6 px below the bottom of the "more"
			// button. For example, a button at screen y 50 with a height of 96 puts the menu at y
			// 152.
			int[] offset = new int[2];
			moreLayout.getLocationOnScreen(offset);
			menuPopup.showAtLocation((View) findViewById(R.id.layout_main),
					(Gravity.TOP | Gravity.RIGHT), 12, offset[1]
							+ moreLayout.getHeight() + 6);
		}
	}

	final void reportTopic(int topicId) {
		// Ids of zero or below send no report.
		if (topicId > 0) {
			com.c.a.e.e(this, "report_topic");
			new ReplyActionTask(this, topicId).execute("post");
		}
	}

	/**
	 * Deletes the reply at position (menu action 1182); the handler gets 1161 or 1162.
	 */
	final void showDeleteReplyDialog(int replyId, int position) {
		new ReplyDeleteTask(handler, this, topicInfo.pid, replyId, position).execute("post");
	}

	final void loadFloorList(int ownerId) {
		if (ownerId > 0) {
			new ReplyDeleteTask2(handler, this, topicInfo.pid, ownerId)
					.execute("post");
		}
	}

	/**
	 * All the guide flags are stored in the "ReplyInfoGuid" preferences file. The flower guide
	 * applies only to accounts with the flower feature whose "isFlowser" flag is still unset.
	 */
	boolean shouldShowFlowerGuide() {
		SharedPreferences preferences = getSharedPreferences(
				"ReplyInfoGuid", Context.MODE_PRIVATE);
		UserApi api = new UserApi(this);
		return api.hasFlower()
				&& !preferences.getBoolean("isFlowser", false);
	}

	public void scheduleRefresh() {
		// Removing the pending callback first means a burst of calls collapses into a single run
		// 600 ms after the last one.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 600);
	}

	public void InitViews(View resultView) {
		// A missing root view closes the page instead of building it.
		if (resultView == null) {
			this.finish();
		} else {
			String BoardName = Build.MANUFACTURER;
			if (!BoardName.toLowerCase().contains("meizu")) {
				scrollMode = 0;
			}
			adapterConfig.position = scrollMode;
			topLayout = (RelativeLayout) findViewById(R.id.layout_top);
			topLayout.setOnClickListener(this);
			// The list view is created in code and added into layout_listview, not inflated.
			listView = new MyPullListView(this, 4, true);
			LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout listLayout = (RelativeLayout) resultView
					.findViewById(R.id.layout_listview);
			listLayout.addView(listView, listLayoutParams);
			listView.initView(this, 0);
			listView.setRefreshListener(this, 0);
			listView.setScrollListener(this);
			listView.setPullEnabled(true);
			listView.setTouchEnabled(true);
			// The adapter receives the current `items` object. Because loadIntentExtras may
			// already have replaced it with a cached list, this must run after loadIntentExtras.
			adapter = new ReplyInfoAdapter(this, items);
			adapter.setListView(listView);
			adapter.setCurrentItem(topicInfo, false);
			adapter.setContainer(topLayout);
			adapter.setAutoScroll(CommonUtils.isReplyGuideEnabled());
			adapter.setHandler(handler);
			adapter.setHighlightUserIds(likedUserIds);
			if (likeUsers != null) {
				adapter.setLikeUserNames(likeUsers, false);
			}
			listView.setOnItemClickListener(new ReplyItemClickListener2(this));
			listView.setOnItemLongClickListener(new ReplyItemLongClickListener2(
					this));
			// Only a fresh page with no restored rows is seeded: the top row, then the bottom tip
			// when the topic has no replies, or the empty row otherwise.
			if (items.size() == 0) {
				items.clear();
				items.add(topItem);
				if (topicInfo != null) {
					if (topicInfo.replyCount == 0) {
						items.add(bottomTipItem);
					} else {
						items.add(emptyItem);
					}
				}
			}
			// The state is applied before setAdapter, and initBottomBar and initPopupMenu come
			// after it, so the bar views exist before updateBottomBar is used.
			adapter.setState(adapterConfig);
			listView.setAdapter(adapter);
			initBottomBar();
			initPopupMenu();
		}
	}

	/**
	 * 时间离现在的间隔
	 * */
	public String formatTimeAgo(long timeStamp) {
		// timeStamp is in seconds and the device clock is corrected by the stored adjustment. A
		// negative interval, such as a time in the future, falls under "just now". Months count as
		// 30 days and years as 360 days. For example, 7200 s gives "2 hours ago" and 40 days gives
		// "1 month ago".
		long intervalSecond = (System.currentTimeMillis()
				+ TimeAdjustStore.getAdjustTime(this) - timeStamp * 1000) / 1000;
		if (intervalSecond < 60)
			return "刚刚";
		if (intervalSecond < 3600)
			return String.valueOf(intervalSecond / 60) + "分钟前";
		if (intervalSecond < 86400)
			return String.valueOf(intervalSecond / 60 / 60) + "小时前";
		if (intervalSecond < 30 * 86400)
			return String.valueOf(intervalSecond / 60 / 60 / 24) + "天前";
		if (intervalSecond < 12 * 30 * 86400)
			return String.valueOf(intervalSecond / 60 / 60 / 24 / 30) + "月前";
		return String.valueOf(intervalSecond / 60 / 60 / 24 / 30 / 12) + "年前";
	}

	public void loadIntentExtras() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// SHOWNEARBY selects the adapter mode; any value other than 1 or 2, including a
			// missing one that reads as 0, becomes 1 further down.
			adapterConfig.mode = bundle.getInt("SHOWNEARBY");
		}
		boolean hotPush = intent.getBooleanExtra("replyinfo_from_hot", false);
		boolean nearPush = intent
				.getBooleanExtra("replyinfo_from_near", false);
		this.jumpFloor = intent.getIntExtra("jumpfloor", 0);
		if (hotPush) {
			com.c.a.e.a(this, new UserApi(this).getUserNumber());
			com.c.a.e.e(this, "hotpush");
		}
		if (nearPush) {
			com.c.a.e.a(this, new UserApi(this).getUserNumber());
			com.c.a.e.e(this, "nearpush");
		}
		if (adapterConfig.mode != 1
				&& adapterConfig.mode != 2) {
			adapterConfig.mode = 1;
		}
		if (bundle != null) {
			// The parcelable list's first element is itself a list, and that list's first HomeItem
			// fills topicInfo.
			ArrayList currentItemList = bundle
					.getParcelableArrayList("com.dalmelia.replyinfo_topiclist");
			if (currentItemList != null) {
				ArrayList targetList = (ArrayList) currentItemList.get(0);
				if (targetList != null && targetList.size() > 0) {
					HomeItem tmp = (HomeItem) targetList.get(0);
					if (tmp != null) {
						homeItemHelper.fillChildFromHomeItem(this.topicInfo,
								true, tmp);
					}
				}
			}
		}

		// The topic is built from loose extras only when the parcelable list gave no pid. The
		// other fields are read only when a big image URL is present, and such topics get
		// mediaType 1.
		if (this.topicInfo.pid == 0) {
			this.topicInfo.pid = intent.getIntExtra("replyinfo_pid", 0);
			this.topicInfo.bigUrl = intent.getStringExtra("replyinfo_big_url");
			if (topicInfo.bigUrl != null && topicInfo.bigUrl.length() > 0) {
				this.hasImageUrl = true;
				this.topicInfo.uid = intent
						.getStringExtra("replyinfo_userid");
				this.topicInfo.content = intent
						.getStringExtra("replyinfo_content");
				this.topicInfo.nickname = intent
						.getStringExtra("replyinfo_nickname");
				this.topicInfo.headUrl = intent
						.getStringExtra("replyinfo_head_url");
				this.topicInfo.time = intent.getLongExtra("replyinfo_time", 0L);
			}
			// A topic that still has no pid cannot be loaded, so the page leaves through
			// exitActivity.
			if (this.topicInfo.pid == 0) {
				exitActivity();
				return;
			}
			this.topicInfo.mediaType = 1;
		}
		// Restores a cached page for the same pid. The larger reply count wins, so fresher counts
		// from the intent are not lost before topicInfo is replaced by the cached head item.
		ReplyItemGroup tmpGroup = CommonUtils
				.findRecent(this.topicInfo.pid);
		if (tmpGroup != null) {
			if (tmpGroup.headItem != null
					&& tmpGroup.headItem.pid == this.topicInfo.pid) {
				if (this.topicInfo.replyCount > tmpGroup.headItem.replyCount) {
					tmpGroup.headItem.replyCount = this.topicInfo.replyCount;
					tmpGroup.headItem.likeCount = this.topicInfo.likeCount;
				}
				this.topicInfo = tmpGroup.headItem;
				// The saved rows are used only when no explicit jump floor was given; jumpFloor
				// and jumpPosition then take the saved list position and pixel offset written by
				// saveReplyState.
				if (this.jumpFloor == 0) {
					this.jumpFloor = tmpGroup.replyCount;
					this.jumpPosition = tmpGroup.likeCount;
					items.clear();
					floorIds.clear();
					// These become the very list objects stored in the cache, not copies.
					items = tmpGroup.replies;
					floorIds = tmpGroup.replyIds;
					likeUsers = tmpGroup.names;
					int tmpNum = items.size();
					// The sentinel fields are re-pointed at the restored objects because rows are
					// located by identity. The scan stops at the floor header, since the sentinels
					// come before it.
					for (int i = 0; i < tmpNum; i++) {
						struReplyItem tmpItem = items.get(i);
						if (tmpItem.type == 1) {
							this.topItem = tmpItem;
						} else if (tmpItem.type == 2) {
							this.nearbyItem = tmpItem;
						} else if (tmpItem.type == 5) {
							this.floorSeparatorItem = tmpItem;
						} else if (tmpItem.type == 3) {
							this.commentItem = tmpItem;
						} else if (tmpItem.type == 4) {
							this.floorHeaderItem = tmpItem;
							break;
						}
					}
				}
			}
		}
	}

	public void showLikeMenu(int postId, int position) {
		int[] offset = new int[2];
		// The like animation starts at the like counter's screen position before the request is
		// sent.
		likeNumView.getLocationOnScreen(offset);
		CommonUtils.showLikeAnimation((RelativeLayout) findViewById(R.id.layout_main),
				this, handler, offset[0], offset[1], 5);
		new PraiseLoadTask(handler, this, postId, 0).execute("POST");
	}

	public void sendCommentLike(int pid, int action, int type) {
		new ShareContentTask(handler, this, pid, action, type).execute("POST");
	}

	public void updateLikeState(int postId, int replyId, int likeCount, boolean isLike) {
		boolean modified = false;
		int floorTag = 0;
		// First pass: look through the run of type-0 rows right after the separator for postId and
		// record its index in floorTag. praised is set to 0 when isLike is true and to 1
		// otherwise, and praise takes likeCount.
		int tmpPos = items.indexOf(floorSeparatorItem);
		if (tmpPos != -1) {
			tmpPos = tmpPos + 1;
			for (int i = tmpPos; i < items.size(); i++) {
				struReplyItem tmp = items.get(i);
				if (tmp.type != 0) {
					break;
				}
				if (tmp.rid == postId) {
					if (isLike) {
						tmp.praised = 0;
					} else {
						tmp.praised = 1;
					}
					if (tmp.praise != likeCount) {
						tmp.praise = likeCount;
						modified = true;
					}
					floorTag = i;
					break;
				}
			}
		}
		// A post that is not a loaded floor only needs a redraw. Otherwise, when replyId equals
		// floorTag the same post also appears further down as a floor, and the second loop finds
		// that copy. For example, a match at index 4 with replyId 4 is copied to the floor row
		// found at index 12.
		if (!floorIds.contains(postId)) {
			if (modified) {
				adapter.notifyDataSetChanged();
			}
		} else {
			if (replyId == floorTag) {
				int tmpNum = items.size();
				for (int i = floorTag + 1; i < tmpNum; i++) {
					struReplyItem tmp = items.get(i);
					if (tmp.type == 0
							&& tmp.rid == postId) {
						if (isLike) {
							tmp.praised = 0;
						} else {
							tmp.praised = 1;
						}
						if (tmp.praise != likeCount) {
							tmp.praise = likeCount;
							modified = true;
						}
						if (modified) {
							adapter.notifyDataSetChanged();
						}
						return;
					}
				}
			} else {
				// Otherwise replyId is used directly as a row index, and the update applies only
				// if that row holds postId.
				if (replyId < items.size()) {
					struReplyItem tmp = items.get(replyId);
					if (tmp.rid == postId) {
						if (isLike) {
							tmp.praised = 0;
						} else {
							tmp.praised = 1;
						}
						if (tmp.praise != likeCount) {
							tmp.praise = likeCount;
							modified = true;
						}
						if (modified) {
							adapter.notifyDataSetChanged();
						}
						return;
					}
				}
			}
			if (modified) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onLikeResult(int postId, int replyId, boolean isUnlike) {
		boolean modified = false;
		// Called when a like or unlike request failed; the toast and the row rollback depend on
		// isUnlike.
		if (isUnlike) {
			Toast.makeText(this, "取消失败，网络不给力~", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "喜欢失败，网络不给力~", Toast.LENGTH_SHORT).show();
		}
		int likeNum = 0;
		if (replyId < items.size()) {
			struReplyItem tmp = items.get(replyId);
			if (tmp.rid != postId) {
				return;
			}
			// Rolls the optimistic change back. For example, a failed like on a row showing 5 sets
			// praised to 0 and praise to 4.
			if (isUnlike) {
				tmp.praised = 1;
				tmp.praise = tmp.praise + 1;
			} else {
				tmp.praised = 0;
				tmp.praise = tmp.praise - 1;
			}
			likeNum = tmp.praise;
			modified = true;
		}
		int count = 0;
		int tmpNum = items.size();
		// The rolled-back count is copied to rows with the same rid. The loop stops after the
		// second match, or after a match at index 10 or beyond.
		for (int i = 0; i < tmpNum; i++) {
			struReplyItem tmp = items.get(i);
			if (tmp.type == 0 && tmp.rid == postId) {
				count++;
				if (isUnlike) {
					tmp.praised = 1;
				} else {
					tmp.praised = 0;
				}
				tmp.praise = likeNum;
				modified = true;
				if (i >= 10 || count == 2) {
					break;
				}
			}
		}
		if (modified) {
			adapter.notifyDataSetChanged();
		}
	}

	public void showEditFragment(int ownerId, String text) {
		// The fragment is created and added once, and later calls only update its arguments and
		// show it again. commitAllowingStateLoss keeps a commit made after the state was saved
		// from throwing.
		if (this.editFragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			this.editFragment = EditFragment.newInstance(this.topicInfo.pid,
					ownerId, text, this.handler);
			transaction.add(R.id.editfragment, this.editFragment);
			transaction.commitAllowingStateLoss();
		} else {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			this.editFragment.updateArgs(this.topicInfo.pid,
					ownerId, text, this.handler);
			transaction.show(this.editFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	public void sendReply(int ownerId, String content, double Latitude,
			double Longitude) {
		if (topicInfo != null && topicInfo.pid > 0) {
			// An ownerId of 0 is a reply to the topic itself; any other value replies to a
			// comment.
			if (ownerId == 0) {
				com.c.a.e.e(this, "reply_topic");
			} else {
				com.c.a.e.e(this, "reply_comment");
			}
			if (Latitude <= 0.001 || Longitude < 0.001) {
				com.c.a.e.e(this, "reply_location_mars");
			} else {
				com.c.a.e.e(this, "reply_location_real");
			}
			UserApi api = new UserApi(this);
			// topicInfo.uid must be non-null at this point.
			if (this.topicInfo.uid.equals(api.getUserNumber())) {
				com.c.a.e.e(this, "reply_comment_owner");
			}
			new ReplySubmitTask(handler, this, topicInfo.pid, ownerId, content,
					Latitude, Longitude).execute("post");
		}
	}

	@Override
	public void onItemChanged(int currentPos, boolean res) {
		if (adapter != null) {
			adapter.setShowLookSrc(res);
		}
	}

	public void showShareDialog(Context context) {
		ShareDialog dialog = new ShareDialog(context,
				new ShareClickListener2(this));
		dialog.show();
	}

	public void shareBitmapToWeibo(Bitmap bitmap) {
		// A share needs a non-empty shareInfo.url. Without the Weibo client only a toast is shown,
		// and without a URL the share-failed toast (code 6) is shown.
		if (shareInfo != null && shareInfo.url != null
				&& shareInfo.url.length() > 0 && shareInfo.url.length() != 0) {
			if (WeiboShareHelper.getInstance().isWeiboInstalled()) {
				WeiboShareHelper.getInstance().registerApp();
				WeiboShareContent shareObj = new WeiboShareContent();
				shareObj.imageUrl = shareInfo.imageUrl;
				shareObj.content = shareInfo.content;
				shareObj.title = shareObj.content;
				shareObj.text = topicInfo.content;
				shareObj.defaultBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.share_icon);
				shareObj.bitmap = bitmap;
				// A null bitmap is replaced by the bundled share icon.
				if (shareObj.bitmap == null) {
					shareObj.bitmap = shareObj.defaultBitmap;
				}
				WeiboShareHelper.getInstance().share(shareObj);
			} else {
				Toast.makeText(MyApplication.getInstance(), "未安装微博客户端或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
			}
		} else {
			showToast(6);
		}
	}

	public void updateBottomBar(ItemChildNew info) {
		// A null topic shows the placeholder texts "unknown", "like" and "reply" and hides the
		// title.
		if (info == null) {
			if (titleTextView != null) {
				titleTextView.setText("未知");
			}
			if (likeNumView != null) {
				likeNumView.setText("喜欢");
			}
			if (replyNumView != null) {
				replyNumView.setText("回复");
			}
			if (titleTextView != null && titleIconView != null) {
				titleTextView.setVisibility(View.INVISIBLE);
				titleIconView.setVisibility(View.INVISIBLE);
			}
		} else {
			// This branch uses titleTextView, titleIconView and imgTextView directly, so
			// initBottomBar must have set them first.
			if (info.title == null || info.title.length() == 0) {
				titleTextView.setVisibility(View.INVISIBLE);
				titleIconView.setVisibility(View.INVISIBLE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				titleIconView.setVisibility(View.VISIBLE);
				titleTextView.setText(info.title);
			}
			if (likeNumView != null) {
				// Counts of 0 show the labels "like" and "reply" instead of numbers.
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
			// chatStatus 0 shows the chat icon, and onClick then opens the chat directly; any
			// other value shows the door icon.
			if (info.chatStatus == 0) {
				imgTextView.setBackgroundResource(R.drawable.detail_btn_chat);
			} else {
				imgTextView.setBackgroundResource(R.drawable.detail_btn_door);
			}
		}
	}

	public void appendReply(struReplyItem item) {
		// Takes a newly posted reply, but only if its floor is beyond lastFloor and its rid is not
		// loaded yet.
		if (item != null	&& item.floor > lastFloor && !floorIds.contains(item.rid)) {
			// A floor right after the tail, or more than 20 beyond it, is appended here; anything
			// in between reloads from lastFloor instead. For example, with lastFloor 10, floor 11
			// is appended directly, floor 15 triggers onItemRemoved(30), and floor 40 adds a
			// placeholder for 11..39 and then the reply.
			if (item.floor > lastFloor + 20 || item.floor <= lastFloor + 1) {
				// With no floors loaded, removeFloorPlaceholder trims the tail rows and sets
				// lastFloor to 0 before the header is added. A first reply at floor 25 therefore
				// gets a placeholder for 1..24.
				if (floorIds.size() == 0) {
					this.removeFloorPlaceholder();
					this.items.add(this.floorHeaderItem);
				}
				if (item.floor > lastFloor + 1) {
					struReplyItem placeholder = new struReplyItem();
					placeholder.type = 6;
					placeholder.startFloor = lastFloor + 1;
					placeholder.rid = item.floor - 1;
					items.add(placeholder);
				}
				this.items.add(item);
				floorIds.add(item.rid);
				this.lastFloor = item.floor;
				adapter.notifyDataSetChanged();
				// Scrolls to the new row and queues the delayed refresh.
				listView.setSelection(this.items.size());
				this.scheduleRefresh();
			} else {
				this.onItemRemoved(30);
			}
			// The "reply succeeded" toast appears both when the row is appended and when a reload
			// is started.
			Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void showLoadingDialog(Integer postId) {
		userDialogSecond = new LoadingDialog(this, postId,
				new ReplyinfoCloseListener(this));
		userDialogSecond.setCancelable(true);
		userDialogSecond.setCanceledOnTouchOutside(false);
		userDialogSecond.show();
	}

	public void sendFlower(String targetId, int postId) {
		// A null or empty target id shows the flower-failed toast (code 3) and sends nothing.
		if (targetId != null && targetId.length() != 0) {
			com.c.a.e.e(this, "flower");
			new FlowerSendTask(handler, this, targetId, postId)
					.execute("POST");
		} else {
			showToast(3);
		}
	}

	public void scheduleFlower(String userId, boolean isChat, final int postId) {
		if (userId != null && userId.length() != 0) {
			// Integer.valueOf throws NumberFormatException on a non-numeric id.
			final int intValue = Integer.valueOf(userId);
			if (isChat) {
				showUserDialog(Integer.valueOf(userId));
			}
			// The flower request runs 700 ms later on the handler, after the optional user dialog
			// has been shown.
			this.delayedTask = new DelayedPostRunnable3(this, intValue, postId);
			this.handler.postDelayed(delayedTask, 700L);
		}
	}

	public void updateLikeUsers(ArrayList<String> users) {
		if (users == null || users.size() == 0) {
			return;
		}
		// A list whose first name matches the current first name is treated as unchanged and
		// ignored.
		String firstId = users.get(0);
		if (this.likeUsers != null && this.likeUsers.size() > 0) {
			if (firstId.equals(this.likeUsers.get(0))) {
				return;
			}
		}

		this.likeUsers = users;
		this.adapter.setLikeUserNames(users, false);
		this.addCommentItem();

		// The like count only grows to match the number of names; it is never lowered here.
		if (users.size() > this.topicInfo.likeCount) {
			this.topicInfo.likeCount = users.size();
			this.updateBottomBar(this.topicInfo);
		}

		if (this.items.contains(this.commentItem)) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public void addFloorItems(ArrayList<struReplyItem> list,
			int startFloor, int endFloor) {
		if (list == null || list.size() == 0) {
			return;
		}
		// Trims every row back to the top, nearby or likers rows and resets floorIds and lastFloor
		// before rebuilding the floor list.
		this.removeFloorPlaceholder();
		if (!items.contains(floorHeaderItem)) {
			items.add(floorHeaderItem);
		}
		int size = list.size();
		// Floors before startFloor get one placeholder. For example, startFloor 31 gives a
		// placeholder for 1..30, and startFloor 1 gives none.
		int endPid = startFloor - 1;
		struReplyItem placeholder = new struReplyItem();
		placeholder.type = 6;
		placeholder.startFloor = 1;
		placeholder.rid = endPid;
		if (endPid >= 1) {
			items.add(placeholder);
		}
		for (int i = 0; i < size; i++) {
			struReplyItem tmp = list.get(i);
			// The jump floor's row is highlighted, and jumpPosition is set to one more than the
			// index the row will take.
			if (jumpFloor > 0 && tmp.floor == jumpFloor) {
				jumpPosition = this.items.size() + 1;
				tmp.highlight = 1;
				jumpFloorId = tmp.rid;
			}
			if (!floorIds.contains(tmp.rid)) {
				items.add(tmp);
				floorIds.add(tmp.rid);
			}
		}
	}

	/*
	 * 操作Items:批量添加和增量移除
	 */
	public void applyFloorUpdate(ArrayList<struReplyItem> list1,
			ArrayList<struReplyItem> list2, int start, int end) {
		// end 0 with a positive start cuts the tail: reply rows above start and placeholders
		// ending above start are dropped, and lastFloor becomes start. end 0 with start 0 or below
		// changes nothing.
		if (end == 0) {
			if (start > 0) {
				for (int i = 0; i < items.size(); i++) {
					struReplyItem tmpItem = items.get(i);
					if (tmpItem.type == 0) {
						if (tmpItem.floor > start) {
							items.remove(tmpItem);
							int index = this.floorIds.indexOf(tmpItem.rid);
							if (index != -1) {
								this.floorIds.remove(index);
							}
							// The index steps back after each removal so the row that shifted into
							// this slot is not skipped.
							i--;
						}
					} else if (tmpItem.type == 6) {
						if (tmpItem.rid > start) {
							items.remove(tmpItem);
							i--;
						}
					}
				}
				lastFloor = start;
				return;
			}
		} else {
			int num1 = 0;
			if (list1 != null) {
				num1 = list1.size();
			}
			// With no floors loaded, the bottom tip and the empty row are removed before new rows
			// arrive.
			if (floorIds.size() == 0) {
				removeTopItems();
			}
			// list2 holds the rows shown after the separator. They are appended when no floors
			// exist; otherwise they go after the leading top and nearby rows, or replace the
			// existing run of type-0 rows after the separator.
			if (list2 != null && list2.size() > 0) {
				if (floorIds.size() == 0) {
					if (!items.contains(floorSeparatorItem)) {
						this.items.add(floorSeparatorItem);
					}
					for (int i = 0; i < list2.size(); i++) {
						items.add(list2.get(i));
					}
				} else {
					int tmpIndex = items.indexOf(floorSeparatorItem);
					if (tmpIndex == -1) {
						for (int i = 0; i < items.size(); i++) {
							struReplyItem tmpItem = items.get(i);
							if (tmpItem.type == 1
									|| tmpItem.type == 2) {
							} else {
								tmpIndex = i;
								break;
							}
						}

						items.add(tmpIndex, floorSeparatorItem);
						tmpIndex = tmpIndex + 1;
						for (int i = 0; i < list2.size(); i++) {
							items.add(tmpIndex, list2.get(i));
							tmpIndex += 1;
						}
					} else {
						int insertIndex = tmpIndex + 1;
						while (insertIndex < this.items.size()) {
							struReplyItem tmpItem = items.get(insertIndex);
							if (tmpItem.type != 0) {
								break;
							}
							items.remove(tmpItem);
						}
						if (insertIndex == items.size() && insertIndex > 0) {
							insertIndex--;
						}
						for (int i = 0; i < list2.size(); i++) {
							items.add(insertIndex, list2.get(i));
							insertIndex += 1;
						}
					}
				}
			} else if (start == 0) {
				// An empty list2 with start 0 removes the separator and the run of type-0 rows
				// that follows it.
				int tmpIndex = items.indexOf(floorSeparatorItem);
				if (tmpIndex != -1) {
					while (tmpIndex < items.size()) {
						struReplyItem tmpItem = items.get(tmpIndex);
						if (tmpItem.type == 0
								|| tmpItem.type == 5) {
							items.remove(tmpItem);
						} else {
							break;
						}
					}
				}
			}
			// 接下来计算楼层空洞的变化
			if (list1 == null || list1.size() == 0) {
				// With no new floors, only the placeholders covered by start..end are trimmed. For
				// example, with a gap of 11..30: range 5..40 removes it, range 5..20 shrinks it to
				// 21..30, and range 15..40 shrinks it to 11..14.
				for (int i = 0; i < items.size(); i++) {
					struReplyItem tmpItem = items.get(i);
					if (tmpItem == null || tmpItem.floor > end) {
						// 1.此次更新无效
						break;
					} else if (tmpItem.type == 6) {// 3.处理楼层空白
						if (start < tmpItem.startFloor) {
							if (end >= tmpItem.startFloor) {
								if (end > tmpItem.rid) {
									// 3.1空洞完全覆盖原空洞 <start...m,start,end,l,end...>
									items.remove(tmpItem);
									i--;
								} else {
									// 3.2只覆盖其中一部分那么要收缩空洞 <start...end,m,l>
									tmpItem.startFloor = end + 1;
									break;
								}
							} else {
								// 3.3空洞区间无效
								break;
							}
						} else if (start > tmpItem.rid) {
							// 3.4不在此空洞区间内
						} else if (end >= tmpItem.rid) {
							// 3.5只覆盖其中一部分，那么要收缩空洞 <m,start,l,end,...>
							tmpItem.rid = start - 1;
							// A placeholder whose end now falls before its start covers no floors
							// and is dropped.
							if (tmpItem.rid < tmpItem.startFloor) {
								items.remove(tmpItem);
								i--;
							}
						} else {
							// 产生了空洞分裂，不太可能发生
						}
					}
				}
				return;
			} else if (floorIds.size() == 0
					|| (lastFloor > 0 && start <= lastFloor && end > lastFloor)) {
				// This is the path for a first load, or for a window that overlaps the tail (start
				// at or below lastFloor, end beyond it). Rows past start are cut and list1 is
				// appended. For example, with lastFloor 40 and a window of 35..60, floors 36..40
				// are replaced.
				if (!items.contains(floorHeaderItem) && this.floorIds.size() == 0) {
					items.add(floorHeaderItem);
				}
				int insertIndex = items.indexOf(floorHeaderItem);
				// The cut point is the first reply above start, or the first placeholder beginning
				// at start or later. A placeholder that straddles start is trimmed to end at
				// start-1 and kept.
				if (start <= lastFloor && insertIndex >= 0) {
					int chaIndex = 0;
					for (int i = insertIndex; i < items.size(); i++) {
						struReplyItem tmpItem = items.get(i);
						if (tmpItem.type == 0) {
							if (tmpItem.floor > start) {
								chaIndex = i;
								break;
							}
						} else if (tmpItem.type == 6) {
							if (tmpItem.startFloor >= start) {
								chaIndex = i;
								break;
							}
							if (tmpItem.rid >= start) {
								tmpItem.rid = start - 1;
								chaIndex = i + 1;
								break;
							}
						}
					}
					if (chaIndex > 0) {
						while (items.size() > chaIndex) {
							struReplyItem tmpItem = items.get(chaIndex);
							if (tmpItem.type == 0) {
								if (floorIds.contains(tmpItem.rid)) {
									int index = floorIds.indexOf(tmpItem.rid);
									if (index != -1) {
										floorIds.remove(index);
									}
								}
								items.remove(tmpItem);
							} else if (tmpItem.type == 6) {
								items.remove(tmpItem);
							}
						}
					}
				}
				// Rows whose rid is already loaded are skipped; the jump floor is marked as in
				// addFloorItems.
				for (int i = 0; i < num1; i++) {
					struReplyItem tmp = list1.get(i);
					if (jumpFloor > 0 && tmp.floor == jumpFloor) {
						jumpPosition = this.items.size() + 1;
						tmp.highlight = 1;
						jumpFloorId = tmp.rid;
					}
					if (!floorIds.contains(tmp.rid)) {
						items.add(tmp);
						floorIds.add(tmp.rid);
					}
				}
				return;
			}
			// Otherwise each list1 row is merged in floor order from the header onwards, and
			// `start` is reused to hold the floor of the previous list1 row.
			int insertIndex = items.indexOf(floorHeaderItem);
			if (insertIndex != -1) {
				for (int fi = 0; fi < num1; fi++) {
					struReplyItem itTmp = list1.get(fi);
					if (!floorIds.contains(itTmp.rid)) {
						int tmpNum = items.size();
						start = itTmp.floor;
						for (int i = insertIndex; i < tmpNum; i++) {
							struReplyItem tmpItem = items.get(i);
							// A new row whose floor falls inside a placeholder is inserted before
							// that placeholder. The placeholder is dropped when isFloorInRange
							// reports true, and otherwise begins after the row's floor. For
							// example, with a gap of 11..30 and a row at floor 12, end 40 drops
							// the gap, while end 20 leaves 13..30.
							if (tmpItem.type == 6) {
								int startTmp = tmpItem.startFloor;
								int endTmp = tmpItem.rid;
								if (startTmp <= itTmp.floor && endTmp >= itTmp.floor) {
									insertIndex++;
									if (!this.floorIds.contains(itTmp.rid)) {
										this.items.add(i, itTmp);
										this.floorIds.add(itTmp.rid);
									}
									if (isFloorInRange(itTmp.floor, startTmp, endTmp, end)) {// 空洞已被完整覆盖
										items.remove(tmpItem);
										break;
									}
									tmpItem.startFloor = itTmp.floor + 1;
									if (tmpItem.startFloor > tmpItem.rid) {
										items.remove(tmpItem);
									}
									break;
								}
							} else if (tmpItem.type == 0 && itTmp.floor <= tmpItem.floor) {
								// Otherwise the row goes in front of the first loaded reply whose
								// floor is the same or higher.
								if (!this.floorIds.contains(itTmp.rid)) {
									this.items.add(i, itTmp);
									this.floorIds.add(itTmp.rid);
								}
								insertIndex = i + 1;
								break;
							}
						}
					} else {
						// For a row that is already loaded, a jump of more than one floor from the
						// previous row drops the loaded replies between them and trims the
						// placeholders that start inside that span.
						if (itTmp.floor - start > 1) {// 前面插入空行
							for (int i = 0; i < items.size(); i++) {
								struReplyItem tmpItem = items.get(i);
								if (tmpItem.type == 0) {
									if (tmpItem.floor > start && tmpItem.floor < itTmp.floor) {
										items.remove(tmpItem);
										int index = floorIds.indexOf(tmpItem.rid);
										if (index != -1) {
											floorIds.remove(index);
										}
										i--;
									} else if (tmpItem.floor > itTmp.floor) {
										break;
									}
								} else if (tmpItem.type == 6 && tmpItem.startFloor > start) {
									if (tmpItem.startFloor > itTmp.floor) {
										break;
									}
									if (tmpItem.rid <= itTmp.floor) {
										items.remove(tmpItem);
										i--;
									} else {
										tmpItem.startFloor = start + 1;
									}
								}
							}
						}
						start = itTmp.floor;
					}
				}
			}
		}
	}

	public void addLikeUser(boolean isAdd) {
		// Only a topic with a non-empty uid is updated.
		if (topicInfo == null || topicInfo.uid.length() <= 0) {
			return;
		}
		if (isAdd) {
			UserApi userApi = new UserApi(this);
			// Falls back to the user number when the account has no nickname. The name goes first
			// in both the comma-joined likeUserIds and likeUsers, so the newest liker is listed
			// first.
			String nickName = userApi.getNickname();
			if (nickName == null || nickName.length() <= 0) {
				nickName = userApi.getUserNumber();
			}
			if (topicInfo.likeUserIds == null
					|| topicInfo.likeUserIds.length() == 0) {
				topicInfo.likeUserIds = nickName;
			} else {
				topicInfo.likeUserIds = nickName + ","
						+ topicInfo.likeUserIds;
			}
			if (this.likeUsers == null) {
				this.likeUsers = new ArrayList<String>();
				this.likeUsers.add(nickName);
			} else {
				this.likeUsers.add(0, nickName);
			}
			this.adapter.setLikeUserNames(likeUsers, true);
			this.addCommentItem();
		}
		// Redraws only when the likers row is in the list.
		if (this.items.contains(this.commentItem)) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public boolean isFloorInRange(int target, int start, int min, int max) {
		// Returns false only when both target and max are below min. For example, (12, 11, 30, 20)
		// gives false and (12, 11, 30, 40) gives true.
		if (target < min && max < min) {
			return false;
		}
		return true;
	}

	/*
	 * Utilities
	 */
	public boolean isNotEmpty(String str) {
		// True only for a string with at least one character.
		return str != null && str.length() > 0;
	}

	public boolean shareToWeChat(String path, boolean isToFriendTemp) {
		boolean res = false;
		// Returns true whenever a path and shareInfo exist, even if the share itself fails.
		if (path != null	&& this.shareInfo != null) {
			res = true;
			ImageLoader2 loader = CommonUtils.getImageLoader();
			// The thumbnail comes from the local image cache by path and falls back to the bundled
			// share icon.
			Bitmap thumbBitmap = loader.loadLocalBitmap(path);
			if (thumbBitmap == null) {
				thumbBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_icon);
			}
			// Video topics (mediaType 3) get a title that mentions a video.
			if(topicInfo.mediaType == 3){
				WXShareHelper.shareWebpage(this,
					this.shareInfo.imageUrl, thumbBitmap, "刚发现一条微密视频很精彩，快来看看！",
					this.shareInfo.content, isToFriendTemp);
			}else{
					WXShareHelper.shareWebpage(this,
					this.shareInfo.imageUrl, thumbBitmap, "刚发现一条微密很精彩，快来看看！",
					this.shareInfo.content, isToFriendTemp);
			}
			// performShare passes true from case 1205 and false from case 1204; each value records
			// its own event.
			if (isToFriendTemp) {
				recordEvent(DalmeliaConstants.shareFriend);
			} else {
				recordEvent(DalmeliaConstants.shareWeixin);
			}
		}
		return res;
	}

	@Override
	public int getItemKind(int req) {
		// Starts the 3-second refresh timer, and in adapter load state 9 reports failure 8 before
		// reloading the topic and its replies.
		startRefreshTimer();
		if (this.adapter.getLoadState() == 9) {
			this.adapter.onFailure(8);
		}
		this.reloadTopic();
		return 0;
	}

	@Override
	public void onRefresh() {
		// Routes through exitActivity so the task-root check and the state save both run.
		this.exitActivity();
	}

	public void showSendingDialog(int pid, int ownerId) {
		// The dialog gets a callback on this activity, and it cannot be dismissed by a touch
		// outside it.
		sendingDialog = new LoadingDialog2(this, pid, ownerId,
				new ActivityRefreshCallback(this));
		sendingDialog.setCancelable(true);
		sendingDialog.setCanceledOnTouchOutside(false);
		sendingDialog.show();
	}

	@Override
	public void onScrollStart(int pos, boolean isUP) {
	}

	/**
	 * Both directions switch at list position 5.
	 */
	@Override
	public void onScrollEnd(int pos, boolean isUP) {
		// Scrolling down shows the panel only below position 5 and otherwise leaves it as it was.
		// Scrolling up shows the list below position 5 and hides it at 5 or more; for example,
		// position 7 while scrolling up hides it.
		if (!isUP) {
			if (pos < 5) {
				adapter.setPanelVisibility(View.VISIBLE);
			}
		} else {
			if (pos < 5) {
				adapter.setListVisibility(View.VISIBLE);
			} else {
				adapter.setListVisibility(View.INVISIBLE);
			}
		}
	}

	public void showSavePicDialog(Context context) {
		SavePicDialog dialog = new SavePicDialog(context,
				new PictureModeClickListener2(this));
		dialog.show();
		// The dialog's title is set to the "cancel" text after it is shown.
		dialog.setTitle("取消");
	}

	public void showUserDialog(Integer pid) {
		userDialog = new LoadingDialog(this, pid,
				new TaskDismissCallback(this));
		userDialog.setCancelable(true);
		userDialog.setCanceledOnTouchOutside(false);
		userDialog.show();
	}

	public void scheduleFlowerSend(String userId) {
		// Used when a topic with a non-zero chatStatus is chatted without permission. It shows a
		// loading dialog and runs PostReloadRunnable 700 ms later; an empty id shows the
		// chat-failed toast (code 5).
		if (userId != null && userId.length() != 0) {
			int intValue = Integer.valueOf(userId);
			showLoadingDialog(Integer.valueOf(userId));
			delayedFlowerTask = new PostReloadRunnable(this, intValue);
			handler.postDelayed(delayedFlowerTask, 700L);
		} else {
			showToast(5);
		}
	}

	@Override
	public void onItemRemoved(int action) {
		// Action 30 comes from appendReply and loads the floors after lastFloor with mode 30.
		if (action == 30) {
			this.loadReplies(30, this.lastFloor);
		} else if (this.jumpFloor > 0) {
			if (floorIds.size() == 0) {
				listView.setFooterMargin(3);
			}
			this.loadReplies(2, this.jumpFloor - 10 > 0 ? this.jumpFloor - 10
					: 0);
		} else {
			long currentTime = System.currentTimeMillis();
			// Action -20 forces the reload; otherwise a reload runs only after 10 seconds have
			// passed since the last one. Footer margin 3 is used when no floors are loaded, and 2
			// otherwise.
			if (action == -20 || currentTime - lastRefreshTime > 10000L) {
				lastRefreshTime = currentTime;
				if (floorIds.size() == 0) {
					listView.setFooterMargin(3);
				} else {
					listView.setFooterMargin(2);
				}
				this.loadReplies(2, this.lastFloor);
			} else {
				// A throttled call only resets the list, and queues the delayed refresh when
				// floors exist.
				if (floorIds.size() == 0) {
					listView.setFooterMargin(3);
				} else {
					this.scheduleRefresh();
				}
				this.refreshListView();
			}
		}
	}

	public void initData() {
		// The sentinel rows are created once here, and every later method finds them by identity,
		// so they must not be replaced with new objects.
		this.items = new ArrayList<struReplyItem>();
		floorIds = new ArrayList<Integer>();
		this.bottomTipItem = new struReplyItem();
		this.bottomTipItem.type = 8;
		this.emptyItem = new struReplyItem();
		this.emptyItem.type = 7;

		this.floorHeaderItem = new struReplyItem();
		this.floorHeaderItem.type = 4;
		this.floorSeparatorItem = new struReplyItem();
		this.floorSeparatorItem.type = 5;

		this.topItem = new struReplyItem();
		this.topItem.type = 1;
		nearbyItem = new struReplyItem();
		nearbyItem.type = 2;
		commentItem = new struReplyItem();
		commentItem.type = 3;
		topicInfo = new ItemChildNew();
		imageLoader = CommonUtils.getImageLoader();
		shareInfo = new ShareInfo();
		adapterConfig = new ViewConfig();
	}

	@Override
	public void onItemClicked(int position) {
	}

	public void loadReplies(int loadMode, int startPid) {
		// Nothing loads until the topic has a positive pid. startPid is the floor to continue
		// from, and loadMode selects the request kind.
		if (topicInfo != null && topicInfo.pid > 0) {
			new ReplyListLoadTask(handler, this, topicInfo.pid, startPid,
					loadMode).execute("post");
		}
	}

	public void shareQq(String path) {
		Bundle params = new Bundle();
		if(topicInfo.mediaType == 3){
			params.putString("title","刚发现一条微密视频很精彩，快来看看！");
		}else{
			params.putString("title","刚发现一条微密很精彩，快来看看！");
		}
		// The link is the share page URL and the image is the local path if given, otherwise
		// shareInfo.url.
		params.putString("targetUrl", this.shareInfo.imageUrl);
		params.putString("summary", this.shareInfo.content);
		if (path != null && path.length() != 0) {
			params.putString("imageUrl", path);
		} else {
			params.putString("imageUrl", shareInfo.url);
		}
		params.putString("appName", "微密");
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		this.recordEvent(DalmeliaConstants.shareQq);
		QqShareHelper.shareToQq(params, this, path);
	}

	public void initBottomBar() {
		this.bottomTipLayout = findViewById(R.id.layout_bottom_tip);
		this.bottomTipFlowerLayout = findViewById(R.id.layout_bottom_tip_flower);
		UserApi userApi = new UserApi(this);
		// Accounts with the flower feature get the flower variant of the bar. The shared fields
		// such as likeNumView then point into whichever variant is visible, and only that variant
		// wires flowerLayout.
		if (userApi.hasFlower()) {
			bottomTipFlowerLayout.setVisibility(View.VISIBLE);
			bottomTipLayout.setVisibility(View.INVISIBLE);
			likeNumView = (TextView) findViewById(R.id.tv_like_num_flower);
			replyNumView = (TextView) findViewById(R.id.tv_reply_num_flower);
			middleLayout = findViewById(R.id.layout_middle_flower);
			rightLayout = findViewById(R.id.layout_bottom_tip_right_flower);
			leftLayout = findViewById(R.id.layout_bottom_tip_left_flower);
			imgTextView = (TextView) findViewById(R.id.tv_img_tv_flower);
			imgView = (TextView) findViewById(R.id.tv_img_flower);
			leftLayout.setOnClickListener(this);
			middleLayout.setOnClickListener(this);
			rightLayout.setOnClickListener(this);
			flowerLayout = findViewById(R.id.layout_flower_flower);
			flowerLayout.setOnClickListener(this);
			replyNumFlowerView = (TextView) findViewById(R.id.tv_reply_num_flower_flower);
		} else {
			bottomTipFlowerLayout.setVisibility(View.INVISIBLE);
			bottomTipLayout.setVisibility(View.VISIBLE);
			likeNumView = (TextView) findViewById(R.id.tv_like_num);
			replyNumView = (TextView) findViewById(R.id.tv_reply_num);
			middleLayout = findViewById(R.id.layout_middle);
			rightLayout = findViewById(R.id.layout_bottom_tip_right);
			leftLayout = findViewById(R.id.layout_bottom_tip_left);
			imgTextView = (TextView) findViewById(R.id.tv_img_tv);
			imgView = (TextView) findViewById(R.id.tv_img);
			leftLayout.setOnClickListener(this);
			middleLayout.setOnClickListener(this);
			rightLayout.setOnClickListener(this);
		}

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backLayout = findViewById(R.id.layout_back);
		backLayout.setOnClickListener(this);
		moreLayout = findViewById(R.id.layout_more);
		moreButton = (Button) findViewById(R.id.btn_more);
		moreLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.title_centertext);
		titleIconView = (TextView) findViewById(R.id.title_centericon);
		moreButton.setBackgroundResource(R.drawable.detail_menu_selector);
		findViewById(R.id.layout_place).setOnClickListener(this);
		View shareLayout = findViewById(R.id.layout_title_share);
		Button shareButton = (Button) findViewById(R.id.btn_title_share);
		shareLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// Fills the bar from the current topic; this is the point from which updateBottomBar can
		// rely on the bar fields.
		this.updateBottomBar(topicInfo);
	}

	public void loadTopicDetail(int type) {
		if (topicInfo.pid > 0) {
			// Longitude is passed before latitude.
			new ReplyInfoTask(handler,
					this,
					topicInfo.pid,
					type,
					FontManager.getInstance().getLongitude(MyApplication.getInstance()),
					FontManager.getInstance().getLatitude(MyApplication.getInstance())).execute("Post");
		}
	}

	public void fetchReplyStatus(int state, int postId) {
		if (topicInfo != null && topicInfo.pid > 0) {
			new ReplyStatusTask(handler, this, topicInfo.pid, state, postId).execute("post");
		}
	}

	public void shareQzone(String path) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if(topicInfo.mediaType == 3){
			params.putString("title", "刚发现一条微密视频很精彩，快来看看！");
		}else{
			params.putString("title", "刚发现一条微密很精彩，快来看看！");
		}
		params.putString("summary",
				this.shareInfo.content);
		params.putString("targetUrl",
				this.shareInfo.imageUrl);
		// Qzone takes its image as a one-item list, using the local path when given and
		// shareInfo.url otherwise.
		ArrayList<String> list = new ArrayList<String>();
		if (path != null && path.length() != 0) {
			list.add(path);
		} else {
			list.add(this.shareInfo.url);
		}
		params.putStringArrayList("imageUrl", list);
		this.recordEvent(DalmeliaConstants.shareKongjian);
		QqShareHelper.shareToQzone(params, this, path);
	}

	public void reserved() {
	}

	public void showToast(int type) {
		// Codes outside 1 to 6 show nothing; code 3 is the flower-failed toast and code 5 the
		// chat-failed toast.
		switch (type) {
		case 5:
			Toast.makeText(this, "密聊失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this, "发花失败", Toast.LENGTH_SHORT).show();
			break;
		case 2:// 发花成功
			Toast.makeText(this, "发花成功", Toast.LENGTH_SHORT).show();
			break;
		case 6://分享失败
			Toast.makeText(this, "分享失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			break;
		case 1://已经发过密花
			Toast.makeText(this, "已经给Ta发过密花了", Toast.LENGTH_SHORT).show();
			break;
		case 4://数据刷新中，不能发花
			Toast.makeText(this, "数据正在刷新，请稍后发花", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void sendFloorLike(int postId, int replyId) {
		if (topicInfo != null && topicInfo.pid > 0) {
			new ReplyCountLoadTask(handler, this, topicInfo.pid, postId, replyId)
					.execute("post");
		}
	}

	public void recordEvent(String event) {
		com.c.a.e.e(this, event);
	}

	public void exitActivity() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			// The first running task is this app's current task. When this page is both its base
			// and its top and the task holds fewer than 2 activities, the app's launch intent is
			// started so that closing does not leave the user outside the app.
			ComponentName baseActivity = activityManager.getRunningTasks(1).get(0).baseActivity;
			ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
			// 本页是任务中唯一的页面时，先拉起应用的启动页
			if (baseActivity != null && topActivity != null
					&& baseActivity.getClassName().equals(topActivity.getClassName())
					&& activityManager.getRunningTasks(1).get(0).numActivities < 2) {
				Intent launchIntent = getPackageManager()
						.getLaunchIntentForPackage(topActivity.getPackageName());
				if (launchIntent != null) {
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(launchIntent);
				}
			}
		}
		// The page state is cached before finishing, by both exit paths.
		finishWithState();
	}

	public void postFloorAction(int postId, int replyId) {
		if (topicInfo != null && topicInfo.pid > 0) {
			new FloorActionTask(handler, this, topicInfo.pid, postId, replyId).execute("post");
		}
	}

	public void scanMediaFile(String path) {
		// Broadcasts a media-scan request so the saved file shows up in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		sendBroadcast(intent);
	}

	public boolean loadShareImage(int shareType) {
		boolean res = true;
		// Returns false without starting anything when there is no share image URL; otherwise the
		// download task gets the handler and the share type.
		if (shareInfo != null && shareInfo.url != null && shareInfo.url.length() != 0) {
			new DownloadImageTask(handler, this, shareInfo.url, shareType).execute("POST");
		} else {
			res = false;
		}
		return res;
	}

	public void startRefreshTimer() {
		autoRefreshEnabled = true;
		// The refresh runnable runs 3000 ms later, the same value as refreshDelay.
		refreshTask = new RefreshTimeoutRunnable(this);
		handler.postDelayed(refreshTask, 3000L);
	}

	/**
	 * Needs a pid and a non-null big image URL. shareInfo.tid marks a share in progress until
	 * dismissSendingDialog resets it to 0.
	 */
	public void startShare(int shareType) {
		// Marking shareInfo.tid with the pid lets performShare tell whether a share started from
		// this topic is still pending.
		if (topicInfo != null && topicInfo.pid != 0 && topicInfo.bigUrl != null) {
			shareInfo.tid = topicInfo.pid;
			showSendingDialog(topicInfo.pid, shareType);
			sendCommentLike(topicInfo.pid, 1, shareType);
		}
	}

	public void removeReply(int replyId, int floor) {
		boolean removed = false;
		// First pass: remove the reply from the run of type-0 rows right after the separator.
		int tmpIndex = items.indexOf(floorSeparatorItem);
		if (tmpIndex != -1) {
			for (int i = tmpIndex + 1; i < items.size(); i++) {
				struReplyItem tmp = items.get(i);
				if (tmp.type != 0) {
					break;
				}
				if (tmp.rid == replyId) {
					items.remove(tmp);
					removed = true;
					break;
				}
			}
		}
		// 分隔项后已没有楼层时一并移除
		if (removed && tmpIndex + 1 < items.size() && items.get(tmpIndex + 1).type != 0) {
			items.remove(floorSeparatorItem);
			tmpIndex = 0;
		}
		if (floorIds.contains(replyId)) {
			int tmpNum = items.size();
			for (int i = tmpIndex <= 0 ? 0 : tmpIndex; i < tmpNum; i++) {
				struReplyItem tmp = items.get(i);
				if (tmp.type == 0 && tmp.rid == replyId) {
					int deletedFloor = tmp.floor;
					items.remove(tmp);
					// lastFloor moves back one only when the deleted reply was the tail floor.
					if (tmp.floor == lastFloor) {
						lastFloor--;
					}
					int index = floorIds.indexOf(tmp.rid);
					if (index != -1) {
						floorIds.remove(index);
					}
					// Gaps around the deleted row are tidied up. A placeholder that is now last is
					// dropped and lastFloor pulls back before it, while two neighbouring
					// placeholders merge. For example, 1..10, floor 11, 12..20 becomes one
					// placeholder for 1..20.
					struReplyItem prev = items.get(i - 1);
					if (prev.type == 6) {
						if (items.size() <= i) {
							if (prev.rid >= lastFloor) {
								lastFloor = prev.startFloor - 1;
							}
							items.remove(prev);
						} else {
							struReplyItem next = items.get(i);
							if (next.type == 6) {
								next.startFloor = prev.startFloor;
								items.remove(prev);
							}
						}
					}
					// With no floors left, the tail is trimmed, the bottom tip is shown and floors
					// are reloaded after the redraw.
					if (floorIds.size() == 0) {
						removeFloorPlaceholder();
						items.add(bottomTipItem);
					}
					int count = items.size();
					// Replies that quoted the deleted floor are marked as quoting a deleted reply,
					// and their quote floor is cleared.
					for (int k = 0; k < count; k++) {
						struReplyItem quote = items.get(k);
						if (quote.type == 0 && quote.quoteDeleted == 0 && quote.quoteFloor == deletedFloor) {
							quote.quoteDeleted = 1;
							quote.quoteFloor = 0;
						}
					}
					adapter.notifyDataSetChanged();
					if (floorIds.size() == 0) {
						loadReplies(2, lastFloor);
					}
					return;
				}
			}
		}
		if (removed) {
			adapter.notifyDataSetChanged();
		}
	}

	public void stopRefreshTimer() {
		// Does nothing when no timer is pending, so autoRefreshEnabled stays unchanged in that
		// case.
		if (refreshTask != null) {
			handler.removeCallbacks(refreshTask);
			refreshTask = null;
			autoRefreshEnabled = false;
		}
	}

	/**
	 * The file name joins the image URL's hash, the mode and 1 or 0 for original or default
	 * picture, e.g. mode 2 with the original gives dalmelia_<hash>21.jpg. Mode 2 draws text, label
	 * and logo over the image; other modes save the bitmap as is.
	 */
	public void savePhoto(int mode) {
		// Saving needs a pid and a big image URL. When isReplyGuideEnabled, the big image must
		// also have reached adapter load state 10, or the user is asked to wait.
		if (topicInfo.pid != 0 && topicInfo.bigUrl != null && topicInfo.bigUrl.length() > 0) {
			if (adapter.getLoadState() != 10 && CommonUtils.isReplyGuideEnabled()) {
				Toast.makeText(this, "请图片加载完毕后再保存", Toast.LENGTH_SHORT).show();
			} else {
				String saveDir = MediaUtils.getPicDir(this);
				Bitmap bitmap;
				String fileName;
				// The source is the locally cached big image when enabled, otherwise the default
				// picture for the pid, and the name's last digit records which one was used.
				if (CommonUtils.isReplyGuideEnabled()) {
					bitmap = imageLoader.loadLocalBitmap(topicInfo.bigUrl);
					fileName = "dalmelia_" + String.valueOf(topicInfo.bigUrl.hashCode()) + String.valueOf(mode) + "1.jpg";
				} else {
					bitmap = imageLoader.getBitmapOrDefault(CommonUtils.getDefaultPicName(topicInfo.pid));
					fileName = "dalmelia_" + String.valueOf(topicInfo.bigUrl.hashCode()) + String.valueOf(mode) + "0.jpg";
				}
				if (bitmap == null) {
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				} else {
					Bitmap markLogo = null;
					// A logo that fails to decode, including an out-of-memory error, leaves
					// markLogo null and the save goes on without it.
					try {
						markLogo = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
					} catch (Throwable e) {
					}
					String path = saveDir + fileName;
					if (mode == 2) {
						Bitmap labelBitmap = imageLoader.getStyledBitmap(topicInfo.labelUrl, 1);
						// The text size passed is 75 times the screen density; for example, 225 px
						// at a density of 3.0.
						ChatImageUtils.saveTextImage(this, path, adapter.getContentText(), adapter.getImageView(), bitmap,
								FontManager.getInstance().indexOfFont(topicInfo.fontName),
								(int) (CommonUtils.getDensity() * 75.0F), labelBitmap, markLogo);
					} else {
						ChatImageUtils.saveJpegWithOverlay(path, bitmap, null);
					}
					Toast.makeText(this, "成功保存到：相册\\weimi_pic\\" + fileName, Toast.LENGTH_LONG).show();
					scanMediaFile(path);
				}
			}
		} else {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void removeTopItems() {
		// Removes the bottom tip and the empty row, whichever are present.
		if (items.contains(bottomTipItem)) {
			items.remove(bottomTipItem);
		}
		if (items.contains(emptyItem)) {
			items.remove(emptyItem);
		}
	}

	public void onFlowerClicked(int userId) {
		// The check uses the topic author's uid, and a missing uid means the data is still loading
		// (code 4). A uid of 0 or below fails with code 3, an id already in likedUserIds gives
		// code 1, and otherwise the flower is scheduled while quota remains.
		if (topicInfo != null && topicInfo.uid != null && topicInfo.uid.length() != 0) {
			if (Integer.valueOf(topicInfo.uid).intValue() <= 0) {
				showToast(3);
			} else if (likedUserIds != null && likedUserIds.contains(userId)) {
				showToast(1);
			} else if (maxFlowerCount > 0) {
				scheduleFlower(String.valueOf(userId), true, topicInfo.pid);
			} else {
				showFlowerLimitDialog();
			}
		} else {
			showToast(4);
		}
	}

	public void removeFloorPlaceholder() {
		if (items.size() > 0) {
			struReplyItem tmp = items.get(items.size() - 1);
			// Pops rows from the end until a top, nearby or likers row is reached. For example,
			// [top, likers, header, placeholder, floor] becomes [top, likers]. floorIds and
			// lastFloor are then reset.
			while (tmp != null && tmp.type != 1 && tmp.type != 2 && tmp.type != 3) {
				items.remove(tmp);
				if (items.size() > 0) {
					tmp = items.get(items.size() - 1);
				}
			}
			floorIds.clear();
			lastFloor = 0;
		}
	}

	public void finishWithState() {
		// State is cached before finish, and the exit uses the left-to-right slide animation.
		saveReplyState();
		finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	public void reloadTopic() {
		loadTopicDetail(pageNum);
		// Clearing lastRefreshTime lets the next onItemRemoved reload without waiting out the
		// 10-second throttle.
		lastRefreshTime = 0L;
		if (jumpFloor > 0) {
			loadReplies(1, jumpFloor - 10 > 0 ? jumpFloor - 10 : 0);
		} else {
			loadReplies(1, 0);
		}
	}

	public void dismissSendingDialog() {
		if (sendingDialog != null) {
			sendingDialog.dismiss();
		}
		// tid goes back to 0 even when no dialog exists, which ends the pending share.
		shareInfo.tid = 0;
	}

	/**
	 * Dispatches on shareInfo.type. When the image is not cached locally a download starts
	 * and the dialog stays open; only a missing URL fails at once.
	 */
	public void performShare() {
		// With a tid of 0 or below and a non-zero topic pid, the share-failed toast is shown.
		if (shareInfo.tid <= 0 && shareInfo.tid != topicInfo.pid) {
			dismissSendingDialog();
			showToast(6);
		} else {
			switch (shareInfo.type) {
			case 1203: {// 微博
				// Video topics share only the cached preview image. Other topics prefer the
				// composed picture from buildShareBitmap, then the cached plain image, and start a
				// download when neither is available.
				if (topicInfo.mediaType == 3) {
					Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.url);
					if (bitmap == null) {
						if (!loadShareImage(shareInfo.type)) {
							dismissSendingDialog();
							showToast(6);
						}
						break;
					}
					dismissSendingDialog();
					shareBitmapToWeibo(bitmap);
					break;
				}
				Bitmap bitmap = buildShareBitmap();
				if (bitmap == null) {
					bitmap = CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.url);
				}
				if (bitmap == null) {
					if (!loadShareImage(shareInfo.type)) {
						dismissSendingDialog();
						showToast(6);
					}
					break;
				}
				dismissSendingDialog();
				shareBitmapToWeibo(bitmap);
				break;
			}
			case 1204: {// 微信好友
				// WeChat needs the image in the local cache; shareToWeChat reloads it by URL.
				if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.url) == null) {
					if (!loadShareImage(shareInfo.type)) {
						dismissSendingDialog();
						showToast(6);
					}
					break;
				}
				dismissSendingDialog();
				shareToWeChat(shareInfo.url, false);
				break;
			}
			case 1205: {// 微信朋友圈
				if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.url) == null) {
					if (!loadShareImage(shareInfo.type)) {
						dismissSendingDialog();
						showToast(6);
					}
					break;
				}
				dismissSendingDialog();
				shareToWeChat(shareInfo.url, true);
				break;
			}
			case 1206:// QQ
				if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.url) == null) {
					if (!loadShareImage(shareInfo.type)) {
						dismissSendingDialog();
						showToast(6);
					}
					break;
				}
				dismissSendingDialog();
				// QQ is given the cache-directory file named by the URL's hashCode.
				shareQq(CommonUtils.getCacheDir() + shareInfo.url.hashCode() + ".jpg");
				break;
			case 1209: {// 短信
				dismissSendingDialog();
				// SMS needs no image: the body is the share text followed by the link, so the
				// dialog is closed at once.
				Uri uri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", shareInfo.content + shareInfo.imageUrl);
				startActivity(intent);
				recordEvent(DalmeliaConstants.shareSms);
				break;
			}
			case 1210: {// QQ空间
				if (topicInfo.mediaType == 3) {
					if (CommonUtils.getImageLoader().loadLocalBitmap(shareInfo.url) == null) {
						if (!loadShareImage(shareInfo.type)) {
							dismissSendingDialog();
							showToast(6);
						}
						break;
					}
					dismissSendingDialog();
					shareQzone(CommonUtils.getCacheDir() + shareInfo.url.hashCode() + ".jpg");
					break;
				}
				// The composed picture is written to the cache as tid + ".jpg"; if it cannot be
				// built, shareQzone(null) falls back to shareInfo.url.
				Bitmap bitmap = buildShareBitmap();
				if (bitmap != null) {
					String shareDir = CommonUtils.getCacheDir();
					String path = shareDir + shareInfo.tid + ".jpg";
					ChatImageUtils.saveJpeg(path, bitmap);
					dismissSendingDialog();
					shareQzone(path);
					break;
				}
				dismissSendingDialog();
				shareQzone(null);
				break;
			}
			default:
				break;
			}
		}
	}

	public void showFlowerAnimation() {
		// Shows the flower hint at 112 by 112 inside the main layout.
		PinAnimator.showFadeHint(112, 112, this, (RelativeLayout) findViewById(R.id.layout_main), handler,
				R.drawable.flower2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for REQUEST_CHOOSE_USERS with a non-empty "userlist" updates
		// the likers.
		if (requestCode == REQUEST_CHOOSE_USERS && resultCode == RESULT_OK) {
			ArrayList<String> userList = data.getStringArrayListExtra("userlist");
			if (userList != null && userList.size() > 0) {
				updateLikeUsers(userList);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same path as the back button.
		this.exitActivity();
	}

	@Override
	public void onClick(View v) {
		int tmpId = v.getId();
		switch (tmpId) {
		case R.id.layout_top:
			if (listView != null) {
				listView.setSelection(0);
			}
			break;
		case R.id.layout_back:
		case R.id.btn_back:
			// Back is ignored while a guide is on screen.
			if (!guideShowing) {
				this.exitActivity();
			}
			break;
		case R.id.layout_more:
		case R.id.btn_more:
			// The menu stays closed while CommonUtils reports loading; video topics (mediaType 3)
			// hide its save-photo entry.
			if (!CommonUtils.getLoading()) {
				if(this.topicInfo.mediaType == 3){
					this.togglePopupMenu(true);
				}else{
					this.togglePopupMenu(false);
				}
			}
			break;
		case R.id.layout_place:
			openPlaceDetail();
			break;
		case R.id.layout_looksrc:
		case R.id.btn_looksrc: {
			int lookSource = this.topicInfo.lookSource;
			break;
		}
		case R.id.layout_title_share:
		case R.id.btn_title_share:
			if (WeiboShareHelper.getInstance().isWeiboInstalled()) {
				WeiboShareHelper.getInstance().registerApp();
			}
			showShareDialog(this);
			break;
		case R.id.layout_bottom_tip_left:
		case R.id.layout_bottom_tip_left_flower:
			if (topicInfo.pid > 0) {
				showLikeMenu(topicInfo.pid, 6);
			}
			break;
		case R.id.layout_middle:
		case R.id.layout_middle_flower:
			if (topicInfo.pid > 0) {
				showEditFragment(0, "回复楼主");
			}
			break;
		case R.id.layout_bottom_tip_right:
		case R.id.layout_bottom_tip_right_flower:
			// A missing uid shows the "network is weak" toast, a uid of 0 or below shows the
			// chat-failed toast, chatStatus 0 opens the chat, and otherwise the chat opens only
			// when chatAllowed is set, with the flower send path taken instead.
			if (topicInfo == null || topicInfo.uid == null
					|| topicInfo.uid.length() == 0) {
				Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
			} else if (Integer.valueOf(topicInfo.uid) <= 0) {
				showToast(5);
			} else {
				Intent intent = new Intent(this, ChatActivity.class);// 私信
				intent.putExtra("tid", Integer.valueOf(topicInfo.pid)
						.toString());
				intent.putExtra("uid", topicInfo.uid);
				intent.putExtra("nick", topicInfo.nickname);
				if (this.topicInfo.chatStatus == 0) {
					this.startActivity(intent);
				} else {
					if (chatAllowed) {
						this.startActivity(intent);
					} else {
						scheduleFlowerSend(topicInfo.uid);
					}
				}
			}
			break;
		case R.id.layout_flower_flower:
			if (topicInfo == null || topicInfo.uid == null
					|| topicInfo.uid.length() == 0) {
				showToast(4);
			} else {
				onFlowerClicked(Integer.valueOf(topicInfo.uid));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_replyinfo);
		// The order matters: initData creates the lists and sentinels, loadIntentExtras may
		// replace them from the cache, and InitViews hands the result to the adapter.
		this.initData();
		this.loadIntentExtras();
		this.InitViews(findViewById(R.id.layout_main));
		EventCenter.getInstance().addListener(themeChangeListener);
		this.loadTopicDetail(this.pageType);
		// A restored page takes lastFloor from its tail row and scrolls back to the saved
		// position. When that position lies within 6 rows of the end it also loads from 10 floors
		// before lastFloor; for example, 30 rows and position 26 triggers the load.
		if (floorIds.size() > 0) {
			struReplyItem lastItem = items.get(items.size() - 1);
			if (lastItem.type == 0) {
				this.lastFloor = lastItem.floor;
			}
			this.listView.setSelectionFromTop(this.jumpFloor, this.jumpPosition);
			if (this.jumpFloor + 6 >= this.items.size()) {
				this.loadReplies(2, this.lastFloor - 10 > 0 ? this.lastFloor - 10
						: 0);
			}
			// The restored position has been applied, so jumpFloor no longer holds a position.
			this.jumpFloor = 0;
			this.scheduleRefresh();
		} else {
			this.listView.setFooterMargin(3);
			if (this.jumpFloor > 0) {
				this.loadReplies(2,
						this.jumpFloor - 10 > 0 ? this.jumpFloor - 10 : 0);
			} else {
				this.loadReplies(2, 0);
			}
		}
		// Guides appear only on a fresh open with no restored rows and no jump, and at most one is
		// chosen, in this order: swipe-up, location, label, flower. The location and label guides
		// only set flags here.
		if (floorIds.size() == 0
				&& jumpPosition == 0
				&& jumpFloor == 0) {
			if (this.shouldShowGuideG() && this.topicInfo != null
					&& this.topicInfo.replyCount > 0
					&& this.topicInfo.mediaType != 3) {
				Runnable task = new UpSlideGuidRunnable(this);
				this.handler.postDelayed(task, 100L);
				guideShowing = true;
			} else if (shouldShowLocationGuide()) {
				locationGuideShowing = true;
			} else if(shouldShowLabelGuide()){
				labelGuideShowing = true;
			} else if (shouldShowFlowerGuide()) {
				Runnable task = new FlowerGuidRunnable(this);
				this.handler.postDelayed(task, 1000L);
				guideShowing = true;
			}
		}
		com.c.a.e.e(this, "tview");
		weiboShareApi = com.sina.weibo.sdk.api.a.w.a(this, "YOUR_WEIBO_APP_KEY");
		// A restored instance hands its intent back to the Weibo API with this activity as the
		// response handler.
		if (savedInstanceState != null) {
			weiboShareApi.a(getIntent(), this);
		}
		WeiboShareHelper.getInstance().registerWeiboApi(weiboShareApi); // 将应用注册到微博客户端
		WXShareHelper.registerWithWeChat(this);

	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// The listener is removed so the EventCenter singleton stops referencing this activity;
		// the dialogs are dismissed to avoid leaked windows.
		EventCenter.getInstance().removeListener(themeChangeListener);
		if (this.userDialogSecond != null) {
			userDialogSecond.dismiss();
		}
		if (this.userDialog != null) {
			userDialog.dismiss();
		}
		if (this.sendingDialog != null) {
			sendingDialog.dismiss();
		}
		System.gc();
		// Removing every callback and message keeps delayed runnables, such as the flower, guide
		// and refresh tasks, from running after the page is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reaching this page is passed to the Weibo API with this activity as the
		// response handler.
		weiboShareApi.a(intent, this); // 接收微博客户端返回的数据
	}

	@Override
	public void onResponse(com.sina.weibo.sdk.api.a.e response) {
		// response.b of 0 shows success and records the share, 1 shows a cancel toast, and 2 shows
		// a failure toast with response.c appended.
		switch (response.b) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			recordEvent(DalmeliaConstants.shareWeibo);
			break;
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(
					this,
					"分享失败" + "Error Message: " + response.c,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	void openPlaceDetail() {
		// The place page opens only for a topic with a positive pid, with the right-to-left slide
		// animation.
		if (topicInfo.pid > 0) {
			Intent intent = new Intent(this, ActivityPlaceDetail.class);
			intent.putExtra("Tid", topicInfo.pid);
			startActivity(intent);
			overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		}
	}

	/**
	 * @return 生成有效截图的Bitmap或null
	 */
	public Bitmap buildShareBitmap() {
		Bitmap res = null;
		// Returns null when there is no big image URL or its bitmap is not available.
		if (this.topicInfo.pid != 0 && this.topicInfo.bigUrl != null
				&& this.topicInfo.bigUrl.length() > 0) {
			Bitmap bigBitmap;
			if (CommonUtils.isReplyGuideEnabled()) {
				bigBitmap = this.imageLoader
						.loadLocalBitmap(this.topicInfo.bigUrl);
			} else {
				bigBitmap = this.imageLoader.getBitmapOrDefault(CommonUtils
						.getDefaultPicName(this.topicInfo.pid));
			}
			if (bigBitmap != null) {
				// `res` holds the logo first and is then replaced by the composed picture; a logo
				// that fails to decode is passed as null.
				try {
					res = BitmapFactory.decodeResource(getResources(),
							R.drawable.marklogo);
				} catch (Throwable e) {
				}
				Bitmap labelBitmap = this.imageLoader.getStyledBitmap(
						this.topicInfo.labelUrl, 1);
				res = ChatImageUtils
						.buildTextImage(
								this,
								this.adapter.getContentText(),
								this.adapter.getImageView(),
								bigBitmap,
								FontManager.getInstance().indexOfFont(
										this.topicInfo.fontName),
								(int) (CommonUtils.getDensity() * 75),
								labelBitmap, res);
			}
		}
		return res;
	}

	public void refreshListView() {
		listView.reset();
	}

	public void showReplyFailed() {
		// The toast reads "reply failed, the network may be weak".
		Toast.makeText(this, "回复失败，网络可能不给力", Toast.LENGTH_SHORT).show();
	}

	public void saveReplyState() {
		// Nothing is cached until at least one floor is loaded.
		if (this.floorIds != null && this.floorIds.size() > 0) {
			ReplyItemGroup tmpGroup = new ReplyItemGroup();
			// The group's replyCount and likeCount carry the first visible position and the pixel
			// offset, which loadIntentExtras reads back as jumpFloor and jumpPosition. A top
			// offset of 10000 falls back to jumpPosition.
			tmpGroup.replyCount = listView.getFirstVisiblePosition();
			if (listView.getTopOffset() == 10000) {
				tmpGroup.likeCount = this.jumpPosition;
			} else {
				tmpGroup.likeCount = listView
						.getTopOffset();
			}
			if (this.jumpFloorId > 0
					&& this.floorIds.contains(this.jumpFloorId)) {
				// The jump highlight is cleared so the restored page does not show it again.
				for (int i = items.size() - 1; i >= 0; i--) {
					struReplyItem tmp = items.get(i);
					if (tmp.type == 0
							&& tmp.rid == this.jumpFloorId) {
						tmp.highlight = 0;
						break;
					}
				}
			}
			// The live lists are stored as they are, so the cache and this page share the same
			// objects.
			tmpGroup.replyIds = this.floorIds;
			tmpGroup.replies = this.items;
			tmpGroup.headItem = this.topicInfo;
			tmpGroup.names = likeUsers;
			CommonUtils.addRecent(this.topicInfo.pid, tmpGroup);
		}
	}

	public void addTopItem() {
		// The nearby row is added only in mode 1 with nearby topics and a non-empty list. It goes
		// right after the top row, or after the likers row when that row exists.
		if (this.topicInfo.nearbyCount > 0
				&& adapterConfig.mode == 1) {
			if (!this.items.contains(nearbyItem) && this.items.size() != 0) {
				if (!this.items.contains(commentItem)) {
					this.items.add(1, nearbyItem);
				} else {
					this.items.add(2, nearbyItem);
				}
			}
		}
	}

	public void addCommentItem() {
		// The likers row goes right after the top row once any liker exists, and is never added
		// twice.
		if ((topicInfo.likeUserIds != null
				&& topicInfo.likeUserIds.length() > 0)
				&& !this.items.contains(commentItem) && this.items.size() != 0) {
			this.items.add(1, commentItem);
		}
	}

	boolean shouldShowGuideG() {
		SharedPreferences preferences = getSharedPreferences(
				"ReplyInfoGuid", Context.MODE_PRIVATE);
		// Each guide is shown until its preference flag has been set to true.
		return !preferences.getBoolean("isGguidNew", false);
	}
	
  boolean shouldShowLabelGuide(){
        SharedPreferences preferences = getSharedPreferences("ReplyInfoGuid", Context.MODE_PRIVATE);
        return !preferences.getBoolean("isLabelGuid", false);
    }

	boolean shouldShowLocationGuide() {
		SharedPreferences preferences = getSharedPreferences(
				"ReplyInfoGuid", Context.MODE_PRIVATE);
		return !preferences.getBoolean("isGguidLocation", false);
	}

	boolean hasNoGuide() {
		getSharedPreferences("ReplyInfoGuid",
				Context.MODE_PRIVATE);
		return false;
	}

}
