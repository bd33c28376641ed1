/*
 * Hosts the main screen: four tab fragments (home, chat, discover, me) share one container and are
 * switched by hiding all of them and then showing or adding one. The screen also holds a create
 * button, three badges and a first-run guide overlay. onCreate reads the user number, sets up the
 * views, selects the home tab, handles the launching intent and registers one receiver for nine
 * broadcast actions. onResume starts the services and refreshes the badges, and onDestroy cancels
 * pending work, may wipe the cache directory and unregisters everything. Guide, version and
 * cache-day flags persist in the "ReplyInfoGuid" preferences file.
 */
package com.dalmelia.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.R;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.TaskRunner;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.location.LocationService;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.login.ActivityRegister;
import com.dalmelia.message2.MessageDao;
import com.dalmelia.miyou.ActivityMiyouMessageCenter;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.miyou.main.MiyouManager;
import com.dalmelia.push.service.NotificationHelper;
import com.dalmelia.push.service.PushService;
import com.dalmelia.videorecorder.VideoRecorder;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.NewDalmeliaCreate;

import java.io.File;
import java.util.Calendar;

/**
 * 首页 - 底部4个Tab + Create按钮
 * 
 * MainActivityTab负责控制tab间切换、通知badge更新、底部按钮。
 */
public class MainActivityTab extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Inflated once in initViews and reused by showToast for every message; popupWindow wraps it
	 * in a 150 dip square.
	 */
	private View popupView;
	PopupWindow popupWindow;
	private FragmentManager fragmentManager;
	// Four tab pages
	private HomeFragment homeFragment;
	/**
	 * Each fragment stays null until its tab is first selected; hideAllFragments and
	 * setFragmentsEnabled skip null ones.
	 */
	ChatFragmentNew chatFragment;
	DiscoverFragment discoverFragment;
	private MeFragment meFragment;
	// Tab views
	TextView homeTab;
	TextView homeTabText;
	Button chatTab;
	TextView chatTabText;
	Button discoverTab;
	TextView discoverTabText;
	Button meTab;
	TextView meTabText;
	/**
	 * Null until showCreateGuide runs; onClick and onKeyDown check it before hiding the overlay.
	 */
	View createGuideLayout;
	View guideLineView;
	View guideContentView;
	View guideContentUpdateView;
	View guideContentLowerView;
	RelativeLayout rootLayout;
	Button createButton;
	ImageView chatBadge;
	private ImageView meBadge;
	ImageView miyouBadge;
	Animation guideFadeInAnim;
	/**
	 * Written as a side effect of shouldShowCreateGuide from the "iscreateguid" preference.
	 */
	boolean hasCreateGuide;

	private final static int ANIM_DURATION_MS = 500;
	/**
	 * Tab ids run from 1 to 4. currentTab starts at 0, so the first updateTabState has no old tab
	 * to reset, and the first switchTab never takes the same-tab early return.
	 */
	private final int TAB_HOME = 1;
	private final int TAB_CHAT = 2;
	private final int TAB_DISCOVER = 3;
	private final int TAB_ME = 4;
	private int currentTab = 0;
	/**
	 * 0 means no back press has been counted yet; otherwise it holds the time of the press that
	 * showed the exit hint.
	 */
	private long lastBackPressTime = 0;
	TaskRunner taskRunner = null;
	/**
	 * Created during field initialisation on the activity's thread, so posted runnables such as
	 * the dismiss and login-init runnables run on the UI thread; onDestroy clears all of them.
	 */
	Handler handler = new Handler();
	private MainTabCallback tabCallback = new MainTabCallback(this);
	private DismissDialogRunnable dismissRunnable = new DismissDialogRunnable(this);
	/**
	 * Set first thing in onDestroy, so a later startServices call starts nothing.
	 */
	boolean destroyed = false;
	/**
	 * Multiplied by the density to give the guide line height in pixels; showCreateGuide resets it
	 * to 0, so the line starts with height 0.
	 */
	int guideProgress = 0;
	boolean createGuideVisible = false;
	String userNumber = null;
	/**
	 * Time of the last home tab click, compared in onClick to detect a second click within 350 ms.
	 */
	long lastHomeClickTime = 0;
	/**
	 * Gates both showVideoTips and the long-click jump to the video recorder.
	 */
	boolean videoTipsEnabled = true;
	boolean pendingFlag = false;
	private MiyouManager miyouManager = null;

	/**
	 * One receiver instance is registered for all nine actions in onCreate, so the single
	 * unregisterReceiver in onDestroy removes every registration.
	 */
	private BroadcastReceiver tabReceiver = new MainTabReceiver(this);


	/**
	 * 隐藏所有Fragment
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		// The null checks let this run before any fragment exists. The caller then shows or adds
		// the wanted fragment in the same transaction, so only that one is visible after the
		// commit.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (chatFragment != null) {
			transaction.hide(chatFragment);
		}
		if (discoverFragment != null) {
			transaction.hide(discoverFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
	}

	/**
	 * 切换到指定Tab
	 */
	private void switchTab(int tab) {
		// While the chat tab is current and the miyou badge flag is set, a repeated request for the
		// chat tab is refused. A request for the tab already shown is also a no-op.
		if (tab == TAB_CHAT && currentTab == TAB_CHAT && CommonUtils.getShowMiyouBadge())
			return;
		if (tab == currentTab)
			return;

		// Tab visuals are updated and currentTab is set before the transaction, so currentTab
		// already names the new tab while the fragments change.
		updateTabState(tab);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);

		// A tab's fragment is created and added to R.id.layout_content only on the first visit.
		// Later visits just show the hidden instance, so its state and views survive tab changes.
		switch (tab) {
		case TAB_HOME:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.layout_content, homeFragment);
			}else{
				transaction.show(homeFragment);
			}
			break;
		case TAB_CHAT:
			if (chatFragment == null) {
				chatFragment = new ChatFragmentNew();
				transaction.add(R.id.layout_content, chatFragment);
			}else {
				transaction.show(chatFragment);
			}
			break;
		case TAB_DISCOVER:
			if (discoverFragment == null) {
				discoverFragment = new DiscoverFragment();
				transaction.add(R.id.layout_content, discoverFragment);
			} else {
				transaction.show(discoverFragment);
			}
			break;
		case TAB_ME:
			if (meFragment == null) {
				meFragment = new MeFragment();
				transaction.add(R.id.layout_content, meFragment);
			} else {
				transaction.show(meFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, as can happen when onNewIntent calls handleIntent; such a change may be lost
		// if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/*
	 * check the video tips whether display
	 */

	Runnable videoTipsRunnable = new MainTabShowRunnable(this);
	View videoTipsMask = null;
	ImageView videoTipsImage = null;
	Runnable expandRunnable = new ExpandButtonRunnable(this);
	Runnable initLoginRunnable = new InitLoginRunnable(this);

	final void showVideoTips() {

		// Returns before touching any view when tips are off.
		if (!videoTipsEnabled) {
			return;
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// local field for comfort
		int h = 0;
		int targetY = 0;

		// The mask and image are built once and reused, and each call adds them to rootLayout.
		// Their sizes come from getWidth and getHeight, so rootLayout must already be laid out;
		// before layout those values are 0.
		if (videoTipsMask == null) {
			videoTipsMask = new View(this);
			videoTipsMask.setBackgroundColor(0x01000000);
			// The full-size mask covers the whole root while the tip shows; its clicks go to
			// MainTabClickListener.
			videoTipsMask.setOnClickListener(new MainTabClickListener(this));
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rootLayout.getWidth(),
				rootLayout.getHeight());
		rootLayout.addView(videoTipsMask, lp);

		if (videoTipsImage == null) {
			videoTipsImage = new ImageView(this);
			videoTipsImage.setScaleType(ScaleType.FIT_XY);
			videoTipsImage.setImageResource(R.drawable.video_tips);
		}

		videoTipsImage.setAlpha(0.1f);
		int recyButtonWidth = createButton.getWidth();
		int recyButtonHeight = createButton.getHeight();

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(recyButtonWidth, recyButtonHeight);
		lp2.bottomMargin = 0;
		lp2.topMargin = 0;
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// Centres the image horizontally: a root 1080 px wide and a button 200 px wide give a left
		// margin of (1080 - 200) / 2 = 440.
		int center = (rootLayout.getWidth() - createButton.getWidth()) / 2;
		lp2.leftMargin = center;
		lp2.rightMargin = 0;
		rootLayout.addView(videoTipsImage, lp2);

		// The image rises from the bottom to 40 dp below the vertical middle. For example, a root
		// 1600 px high at density 2 gives h = 800 - 80 = 720, so it moves to translationY -720.
		h = rootLayout.getHeight() / 2 - (int) (40.f * dm.density);
		targetY = -h;
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(videoTipsImage, "translationY", 0, targetY);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(videoTipsImage, "alpha", 0.1f, 1.f);
		// Single-value ofFloat animators start from the property's current value, so the scale
		// grows from whatever it is to 1.8, and later to 5.
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(videoTipsImage, "scaleX", 1.8f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(videoTipsImage, "scaleY", 1.8f);
		ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(videoTipsImage, "scaleX", 5.f);
		ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(videoTipsImage, "scaleY", 5.f);
		ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(videoTipsImage, "alpha", 1.f, 0.1f);

		translateAnimator.setDuration(ANIM_DURATION_MS);
		translateAnimator.setInterpolator(new DecelerateInterpolator());
		alphaAnimator.setDuration(ANIM_DURATION_MS);
		scaleXAnimator.setDuration(ANIM_DURATION_MS);
		scaleYAnimator.setDuration(ANIM_DURATION_MS);
		scaleXAnimator2.setDuration(ANIM_DURATION_MS);
		scaleYAnimator2.setDuration(ANIM_DURATION_MS);
		alphaAnimator2.setDuration(ANIM_DURATION_MS);

		AnimatorSet alphaAndTransSet = new AnimatorSet();
		AnimatorSet scaleSet = new AnimatorSet();
		AnimatorSet firstSet = new AnimatorSet();
		AnimatorSet scaleSet2 = new AnimatorSet();
		AnimatorSet alphaAnimSet2 = new AnimatorSet();
		AnimatorSet alphaAndTranAndScaleAnimSet = new AnimatorSet();
		alphaAndTransSet.play(alphaAnimator).with(translateAnimator);
		scaleSet.play(scaleXAnimator).with(scaleYAnimator);
		firstSet.play(alphaAndTransSet).with(scaleSet);
		scaleSet2.play(scaleYAnimator2).with(scaleXAnimator2);
		alphaAnimSet2.play(alphaAnimator2).with(scaleSet2);

		// firstSet runs from 0 to 500 ms, fading in to full alpha while rising and growing to
		// 1.8x. The second set is preceded by a 1000 ms delay, so from 1000 to 1500 ms the image
		// grows to 5x while fading back to 0.1 alpha.
		firstSet.start();
		alphaAndTranAndScaleAnimSet.play(alphaAnimSet2).after(1000);
		alphaAndTranAndScaleAnimSet.start();

		// Zero-duration animators that put the scale back to 1. They are not started here; they
		// are handed to RecorderAnimatorListener, which listens to the delayed second set.
		ObjectAnimator scaleXAnimator4Reset = ObjectAnimator.ofFloat(videoTipsImage, "scaleX", 1.f);
		ObjectAnimator scaleYAnimator4Reset = ObjectAnimator.ofFloat(videoTipsImage, "scaleY", 1.f);
		scaleXAnimator4Reset.setDuration(0);
		scaleYAnimator4Reset.setDuration(0);
		final AnimatorSet scaleAnimSet4Reset = new AnimatorSet();
		scaleAnimSet4Reset.play(scaleXAnimator4Reset).with(scaleYAnimator4Reset);

		alphaAndTranAndScaleAnimSet.addListener(new RecorderAnimatorListener(this, scaleAnimSet4Reset));
	}

	/**
	 * 初始化4个Tab和相关视图
	 */
	public void initViews() {
		// Inflated with a null parent, so the layout's root parameters are ignored and the popup's
		// 150 dip size sets its bounds.
		popupView = getLayoutInflater().inflate(R.layout.upload_done_pop, null);
		popupWindow = new PopupWindow(popupView, (int) MediaUtils.dipToPx(this, TypedValue.COMPLEX_UNIT_DIP, 150),
				(int) MediaUtils.dipToPx(this, TypedValue.COMPLEX_UNIT_DIP, 150));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// ===== Home Tab =====
		homeTab = (TextView) findViewById(R.id.btn_home);
		homeTabText = (TextView) findViewById(R.id.tv_home);
		// Only the home layout gets a click listener, so onClick sees R.id.layout_home for the
		// home tab. The other tabs register button, label and parent, all routed to the same case.
		View homeLayout = findViewById(R.id.layout_home);
		homeLayout.setOnClickListener(this);

		// ===== Chat Tab =====
		chatTab = (Button) findViewById(R.id.btn_chat);
		chatTabText = (TextView) findViewById(R.id.tv_chat);
		View chatParent = findViewById(R.id.layout_chat);
		chatTab.setOnClickListener(this);
		chatTabText.setOnClickListener(this);
		chatParent.setOnClickListener(this);

		// ===== Discover Tab =====
		discoverTab = (Button) findViewById(R.id.btn_discover);
		discoverTabText = (TextView) findViewById(R.id.tv_discover);
		View discParent = findViewById(R.id.layout_discover);
		discoverTab.setOnClickListener(this);
		discoverTabText.setOnClickListener(this);
		discParent.setOnClickListener(this);

		// ===== Me Tab =====
		meTab = (Button) findViewById(R.id.btn_me);
		meTabText = (TextView) findViewById(R.id.tv_me);
		View meParent = findViewById(R.id.layout_me);
		meTab.setOnClickListener(this);
		meTabText.setOnClickListener(this);
		meParent.setOnClickListener(this);

		// ===== Create Button =====
		createButton = (Button) findViewById(R.id.btn_create);
		// Before API 14 the create button uses plain clicks handled in onClick; from API 14 on, a
		// MainTabTouchListener receives its touches instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			createButton.setOnClickListener(this);
		} else {
			createButton.setOnTouchListener(new MainTabTouchListener(this));
		}
		View createParent = findViewById(R.id.layout_create);
		createParent.setOnClickListener(this);

		// ===== Badges =====
		chatBadge = (ImageView) findViewById(R.id.img_chat);
		// Badges start hidden; the update badge methods called from onResume decide their
		// visibility.
		chatBadge.setVisibility(ImageView.INVISIBLE);
		meBadge = (ImageView) findViewById(R.id.img_me);
		meBadge.setVisibility(ImageView.INVISIBLE);
		miyouBadge = (ImageView) findViewById(R.id.img_miyouquan);
		miyouBadge.setVisibility(ImageView.INVISIBLE);
	}

	/**
	 * 更新Tab选中状态
	 */
	public void updateTabState(int tab) {
		// 恢复之前选中的Tab
		switch (currentTab) {
		// Home marks its selection by swapping its background drawable, while the other tabs
		// disable their button; every tab also changes its label colour.
		case TAB_HOME:
			homeTab.setBackgroundResource(R.drawable.icon_home);
			homeTabText.setTextColor(getResources().getColor(R.color.color_T5));
			break;
		case TAB_CHAT:
			chatTab.setEnabled(true);
			chatTabText.setTextColor(getResources().getColor(R.color.color_T5));
			break;
		case TAB_DISCOVER:
			discoverTab.setEnabled(true);
			discoverTabText.setTextColor(getResources().getColor(R.color.color_T5));
			break;
		case TAB_ME:
			meTab.setEnabled(true);
			meTabText.setTextColor(getResources().getColor(R.color.color_T5));
			break;
		}
		// 设置新选中的Tab
		switch (tab) {
		case TAB_HOME:
			homeTab.setBackgroundResource(R.drawable.icon_home_current);
			homeTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		case TAB_CHAT:
			chatTab.setEnabled(false);
			chatTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		case TAB_DISCOVER:
			discoverTab.setEnabled(false);
			discoverTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		case TAB_ME:
			meTab.setEnabled(false);
			meTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		}
		// Must be the last step: the next call reads currentTab to know which tab to restore.
		currentTab = tab;
	}

	/**
	 * 处理Intent (通知跳转等)
	 */
	public void handleIntent(Intent i) {
		// A null intent is ignored.
		if (i == null)
			return;
		String conversationTag = i.getStringExtra("tag");
		int conversationId = i.getIntExtra("id", 0);
		// A notification intent needs both a non-null "tag" and a positive "id". A tag with id 0,
		// for example, falls through to the "maintab" check.
		if (conversationTag != null && conversationId > 0) {
			// 消息通知 -> 切换到Chat Tab
			NotificationHelper notifyHelper = new NotificationHelper(this);
			notifyHelper.cancelNotificationById(conversationTag, conversationId);
			switchTab(TAB_CHAT);
		} else {
			int tab = i.getIntExtra("maintab", 0);
			// A "maintab" value of 4 opens the home tab and its new posts; any other value,
			// including the default 0, does nothing. homeFragment is non-null here because
			// switchTab either creates it or returns early with home already current.
			if (tab == 4) {
				// 切换到Home显示新贴
				switchTab(TAB_HOME);
				homeFragment.showNewPosts();
			}
		}
	}

	/**
	 * 递归删除文件/目录
	 */
	public void deleteRecursive(File fileOrDirectory) {
		// Missing paths are ignored. Children are deleted depth-first before their directory,
		// since File.delete removes only empty directories. An empty directory or a null listing
		// goes straight to delete.
		if (!fileOrDirectory.exists()) {
			return;
		}
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		} else if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			if (files != null && files.length != 0) {
				for (File child : files) {
					deleteRecursive(child);
				}
				fileOrDirectory.delete();
			} else {
				fileOrDirectory.delete();
			}
		}
	}

	protected void showToast(String text) {
		// Shows the text in the centred popup and posts dismissRunnable to run 1500 ms later; any
		// exception thrown here is swallowed, so the caller never sees it.
		try {
			TextView uploadResult = (TextView) popupView.findViewById(R.id.text);
			uploadResult.setText(text);
			popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
			handler.postDelayed(dismissRunnable, 1500);
		} catch (Exception e) {
		}
	}
	void onLoginChanged(boolean isLogin) {     
		// checkNetworkAndSync passes false when text mode on mobile data is set and wifi is
		// unavailable. The flag sets the reply guide and, through setFragmentsEnabled, reaches the
		// fragments created so far.
		CommonUtils.setReplyGuideEnabled(isLogin);
		com.c.a.e.a(this, userNumber);
		com.c.a.e.e(this, "nopic");
		// 通知各Fragment更新状态
		setFragmentsEnabled(isLogin);
	}

	public void showCreateGuide() {
		// The overlay fades in while the guide line and all three content variants start
		// invisible. What happens after the fade-in is left to the MainTabAnimationListener
		// attached to guideFadeInAnim.
		createGuideVisible = false;
		guideFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.main_create_guid_fade_in);
		createGuideLayout = findViewById(R.id.layout_guid_create);
		// Clicks on the overlay or its button reach onClick, which hides the overlay and stores
		// both guide flags.
		createGuideLayout.setOnClickListener(this);
		createGuideLayout.setVisibility(View.VISIBLE);
		createGuideLayout.startAnimation(guideFadeInAnim);
		guideLineView = findViewById(R.id.line_guid);
		ViewGroup.LayoutParams layoutParams = guideLineView.getLayoutParams();
		guideProgress = 0;
		layoutParams.height = (int) (CommonUtils.getDensity() * guideProgress);
		guideLineView.setLayoutParams(layoutParams);
		guideLineView.setVisibility(View.INVISIBLE);
		this.guideContentView = findViewById(R.id.layout_guid_content);
		this.guideContentUpdateView = findViewById(R.id.layout_guid_content_update_version);
		this.guideContentLowerView = findViewById(R.id.layout_guid_content_lower_version);
		this.guideContentView.setVisibility(View.INVISIBLE);
		this.guideContentUpdateView.setVisibility(View.INVISIBLE);
		this.guideContentLowerView.setVisibility(View.INVISIBLE);

		guideFadeInAnim.setAnimationListener(new MainTabAnimationListener(this));
		Button button = (Button) findViewById(R.id.btn_create_guid);
		button.setOnClickListener(this);
	}


	public void showNearbyDot(int noReadCount) {
		// Ignored until the home tab has been opened once.
		if (homeFragment != null) {
			homeFragment.showNearbyDot(noReadCount);
		}
	}

	/**
	 * An upload finished or failed: the home lists reload the current tab.
	 */
	void refreshData() {
		// Does nothing before the home fragment exists.
		if (homeFragment != null) {
			homeFragment.refreshCurrentTab();
		}
	}

	/**
	 * Opens the detail screen of the topic tid.
	 */
	void openTopic(int tid) {
		// Non-positive ids are ignored; the id travels as the "replyinfo_pid" extra.
		if (tid > 0) {
			Intent intent = new Intent(this, ActivityReplyinfoNew.class);
			intent.putExtra("replyinfo_pid", tid);
			startActivity(intent);
		}
	}

	// notify all fragments update UI via isLogin
	void setFragmentsEnabled(boolean isLogin) {
		// Only the home and discover fragments are told; the chat and me fragments are not.
		if (homeFragment != null) {
			homeFragment.setListsEnabled(isLogin);
		}
		if (discoverFragment != null) {
			discoverFragment.setUserVisible(isLogin);
		}
	}

	public void checkNetworkAndSync() {
		// check whether under the 3g mode
		ProfileSettings settings = new ProfileSettings(this);
		// Lists stay enabled unless text mode on mobile data is set and wifi is unavailable. For
		// example, with the setting on and wifi off, onLoginChanged(false) is called.
		if (settings.isTextmodeIn3g()) {
			if (CommonUtils.isWifiAvailable(this)) {
				this.onLoginChanged(true);
			} else {
				this.onLoginChanged(false);
			}
		} else {
			this.onLoginChanged(true);
		}
	}

	/**
	 * Start location and push services unless the activity is destroyed
	 */
	public void startServices() {
		if (!destroyed) {
			// Called on every resume; startService on an already running service only delivers
			// another start command to it.
			startService(new Intent(this, LocationService.class));
			startService(new Intent(this, PushService.class));
		}
	}

	/**
	 * return true if push service is running
	 */
	public boolean isPushServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service and matches the fully qualified class name as a string, so
		// renaming or moving PushService requires changing this literal.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.dalmelia.push.service.PushService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Show the chat badge when there are unread messages
	 */
	public void updateChatBadge() {
		// Null until initViews has run.
		if (chatBadge == null)
			return;
		// Counts unread notices on each call; any positive count shows the dot, and 0 or less
		// hides it.
		int unreadCount = new ApiFacade(this).countUnreadNotice(this);
		if (unreadCount > 0) {
			chatBadge.setVisibility(ImageView.VISIBLE);
		} else {
			chatBadge.setVisibility(ImageView.INVISIBLE);
		}
	}

	/**
	 * Show the miyou badge when there are new messages or replies
	 */
	public void updateMiyouBadge() {
		if (miyouBadge == null)
			return;
		MessageDao dao = new MessageDao();
		boolean hasNewReply = CommonUtils.checkMiyouNew();
		// Parses userNumber as an integer to count messages of the message-center types. Either a
		// count above 0 or the new-reply flag shows the dot.
		int messageCount = dao.countMessages(Integer.valueOf(userNumber), ActivityMiyouMessageCenter.messageTypes);
		if (messageCount > 0 || hasNewReply) {
			miyouBadge.setVisibility(ImageView.VISIBLE);
		} else {
			miyouBadge.setVisibility(ImageView.INVISIBLE);
		}
	}

	/**
	 * Show the me badge when there is a sync account or a new sticker status
	 */
	public void updateMeBadge() {
		if (meBadge == null)
			return;
		ApiFacade api = new ApiFacade(this);
		ProfileSettings settings = new ProfileSettings(this);
		// Hidden only when neither condition holds; a sync account alone, or a new sticker status
		// alone, shows the dot.
		if (!api.hasSyncAccount() && !settings.isStickerNewStatus()) {
			meBadge.setVisibility(ImageView.INVISIBLE);
		} else {
			meBadge.setVisibility(ImageView.VISIBLE);
		}
	}

	/**
	 * Check if version upgraded
	 */
	public void checkVersionUpgrade() {
		SharedPreferences preferences = this.getSharedPreferences("ReplyInfoGuid", MODE_PRIVATE);
		// A stored 0 means no version has been recorded, so a first run only stores the code. With
		// stored 10 and installed 12, the "user_upgrade" calls run and 12 is stored; a downgrade
		// only stores the new code.
		int currentVersion = preferences.getInt("curVersion", 0);
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int toVersion = info.versionCode;
			if (currentVersion > 0 && toVersion > currentVersion) {
				com.c.a.e.a(this, userNumber);
				com.c.a.e.e(this, "user_upgrade");
			}
			if (currentVersion != toVersion) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("curVersion", toVersion);
				editor.commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public boolean isWebpClearGuideShown() {
		SharedPreferences preferences = this.getSharedPreferences("ReplyInfoGuid", MODE_PRIVATE);
		// One-time flag: once markWebpClearGuideShown stores true, onCreate stops wiping the cache
		// at start.
		boolean isShown = preferences.getBoolean("webpclearimage", false);
		return isShown;
	}

	public void markWebpClearGuideShown() {
		SharedPreferences preferences = this.getSharedPreferences("ReplyInfoGuid", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("webpclearimage", true);
		editor.commit();
	}

	public boolean shouldResetDaily() {
		boolean isDeleteTime = false;
		SharedPreferences preferences = this.getSharedPreferences("ReplyInfoGuid", MODE_PRIVATE);
		boolean isGguidNew = preferences.getBoolean("isGguidNew", false);
		int day = preferences.getInt("day", 0);
		int month = preferences.getInt("month", 0);

		Calendar date = Calendar.getInstance();
		int cumonth = date.get(Calendar.MONTH);
		int cuday = date.get(Calendar.DAY_OF_MONTH);

		// Returns true and stores today's date when the month changed or the day moved by more
		// than one. With stored day 10 in the same month, today 11 gives false and stores nothing,
		// while today 12 gives true and stores 12. Each true result moves the stored date, so a
		// second call the same day returns false.
		if (cumonth != month || Math.abs(cuday - day) > 1) {
			isDeleteTime = true;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("month", cumonth);
			editor.putInt("day", cuday);
			editor.commit();
		}

		return isDeleteTime;
	}

	boolean shouldShowCreateGuide() {
		SharedPreferences preferences = this.getSharedPreferences("ReplyInfoGuid", MODE_PRIVATE);
		hasCreateGuide = preferences.getBoolean("iscreateguid", false);
		// True when the base create guide was never marked. Once it is marked, from API 14 the
		// result stays true until the video guide flag is also set; below API 14 a marked guide is
		// not shown. markCreateGuideShown sets both flags at once.
		if (!hasCreateGuide) {
			return true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return preferences.getBoolean("is_create_video_guide", false) == false;
		} else {
			return false;
		}
	}

	void markCreateGuideShown() {
		SharedPreferences.Editor editor = getSharedPreferences("ReplyInfoGuid", MODE_PRIVATE).edit();
		editor.putBoolean("iscreateguid", true);
		editor.putBoolean("is_create_video_guide", true);
		editor.commit();
	}

	public boolean isLowStorage() {
		boolean lowStorage = false;
		// Measures external storage when it is mounted, otherwise the data partition; less than 50
		// MB free counts as low. For example, 4096-byte blocks with 10000 available give 40960000
		// / 1024 / 1024 = 39 MB, so storage is low.
		if (CommonUtils.isExternalStorageMounted()) {
			File externalFilesDir = android.os.Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(externalFilesDir.getPath());
			long availableBlocks = stat.getAvailableBlocks();
			// availableBlocks is a long, so the product is computed in long arithmetic and does
			// not overflow int on large volumes.
			long availableStroageSize = stat.getBlockSize() * availableBlocks / 1024 / 1024;
			if (availableStroageSize < 50) {
				lowStorage = true;
			}
		} else {
			File internalFile = android.os.Environment.getDataDirectory();
			StatFs stat = new StatFs(internalFile.getPath());
			long blockSize = stat.getBlockSize();
			long availableStroageSize = stat.getAvailableBlocks() * blockSize / 1024 / 1024;
			if (availableStroageSize < 50) {
				lowStorage = true;
			}
		}
		return lowStorage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_home:
			// click to the home tab
			switchTab(TAB_HOME);
			// switchTab returns early when home is already current, so a second click within 350
			// ms only refreshes. Clicks at 0 and 300 ms refresh; clicks at 0 and 400 ms do not.
			long timeClicked = System.currentTimeMillis();
			if (timeClicked - lastHomeClickTime < 350 && homeFragment != null) {
				// go to the top when double clicking the homes tab
				homeFragment.refreshCurrentTab();
			}
			lastHomeClickTime = timeClicked;
			break;
		case R.id.btn_chat:
		case R.id.tv_chat:
		case R.id.layout_chat:
			// click to the chat tab
			switchTab(TAB_CHAT);
			com.c.a.e.a(this, userNumber);
			com.c.a.e.e(this, "OpenMessage");
			break;
		case R.id.btn_discover:
		case R.id.tv_discover:
		case R.id.layout_discover:
			// click to the discover tab
			switchTab(TAB_DISCOVER);
			com.c.a.e.a(MainActivityTab.this, userNumber);
			com.c.a.e.e(MainActivityTab.this, "find");
			break;
		case R.id.btn_me:
		case R.id.tv_me:
		case R.id.layout_me:
			// click to the me tab
			switchTab(TAB_ME);
			break;
		case R.id.btn_create:
		case R.id.layout_create:
			// The loading flag is cleared before the create screen opens.
			CommonUtils.setLoading(false);
			this.startActivity(new Intent(this, NewDalmeliaCreate.class));
			break;
		case R.id.btn_create_guid:
		case R.id.layout_guid_create:
			// Both the guide button and the overlay close the guide and store the flags, so it is
			// not offered again.
			if (createGuideLayout != null) {
				createGuideLayout.setVisibility(View.GONE);
			}
			markCreateGuideShown();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserApi profileManager = new UserApi(this);
		// Storage is checked before the content view is set; this may wipe the cache and show a
		// toast.
		this.checkStorage();
		this.userNumber = profileManager.getUserNumber();

		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_main);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_main);

		Resources resources = getResources();
		// Replaces the resource configuration with defaults, which sets font scale to 1, so a user
		// font scale no longer applies to these resources.
		Configuration config = new Configuration();
		config.setToDefaults();
		resources.updateConfiguration(config, resources.getDisplayMetrics());

		fragmentManager = getSupportFragmentManager();
		// Runs before any fragment exists, so setFragmentsEnabled finds only nulls here, and
		// fragments created later do not get this flag from it.
		checkNetworkAndSync();
		// tabCallback stays registered until onDestroy removes it.
		EventCenter.getInstance().addListener(tabCallback);
		miyouManager = new MiyouManager(this, userNumber);
		miyouManager.sync();

		// 初始化4个Tab
		initViews();

		// 默认选中Home Tab
		switchTab(TAB_HOME);

		// 处理Intent
		handleIntent(this.getIntent());

		// Every action goes to the same tabReceiver; each registerReceiver call adds another
		// filter for it.
		IntentFilter msgIntentFilter = new IntentFilter(DalmeliaConstants.ACTION_MIYOU_NEW);
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter(DalmeliaConstants.ACTION_UNREAD_UPDATE);
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter("QUIT_MAIN");
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter(DalmeliaConstants.ACTION_SHOW_NEW_CHAT);
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter("noimagemode");
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter(DalmeliaConstants.ACTION_OPEN_TOPIC);
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter("com.dalmelia.upload.video");
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter(DalmeliaConstants.ACTION_REFRESH);
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		msgIntentFilter = new IntentFilter(DalmeliaConstants.ACTION_RELOAD);
		this.registerReceiver(this.tabReceiver, msgIntentFilter);
		// One-time cache wipe on the first start that finds the flag unset.
		if (!isWebpClearGuideShown()) {
			String path = CommonUtils.getCacheDir();
			File contFile = new File(path);
			deleteRecursive(contFile);
			markWebpClearGuideShown();
		}
		checkVersionUpgrade();
		// The guide is skipped while the register screen is active, even when its flags say it
		// should show.
		if (shouldShowCreateGuide() && !ActivityRegister.isActive()) {
			showCreateGuide();
		}

		// initLoginRunnable runs 3 s later unless onDestroy clears the handler first.
		handler.postDelayed(this.initLoginRunnable, 3000);
	}


	@Override
	protected void onDestroy() {
		destroyed = true;
		if (taskRunner != null) {
			taskRunner.cancel();
		}
		if (miyouManager != null) {
			miyouManager.pause();
		}
		// Both checks are always evaluated, so shouldResetDaily moves its stored date even when
		// storage is already low.
		boolean newDay = shouldResetDaily();
		boolean lowStorage = isLowStorage();
		if (newDay || lowStorage) {
			String path = CommonUtils.getCacheDir();
			File contFile = new File(path);
			deleteRecursive(contFile);
		}
		CommonUtils.setLoading(false);
		unregisterReceiver(tabReceiver);
		handler.removeCallbacks(this.dismissRunnable);
		// Clears every pending runnable and message, including initLoginRunnable; the
		// removeCallbacks call before it covers only the dismiss runnable.
		handler.removeCallbacksAndMessages(null);
		EventCenter.getInstance().removeListener(this.tabCallback);
		MyApplication.shutdownHttpClient();		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the guide overlay shows, any key, not only back, closes it, stores the flags and
		// is consumed.
		if (createGuideLayout != null && createGuideLayout.getVisibility() == View.VISIBLE) {
			createGuideLayout.setVisibility(View.GONE);
			markCreateGuideShown();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			long cur = System.currentTimeMillis();
			// A back press confirms the exit only within 1000 ms of the previous counted press.
			// Presses at 0 and 800 ms fall through to the default handling, while presses at 0 and
			// 1500 ms show the hint again and restart the window.
			if (lastBackPressTime == 0) {
				lastBackPressTime = cur;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				return true;
			}
			if (cur - lastBackPressTime > 1000) {
				lastBackPressTime = cur;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				return true;
			}
			UserApi apiFacade = new UserApi(this);
			// Before the default back handling runs, the account is marked locked through UserApi.
			apiFacade.setLocked(Boolean.valueOf(true));
			com.c.a.e.a(this, apiFacade.getUserNumber());
			com.c.a.e.c(this, "end");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		// Returning false leaves the long press unconsumed, so the normal click can still fire on
		// release.
		if (id == R.id.btn_create && videoTipsEnabled) {
			startActivity(new Intent(this, VideoRecorder.class));
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent i) {
		// handleIntent runs before super; getIntent keeps returning the launch intent because
		// setIntent is not called.
		handleIntent(i);
		super.onNewIntent(i);
	}

	@Override
	protected void onResume() {
		// Badges are recomputed on every resume, so changes made on other screens show when the
		// user returns.
		startServices();
		updateMeBadge();
		updateChatBadge();
		updateMiyouBadge();
		super.onResume();
	}

	public void checkStorage() {
		// Wipes the cache only when storage is low, then measures again; the toast appears only if
		// space is still under 50 MB after the wipe.
		if (isLowStorage()) {
			String path = CommonUtils.getCacheDir();
			File contFile = new File(path);
			deleteRecursive(contFile);

			if (isLowStorage()) {
				Toast.makeText(this, "您手机存储空间不足", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
