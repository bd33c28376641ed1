/*
 * Shows one channel's topic feed in a pull-to-refresh list, with a publish button, a top tips bar,
 * a centred popup and video-upload status views. onCreate reads the launching intent, builds the
 * views, creates the animations and their runnables, registers a broadcast receiver and an
 * EventCenter listener, then reloadList shows a loading row and fetches page 0 through
 * ChannelLoadTask. Results come back through ChannelListHandler into onPageLoaded, which merges
 * them into items while itemIds keeps the getStatus() value of each content row for quick lookups.
 * The placeholder rows refreshItem, moreItem and emptyItem live in that same list and are removed
 * before every merge. ItemCallback methods from the list view drive refresh, load-more and retry,
 * and onDestroy removes every runnable this class posts on handler.
 */
package com.dalmelia.channel;

import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tracking.analytics.Analytics;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.TopicItem;
import com.dalmelia.api.UserApi;
import com.dalmelia.chooselabel.ActivityLabelDetail;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.videorecorder.VideoRecorder;
import com.dalmelia.videorecorder.VideoUploader;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends ActivitySlideClose implements OnClickListener, ItemCallback {

	/**
	 * Duration for the slide-down and slide-in animations and for every animator in
	 * playGuideAnimation; the slide-up and slide-out animations use 300 ms instead.
	 */
	private static final int DURATION_MS = 500;

	int channelId;
	boolean isPrivate;
	RelativeLayout rootLayout = null;
	MyPullListView listView = null;
	private ImageView publishButton = null;
	private ImageView privateIcon = null;
	TextView titleView = null;
	View tipsLayout = null;
	private View topLayout = null;
	View newDalmeliaTipsLayout = null;
	private TextView newDalmeliaTipsText = null;
	TopicItem refreshItem = null;
	TopicItem moreItem = null;
	TopicItem emptyItem = null;

	ChannelListAdapter listAdapter = null;
	List<TopicItem> items = null;
	private List<Integer> itemIds = null;

	ChannelListHandler handler = null;

	boolean destroyed = false;
	/**
	 * Page index passed to fetchPage by reloads and retries; it is reset to 0 on each full reload.
	 */
	int pageNo = 0;
	/**
	 * Set false when a load-more page adds no new rows, which limits onItemRemoved to a single
	 * retry.
	 */
	private boolean hasMore = true;
	/**
	 * Counts load-more retries made while hasMore is false; onItemRemoved allows one, and a page
	 * that adds rows resets it.
	 */
	private int retryCount = 0;
	private Runnable autoCloseTask = null;
	private final int tipsDelay = 3000;
	private String title = "";

	private View popupView = null;
	PopupWindow tipsPopup = null;
	/**
	 * Posted 1500 ms after showTip displays the popup.
	 */
	private DismissDialogRunnable hideTipsTask = new DismissDialogRunnable(this);

	private ChannelListCallback createListener = null; // created dalmelia receiver

	private TranslateAnimation slideInAnim = null;
	private TranslateAnimation slideOutAnim = null;
	Runnable showTopBarTask = null;
	private Runnable hideTopBarTask = null;
	boolean tipsShown = false;
	boolean topBarShown = false;
	boolean topBarPinned = false;
	TranslateAnimation slideDownAnim = null;
	TranslateAnimation slideUpAnim = null;
	Runnable hideDelayTask = null;
	private Runnable tipsTask = null;
	/**
	 * True after leaving for the recorder or the create screen; while it is set, a refresh reports
	 * zero new items. getItemKind clears it.
	 */
	private boolean navigating = false;

	View videoView = null;
	View uploadProgressView = null;
	View uploadSuccessView = null;
	View uploadFailedView = null;
	TextView uploadProgressText = null;
	private TextView reUploadText = null;
	private ImageView cancelUploadImage = null;
	boolean canRecord = true;
	boolean loaded = false;
	VideoUploader recorder = null;

	/**
	 * Filled by computeOffsets with negative values; both start at 0.0.
	 */
	double offsetX = 0.0;
	double offsetY = 0.0;

	private VideoRecorderFinishReceiver finishReceiver = null;
	private IntentFilter receiverFilter = null;

	ChannelMediaType channelType = ChannelMediaType.MIX;
	Runnable dismissTask = new ChannelRefreshRunnable(this);
	View maskView = null;
	ImageView tipsImage = null;
	Handler mainHandler = new UploadHandler(this);

	/**
	 * Reads channel_id, is_private (default true), title and channel_type, and calls finish() when
	 * the intent, the id, the title or the type is missing or 0. Type 1 maps to MIX, 2 to SELFIE
	 * and 3 to VIDEO; any other non-zero value leaves the default MIX. The three placeholder rows
	 * are created once here, and later contains and remove calls find them by identity.
	 */
	private void readIntent() {
		Intent intent = this.getIntent();
		if (intent == null) {
			finish();
		}

		this.channelId = intent.getIntExtra("channel_id", 0);
		this.isPrivate = intent.getBooleanExtra("is_private", true);
		this.title = intent.getStringExtra("title");
		int channelTypeInt = intent.getIntExtra("channel_type", 0);
		if (channelId == 0 || StringFormatUtil.isEmpty(title) || channelTypeInt == 0) {
			finish();
		}

		if (channelTypeInt == 1) {
			channelType = ChannelMediaType.MIX;
		} else if (channelTypeInt == 2) {
			channelType = ChannelMediaType.SELFIE;
		} else if (channelTypeInt == 3) {
			channelType = ChannelMediaType.VIDEO;
		}
		this.items = new ArrayList<TopicItem>();
		this.itemIds = new ArrayList<Integer>();
		this.refreshItem = new TopicItem();
		this.refreshItem.type = ChannelListAdapter.TYPE_LOADING;
		this.moreItem = new TopicItem();
		this.moreItem.type = 3;
		this.emptyItem = new TopicItem();
		this.emptyItem.type = 4;
	}

	/**
	 * The itemIds check skips the scan when the topic is not listed. Only the first reply or video
	 * row whose topic's getStatus() equals topicId and whose total differs is changed; its praised
	 * flag is re-read from PraiseTidCache before the adapter is notified. When the total already
	 * equals praiseCount, nothing changes and nothing is redrawn.
	 */
	final void updatePraiseCount(int topicId, int praiseCount) {
		if (this.itemIds.contains(topicId)) {
			for (int index = 0; index < this.items.size(); index++) {
				TopicItem item = this.items.get(index);
				if ((item.type == ChannelListAdapter.TYPE_REPLY || item.type == ChannelListAdapter.TYPE_VIDEO) && item.topic != null && item.topic.getStatus() == topicId
						&& item.topic.getTotal() != praiseCount) {
					item.topic.setTotal(praiseCount);
					item.topic.setFlags(PraiseTidCache.isPraised(this, topicId));
					this.listAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Works like updatePraiseCount but sets getCount() on the first matching row and leaves the
	 * praised flag alone; an equal count causes no redraw.
	 */
	final void updateCommentCount(int topicId, int commentCount) {
		if (this.itemIds.contains(topicId)) {
			for (int index = 0; index < this.items.size(); index++) {
				TopicItem item = this.items.get(index);
				if ((item.type == ChannelListAdapter.TYPE_REPLY || item.type == ChannelListAdapter.TYPE_VIDEO) && item.topic != null && item.topic.getStatus() == topicId
						&& item.topic.getCount() != commentCount) {
					item.topic.setCount(commentCount);
					this.listAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Builds the layout in code. The list sits under a 48 dp top margin for the inflated header,
	 * and a 50 dp publish button sits centred 11 dp above the bottom, with its image chosen by
	 * channelType. setContentView must run before the findViewById calls, since they search the
	 * content view. The adapter and handler are created here, so anything that posts on handler
	 * must run after this method.
	 */
	private void initViews() {
		this.rootLayout = new RelativeLayout(this);
		this.listView = new MyPullListView(this, true, 4);
		this.listView.setBackgroundColor(getResources().getColor(R.color.color_B2));
		this.listView.setRefreshListener(this, 0);
		this.listView.setPullEnabled(true);
		LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mlp.setMargins(0, ActivityLabelDetail.dpToPx(getApplicationContext(), 48), 0, 0);
		this.rootLayout.addView(this.listView, mlp);

		RelativeLayout layout = null;
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_channel, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.rootLayout.addView(layout, lp);
		this.publishButton = new ImageView(this);
		if (this.channelType == ChannelMediaType.SELFIE) {
			this.publishButton.setImageResource(R.drawable.channel_selfie_publish);
		} else if (this.channelType == ChannelMediaType.VIDEO) {
			this.publishButton.setImageResource(R.drawable.channel_movie_publish);
		} else if (this.channelType == ChannelMediaType.MIX) {
			this.publishButton.setImageResource(R.drawable.channel_mix_publish);
		}
		int paramSize = ActivityLabelDetail.dpToPx(this.getApplicationContext(), 50);
		LayoutParams plp = new LayoutParams(paramSize, paramSize);
		plp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		plp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		plp.setMargins(0, 0, 0, ActivityLabelDetail.dpToPx(getApplicationContext(), 11));
		this.rootLayout.addView(this.publishButton, plp);
		this.setContentView(this.rootLayout);

		this.newDalmeliaTipsLayout = findViewById(R.id.layout_tips_new_dalmelia);
		this.newDalmeliaTipsText = (TextView) findViewById(R.id.tv_tips_new_dalmelia);
		this.privateIcon = (ImageView) findViewById(R.id.img_private);
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.tipsLayout = findViewById(R.id.layout_tips);
		this.topLayout = findViewById(R.id.layout_top);

		this.listAdapter = new ChannelListAdapter(this, this.items, 2);
		this.listAdapter.setShowBigImage(CommonUtils.isReplyGuideEnabled());
		this.handler = new ChannelListHandler(this);
		this.listAdapter.setHandler(this.handler);
		this.listAdapter.setListView(this.listView);
		this.listView.setAdapter(this.listAdapter);
		if (this.isPrivate) {
			this.privateIcon.setVisibility(View.VISIBLE);
		}
		this.titleView.setText(this.title);

		// 上传完成弹窗
		this.popupView = getLayoutInflater().inflate(R.layout.upload_done_pop, null);
		// Completion popup, 150 dip square, reused by every showTip call.
		this.tipsPopup = new PopupWindow(this.popupView, (int) MediaUtils.dipToPx(this, 1, (float) 150),
				(int) MediaUtils.dipToPx(this, 1, (float) 150));
		this.tipsPopup.setAnimationStyle(R.style.PopupAnimation);

		this.rootLayout.findViewById(R.id.btn_back).setOnClickListener(this);
		this.rootLayout.findViewById(R.id.layout_back).setOnClickListener(this);
		this.topLayout.setOnClickListener(this);
		this.titleView.setOnClickListener(this);
		this.privateIcon.setOnClickListener(this);

		this.videoView = this.rootLayout.findViewById(R.id.layout_video);
		this.uploadProgressView = this.rootLayout.findViewById(R.id.layout_upload_progress);
		this.uploadSuccessView = this.rootLayout.findViewById(R.id.layout_upload_success);
		this.uploadFailedView = this.rootLayout.findViewById(R.id.layout_upload_failed);
		this.uploadProgressText = (TextView) this.rootLayout.findViewById(R.id.text_upload_progress);
		this.reUploadText = (TextView) this.rootLayout.findViewById(R.id.text_re_upload);
		this.cancelUploadImage = (ImageView) this.rootLayout.findViewById(R.id.image_cancel_upload);

		this.reUploadText.setOnClickListener(this);
		this.cancelUploadImage.setOnClickListener(this);
		this.rootLayout.findViewById(R.id.layout_cancel_upload).setOnClickListener(this);

		// Video and failure views start hidden and are shown later by animation code.
		this.videoView.setVisibility(View.GONE);
		this.uploadFailedView.setVisibility(View.GONE);
		this.bindPublishClick();
	}

	/**
	 * SELFIE gets PrimaryClickListener and VIDEO gets VideoRecordClickListener. MIX gets a plain
	 * click listener below Ice Cream Sandwich and a touch listener from Ice Cream Sandwich up. Any
	 * other channelType leaves the button without a listener.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void bindPublishClick() {
		if (this.channelType == ChannelMediaType.SELFIE) {
			this.publishButton.setOnClickListener(new PrimaryClickListener(ChannelListActivity.this));
		} else if (this.channelType == ChannelMediaType.VIDEO) {
			this.publishButton.setOnClickListener(new VideoRecordClickListener(ChannelListActivity.this));
		} else if (this.channelType == ChannelMediaType.MIX) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				this.publishButton.setOnClickListener(new SecondaryClickListener(ChannelListActivity.this));
			} else {
				this.publishButton.setOnTouchListener(new RecordTouchListener(ChannelListActivity.this));
			}
		}
	}

	/**
	 * Does nothing while canRecord is false. Otherwise it marks navigating, so the next refresh
	 * shows no new-items banner, and passes the channel id as cid.
	 */
	final void startVideoRecorder() {
		if (this.canRecord) {
			this.navigating = true;
			Intent intent = new Intent(this, VideoRecorder.class);
			intent.putExtra("cid", this.channelId);
			this.startActivity(intent);
		}
	}

	/**
	 * Passes the channel id as a string together with the title; zipai is true only for SELFIE
	 * channels.
	 */
	final void startDalmeliaCreate() {
		this.navigating = true;
		Intent intent = new Intent(this, NewDalmeliaCreate.class);
		intent.putExtra("pindaoid", String.valueOf(this.channelId));
		intent.putExtra("pindaostring", this.title);
		if (this.channelType == ChannelMediaType.SELFIE) {
			intent.putExtra("zipai", true);
		} else {
			intent.putExtra("zipai", false);
		}
		this.startActivity(intent);
	}

	/**
	 * slideDown and slideIn move the tips bar from one own height above into place in 500 ms;
	 * slideUp and slideOut move it back up in 300 ms. The four runnables and the listeners are
	 * also created here, so this must run before onCreate posts hideTopBarTask.
	 */
	private void initAnimations() {
		this.slideDownAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		this.slideUpAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		this.slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

		this.slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		this.slideDownAnim.setDuration(DURATION_MS);
		this.slideUpAnim.setDuration(300);
		this.slideInAnim.setDuration(DURATION_MS);
		this.slideOutAnim.setDuration(300);
		this.showTopBarTask = new ReloadRunnable(this);
		this.hideTopBarTask = new StartRunnable(this);
		this.hideDelayTask = new AnimationStartRunnable(this);
		this.tipsTask = new ShowAnimationRunnable(this);
		this.slideDownAnim.setAnimationListener(new DelayedStartAnimationListener(this));
		this.slideUpAnim.setAnimationListener(new HideListAnimationListener(this));
		this.slideInAnim.setAnimationListener(new CountdownAnimationListener(this));
		this.slideOutAnim.setAnimationListener(new HideHintAnimationListener(this));
	}

	/**
	 * The list shows only the loading row until onPageLoaded removes it.
	 */
	private void reloadList() {
		if (this.items.size() > 0) {
			this.items.clear();
			this.itemIds.clear();
		}
		this.items.add(this.refreshItem);
		this.listAdapter.notifyDataSetChanged();
		this.pageNo = 0;
		this.fetchPage(this.pageNo);
	}

	/**
	 * Each call starts a new ChannelLoadTask, and its result reaches onPageLoaded through handler;
	 * nothing stops two loads from overlapping.
	 */
	final void fetchPage(int pageNo) {
		ChannelLoadTask task = new ChannelLoadTask(this, this.handler, pageNo, this.channelId);
		task.execute("POST");
	}

	final void postPraise(int topicId, int praiseType) {
		PraiseLoadTask task = new PraiseLoadTask(this.handler, this, topicId, praiseType);
		task.execute("POST");
	}

	/**
	 * Shows the popup centred over the root and hides it after 1500 ms. Any exception is
	 * swallowed, so a failed tip never reaches the caller.
	 */
	final void showTip(String tipString) {
		try {
			TextView tipTextView = (TextView) this.popupView.findViewById(R.id.text);
			tipTextView.setText(tipString);
			this.tipsPopup.showAtLocation(this.rootLayout, Gravity.CENTER, 0, 0);
			handler.postDelayed(hideTipsTask, 1500);
		} catch (Exception e) {
		}
	}

	// loadType 1: 刷新, 2: 加载更多
	final void onPageLoaded(ArrayList<TopicItem> list, int loadType) {
		// Placeholders are removed first so the merge below sees only content rows.
		if (this.items.contains(this.refreshItem)) {
			this.items.remove(this.refreshItem);
		}
		if (this.items.contains(this.emptyItem)) {
			this.items.remove(this.emptyItem);
		}
		if (this.items.contains(this.moreItem)) {
			this.items.remove(this.moreItem);
		}
		if (list != null && list.size() != 0) {
			switch (loadType) {
			case 1: {
				// Refresh path. Rows with a null topic are dropped, server type 1 becomes
				// TYPE_REPLY, 3 becomes TYPE_VIDEO, and any other type is skipped. newCount counts
				// ids not already in itemIds; for example, with itemIds {10, 11} and returned ids
				// 12, 10, 13, newCount is 2.
				ArrayList<TopicItem> newItems = new ArrayList<TopicItem>();
				ArrayList<Integer> newIds = new ArrayList<Integer>();
				int newCount = 0;
				for (TopicItem item : list) {
					if (item.topic != null) {
						if (item.type == 1) {
							item.type = ChannelListAdapter.TYPE_REPLY;
						} else {
							if (item.type != 3) {
								continue;
							}
							item.type = ChannelListAdapter.TYPE_VIDEO;
						}
						newItems.add(item);
						newIds.add(Integer.valueOf(item.topic.getStatus()));
						if (!this.itemIds.contains(item.topic.getStatus())) {
							newCount++;
						}
					}
				}
				// No banner on the first load or right after returning from a publish screen.
				if (this.itemIds.size() == 0 || this.navigating) {
					newCount = 0;
				}
				// 保留本次未返回的旧条目
				if (this.items.size() > 0) {
					for (TopicItem item : this.items) {
						// Kept old rows are those of type 1 or 5 whose id is not among the new
						// ids. They are appended after the fresh rows with their praised flag
						// refreshed, so the fresh page comes first.
						if (item.type != 1 && item.type != 5 || newIds.contains(item.topic.getStatus())) {
							continue;
						}
						item.topic.setFlags(PraiseTidCache.isPraised(MyApplication.getInstance(), item.topic.getStatus()));
						newItems.add(item);
						newIds.add(Integer.valueOf(item.topic.getStatus()));
					}
					// The merged lists replace the old ones, keeping items and itemIds aligned.
					this.items.clear();
					this.itemIds.clear();
				}
				this.items.addAll(newItems);
				this.itemIds.addAll(newIds);
				this.listView.scheduleHeaderRestore();
				this.listAdapter.notifyDataSetChanged();
				this.hasMore = true;
				// The new-items count is written into the banner text, and tipsTask shows it after
				// 1000 ms.
				if (newCount > 0) {
					String tips = String.format("%d\u6761\u65b0\u5fae\u5bc6", Integer.valueOf(newCount));
					this.newDalmeliaTipsText.setText(tips);
					this.handler.postDelayed(this.tipsTask, 1000);
				}
				break;
			}
			// Load-more path. Only rows whose id is not yet in itemIds are converted and appended.
			// If the page holds ids 20 and 21 and 21 is already listed, only 20 is added and
			// hasMore stays true; if none is new, the footer hint shows and hasMore becomes false.
			case 2: {
				boolean added = false;
				for (TopicItem item : list) {
					if (item.topic != null && !this.itemIds.contains(item.topic.getStatus())) {
						if (item.type == 1) {
							item.type = ChannelListAdapter.TYPE_REPLY;
						} else {
							if (item.type != 3) {
								continue;
							}
							item.type = ChannelListAdapter.TYPE_VIDEO;
						}
						item.topic.setFlags(PraiseTidCache.isPraised(MyApplication.getInstance(), item.topic.getStatus()));
						this.items.add(item);
						this.itemIds.add(Integer.valueOf(item.topic.getStatus()));
						added = true;
					}
				}
				if (added) {
					this.listView.setFooterHintVisible(false);
					this.hasMore = true;
				} else {
					this.listView.setFooterHintVisible(true);
					this.hasMore = false;
				}
				this.listView.reset();
				this.listAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		} else {
			// An empty or null result restores the header on refresh, or shows the footer hint and
			// resets the footer on load-more. If no rows remain, the empty placeholder is shown
			// and pulling is disabled.
			if (loadType == 1) {
				this.listView.scheduleHeaderRestore();
			} else {
				this.listView.setFooterHintVisible(true);
				this.listView.reset();
			}
			if (this.items.size() == 0) {
				this.items.add(this.emptyItem);
				this.listView.setPullEnabled(false);
			}
			this.listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pending show and hide tasks are cancelled and any running animation is cleared, so a delayed
	 * task cannot run against the slide-in. The title turns purple while the bar slides in.
	 */
	@SuppressLint("HandlerLeak")
	final void showTopBar() {
		this.handler.removeCallbacks(this.hideTopBarTask);
		this.handler.removeCallbacks(this.showTopBarTask);
		this.tipsLayout.clearAnimation();
		this.titleView.setTextColor(getResources().getColor(R.color.channel_title_color_purple));
		this.tipsLayout.setVisibility(View.VISIBLE);
		this.tipsLayout.startAnimation(this.slideInAnim);
	}

	/**
	 * Clears topBarShown before sliding out, cancelling the same pending tasks as showTopBar.
	 */
	final void hideTopBar() {
		this.topBarShown = false;
		this.tipsLayout.clearAnimation();
		this.handler.removeCallbacks(this.hideTopBarTask);
		this.handler.removeCallbacks(this.showTopBarTask);
		this.tipsLayout.startAnimation(this.slideOutAnim);
	}

	/**
	 * Cancels any earlier task first, so at most one auto-close runnable is pending; the new one
	 * runs after 3000 ms.
	 */
	private void scheduleAutoClose() {
		this.cancelAutoClose();
		this.autoCloseTask = new DelayedMessageRunnable(this);
		handler.postDelayed(this.autoCloseTask, 3000);
	}

	final void cancelAutoClose() {
		if (this.autoCloseTask != null) {
			this.handler.removeCallbacks(this.autoCloseTask);
			this.autoCloseTask = null;
		}
	}

	/**
	 * Used as the refresh trigger: it clears navigating so new items can be announced again, arms
	 * the auto-close task and fetches page 0. It always returns 0.
	 */
	@Override
	public int getItemKind(int item) {
		this.navigating = false;
		this.scheduleAutoClose();
		this.fetchPage(0);
		return 0;
	}

	@Override
	public void onItemChanged(int item, boolean enabled) {
		if (this.listAdapter != null) {
			this.listAdapter.setLoadMoreEnabled(enabled);
		}
	}

	/**
	 * When the last load-more added nothing, it allows one retry. With hasMore false and
	 * retryCount 0, it fetches again and retryCount becomes 1; the next call only resets the list
	 * view. While hasMore is true, it zeroes the counter and fetches pageNo.
	 */
	@Override
	public void onItemRemoved(int item) {
		if (!this.hasMore) {
			if (this.retryCount < 1) {
				this.retryCount++;
				this.fetchPage(this.pageNo);
			} else {
				this.listView.reset();
			}
		} else {
			this.retryCount = 0;
			this.fetchPage(this.pageNo);
		}
	}

	/**
	 * Same as reloadList, except that the lists are cleared unconditionally.
	 */
	@Override
	public void onItemClicked(int item) {
		this.items.clear();
		this.itemIds.clear();
		this.items.add(this.refreshItem);
		this.listAdapter.notifyDataSetChanged();
		this.pageNo = 0;
		this.fetchPage(this.pageNo);
	}

	@Override
	public void onClick(View v) {
		Animation animStart;
		switch (v.getId()) {
		case R.id.layout_top:
			this.listView.setSelection(0);
			break;
		// Logs the retry event, then plays the up animation on the failure view; the listener
		// receives the down animation to play next.
		case R.id.text_re_upload:
			Analytics.onEvent(ChannelListActivity.this, "video_upload_fail_reupload");
			animStart = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.replyinfo_titile_down_to_up);
			Animation animEnd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.replyinfo_titile_up_to_down);
			animStart.setAnimationListener(new UploadStartAnimationListener(this, animEnd));
			this.uploadFailedView.startAnimation(animStart);
			break;
		// Both cancel targets re-enable recording before the failure view animates away.
		case R.id.image_cancel_upload:
		case R.id.layout_cancel_upload:
			Analytics.onEvent(ChannelListActivity.this, "video_upload_fail_close");
			this.canRecord = true;
			animStart = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.replyinfo_titile_down_to_up);
			animStart.setAnimationListener(new HideAnimationListener(this));
			this.uploadFailedView.startAnimation(animStart);
			break;
		case R.id.layout_back:
		case R.id.btn_back:
			this.exitActivity();
			break;
		// Only private channels react. The tap pins the bar, cancels pending tasks, then posts
		// showTopBarTask if the bar is shown, or hideTopBarTask if neither bar nor tips is
		// showing.
		case R.id.tv_title:
		case R.id.img_private:
			if (this.isPrivate) {
				this.topBarPinned = true;
				this.handler.removeCallbacks(this.hideTopBarTask);
				this.handler.removeCallbacks(this.showTopBarTask);
				if (this.topBarShown) {
					this.handler.post(this.showTopBarTask);
				} else if (!this.tipsShown) {
					this.handler.post(this.hideTopBarTask);
				}
			}
		}
	}

	/**
	 * The order matters. requestWindowFeature must come before initViews calls setContentView.
	 * readIntent must run before initViews because channelType picks the button image. initViews
	 * creates handler, and initAnimations creates hideTopBarTask, before both are used below.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Analytics.setUserId(ChannelListActivity.this, new UserApi(this).getUserNumber());
		this.readIntent();
		this.initViews();
		this.initAnimations();

		this.registerFinishReceiver();

		this.createListener = new ChannelListCallback(this);
		EventCenter.getInstance().addListener(this.createListener);
		if (this.isPrivate) {
			this.handler.postDelayed(this.hideTopBarTask, 1000);
		}
		this.reloadList();
	}

	/**
	 * Sets destroyed before the teardown, shuts down the uploader's executor, detaches the
	 * receiver and the EventCenter listener, and removes each runnable this class posts on handler
	 * so none runs after destruction.
	 */
	@Override
	protected void onDestroy() {
		this.destroyed = true;
		if (this.recorder != null) {
			this.recorder.shutdownExecutor();
		}
		this.unregisterFinishReceiver();
		if (this.createListener != null) {
			EventCenter.getInstance().removeListener(this.createListener);
		}
		if (this.hideTipsTask != null && this.handler != null) {
			this.handler.removeCallbacks(this.hideTipsTask);
		}
		if (this.autoCloseTask != null && this.handler != null) {
			this.handler.removeCallbacks(this.autoCloseTask);
		}
		if (this.showTopBarTask != null && this.handler != null) {
			this.handler.removeCallbacks(this.showTopBarTask);
		}
		if (this.hideTopBarTask != null && this.handler != null) {
			this.handler.removeCallbacks(this.hideTopBarTask);
		}
		if (this.hideDelayTask != null && this.handler != null) {
			this.handler.removeCallbacks(this.hideDelayTask);
		}
		if (this.tipsTask != null && this.handler != null) {
			this.handler.removeCallbacks(this.tipsTask);
		}
		super.onDestroy();
	}

	/**
	 * Back is consumed here so that it goes through exitActivity and its transition.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 注册录制结束的广播
	private void registerFinishReceiver() {
		// Listens for the FINISH_VIDEO_RECORDER_CHANNEL broadcast action.
		this.finishReceiver = new VideoRecorderFinishReceiver(this);
		this.receiverFilter = new IntentFilter();
		this.receiverFilter.addAction("FINISH_VIDEO_RECORDER_CHANNEL");
		this.registerReceiver(this.finishReceiver, this.receiverFilter);
	}

	// 销毁录制结束广播
	private void unregisterFinishReceiver() {
		// The null check covers the case where registration never ran.
		if (this.finishReceiver != null) {
			this.unregisterReceiver(this.finishReceiver);
		}
	}

	// 上传视频失败动画
	final void showUploadFailed() {
		// Logs the failure, then plays the up animation on the video view; its listener receives
		// the down animation.
		Analytics.onEvent(ChannelListActivity.this, "video_upload_fail");
		Animation animEnd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.replyinfo_titile_up_to_down);
		Animation animStart = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.replyinfo_titile_down_to_up);
		animStart.setAnimationListener(new ShowUploadFailedAnimationListener(this, animEnd));
		this.videoView.startAnimation(animStart);
	}

	// 生成随机偏移值
	final void computeOffsets() {
		int intX = MediaUtils.randomInt(37, 39);
		int intY = MediaUtils.randomInt(115, 117);
		int floatX = MediaUtils.randomInt(1, 99);
		int floatY = MediaUtils.randomInt(1, 99);
		// Combines a whole part and hundredths into a negative value; for example, intX 38 with
		// floatX 25 gives offsetX -38.25.
		this.offsetX = -(intX + floatX / 100.0);
		this.offsetY = -(intY + floatY / 100.0);
	}

	// 关闭频道页面
	private void exitActivity() {
		// If this activity is both the base and the top of the current task and the task holds
		// fewer than 2 activities, the app's launch intent is started with
		// FLAG_ACTIVITY_CLEAR_TASK before finishing. The activity then finishes either way with a
		// slide transition.
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		if (am != null) {
			ComponentName baseName = am.getRunningTasks(1).get(0).baseActivity;
			ComponentName topName = am.getRunningTasks(1).get(0).topActivity;
			if (baseName != null && topName != null && baseName.getClassName().equals(topName.getClassName()) && am.getRunningTasks(1).get(0).numActivities < 2) {
				Intent it = this.getPackageManager().getLaunchIntentForPackage(topName.getPackageName());
				if (it != null) {
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(it);
				}
			}
		}
		this.finish();
		this.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	// 展开录制动画
	final void playGuideAnimation() {
		// Does nothing while canRecord is false. A mask with alpha 0x01 and a no-op click listener
		// covers the root and catches taps. The tips image starts over the publish button, rises
		// while fading in and growing to 1.8x over 500 ms, then after a 1000 ms start delay fades
		// and grows to 5x. The mask and the image are created once and re-added on each call.
		if (this.canRecord) {
			final DisplayMetrics dm = getResources().getDisplayMetrics();
			if (this.maskView == null) {
				this.maskView = new View(ChannelListActivity.this);
				this.maskView.setBackgroundColor(0x01000000);
				this.maskView.setOnClickListener(new NoopClickListener(this));
			}
			LayoutParams mlp = new LayoutParams(this.rootLayout.getWidth(), this.rootLayout.getHeight());
			this.rootLayout.addView(this.maskView, mlp);
			if (this.tipsImage == null) {
				this.tipsImage = new ImageView(ChannelListActivity.this);
				this.tipsImage.setScaleType(ScaleType.FIT_XY);
				this.tipsImage.setImageResource(R.drawable.video_tips);
			}
			this.tipsImage.setAlpha(0.1f);
			LayoutParams layoutParams = new LayoutParams(this.publishButton.getWidth(), this.publishButton.getHeight());
			layoutParams.bottomMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Centres the image horizontally; for example, a 1080 px root and a 150 px button give
			// a left margin of 465.
			layoutParams.leftMargin = (this.rootLayout.getWidth() - this.publishButton.getWidth()) / 2;
			layoutParams.rightMargin = 0;
			this.rootLayout.addView(this.tipsImage, layoutParams);

			// Rise distance is half the root height minus 40 dp; a 1600 px root at density 2 gives
			// 800 - 80 = 720 px.
			int moveDistance = this.rootLayout.getHeight() / 2 - (int) (40 * dm.density);
			ObjectAnimator translate = ObjectAnimator.ofFloat(this.tipsImage, "translationY", 0, -moveDistance);
			ObjectAnimator alphaDuring = ObjectAnimator.ofFloat(this.tipsImage, "alpha", 0.1f, 1);
			ObjectAnimator scaleXdo = ObjectAnimator.ofFloat(this.tipsImage, "scaleX", 1.8f);
			ObjectAnimator scaleYdo = ObjectAnimator.ofFloat(this.tipsImage, "scaleY", 1.8f);
			ObjectAnimator scaleXdo2 = ObjectAnimator.ofFloat(this.tipsImage, "scaleX", 5.0f);
			ObjectAnimator scaleYdo2 = ObjectAnimator.ofFloat(this.tipsImage, "scaleY", 5.0f);
			ObjectAnimator alphaFinish = ObjectAnimator.ofFloat(this.tipsImage, "alpha", 1, 0.1f);

			translate.setDuration(DURATION_MS);
			translate.setInterpolator(new DecelerateInterpolator());
			alphaDuring.setDuration(DURATION_MS);
			scaleXdo.setDuration(DURATION_MS);
			scaleYdo.setDuration(DURATION_MS);
			scaleXdo2.setDuration(DURATION_MS);
			scaleYdo2.setDuration(DURATION_MS);
			alphaFinish.setDuration(DURATION_MS);

			AnimatorSet animatorSet = new AnimatorSet();
			AnimatorSet animatorSet1 = new AnimatorSet();
			AnimatorSet animatorSet2 = new AnimatorSet();
			AnimatorSet animatorSet3 = new AnimatorSet();
			AnimatorSet animatorAlphaFinish = new AnimatorSet();

			AnimatorSet animatorSetAll = new AnimatorSet();
			animatorSet1.play(alphaDuring).with(translate);
			animatorSet2.play(scaleXdo).with(scaleYdo);
			animatorSet.play(animatorSet1).with(animatorSet2);
			animatorSet3.play(scaleYdo2).with(scaleXdo2);
			animatorAlphaFinish.play(alphaFinish).with(animatorSet3);

			animatorSet.start();
			// The fade-out set waits 1000 ms, so it starts once the 500 ms rise has ended.
			animatorSetAll.play(animatorAlphaFinish).after(1000);
			animatorSetAll.start();

			ObjectAnimator scaleXndo = ObjectAnimator.ofFloat(this.tipsImage, "scaleX", 1.0f);
			ObjectAnimator scaleYndo = ObjectAnimator.ofFloat(this.tipsImage, "scaleY", 1.0f);
			scaleXndo.setDuration(0);
			scaleYndo.setDuration(0);
			AnimatorSet animatorSetAllEnd = new AnimatorSet();
			animatorSetAllEnd.play(scaleXndo).with(scaleYndo);
			// The listener receives a zero-duration set that scales the image back to 1x.
			animatorSetAll.addListener(new AnimatorCleanupListener(ChannelListActivity.this, animatorSetAllEnd));
		}
	}

}
