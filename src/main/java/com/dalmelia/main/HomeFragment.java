/*
 * Runs a four-page home screen: a ViewPager holds pull-to-refresh lists for latest, hot, channel
 * and nearby posts, and each list has its own adapter, item list and id list. Load tasks receive
 * `handler` and deliver their results to it, while the update*List methods merge those results
 * into the lists: type 1 replaces the list and type 2 appends to it, with shared placeholder rows
 * standing for loading, empty and header states. Each pull refresh arms a timeout on its own
 * Handler, and cancelLoadTimeout disarms it. A slot cache (pagesByKey, slotToKey, lastItemByKey,
 * keyOrder, pendingRunnables) binds page results to hot list rows and rotates them on delayed
 * tickers. The fragment also drives the upload status bar, a new-items tip banner, the tab
 * indicator and flags kept in shared preferences, and onDestroyView unregisters and clears all of
 * it.
 */
package com.dalmelia.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tracking.analytics.Analytics;

import com.dalmelia.ActivityNearbyUserList;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ChannelStruct;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.location.LocationService;
import com.dalmelia.homepagelistview.ChannelLoadTask;
import com.dalmelia.homepagelistview.HomeListAdapter;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.HotListLoadTask;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.NearbyLoadTask;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.homepagelistview.NewListLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.videorecorder.VideoUploader;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ItemCallback calls arrive with the list code that each MyPullListView was registered with
 * through setRefreshListener: 1052 latest, 1062 hot, 1072 nearby, 2002 channel. scrollToTop uses
 * the same codes.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ItemCallback {
	
	private final String TAG = "HomeFragment";

	final int CODE_ITEM_LOAD = 1002;
	
	/**
	 * Passed to every load task and to the latest, hot and nearby adapters. It also runs the tips
	 * hide runnable and refreshRunnable, and onDestroyView drops everything queued on it.
	 */
	HomeMessageHandler handler = new HomeMessageHandler(this);
	
	/**
	 * The tab indicator; tabOffset is its current x position in pixels and tabWidth is the width
	 * of one of the four tabs.
	 */
	private ImageView redline;
	int tabOffset = 0;
	int tabWidth = 0;

	/**
	 * Pager position of the selected tab: 0 latest, 1 hot, 2 channel, 3 nearby. It starts at 1 to
	 * match pager.setCurrentItem(1) in initViews.
	 */
	int currentTab = 1;
	/**
	 * startLoadTimeout sets these flags to true; cancelLoadTimeout clears one only when a timeout
	 * for that list was still armed.
	 */
	boolean latestLoading = true;
	boolean hotLoading = true;
	boolean nearbyLoading = true;
	boolean channelLoading = true;
	/**
	 * These are final ints with constant initializers, so they are compile-time constants, which
	 * lets start/cancelLoadTimeout use them as case labels.
	 */
	final int latestType = 1;
	final int hotType = 2;
	final int nearbyType = 3;
	final int channelType = 4;
	final int LOAD_TIMEOUT_MS = 3000;
	/**
	 * Each list's timeout is posted on its own Handler, and onDestroyView empties all four.
	 */
	Handler latestHandler = new Handler();
	Handler hotHandler = new Handler();
	Handler nearbyHandler = new Handler();
	Handler channelHandler = new Handler();
	/**
	 * Holds the pending timeout task for a list, or null when none is armed; cancelLoadTimeout
	 * uses the non-null value as its armed test.
	 */
	Runnable latestTimeout = null;
	Runnable hotTimeout = null;
	Runnable nearbyTimeout = null;
	Runnable channelTimeout = null;
	
	Activity activity;
	ImageView nearbyDot;

	ImageView channelDot;

	View rootView;
	
	/**
	 * The id lists are what the contains checks consult before the matching item list is scanned;
	 * item lists can also hold placeholder rows.
	 */
	MyPullListView latestList, hotList, nearbyList;
	HomePageListAdapter2 latestAdapter, hotAdapter,nearbyAdapter;
	List<HomeItem> latestItems, nearbyItems;
	List<Integer> latestIds, nearbyIds;
	int nearbyCount;
	int nearbyTotal;
	/**
	 * Hot rows are also addressed by index from updatePageItem, where a slot maps to row slot / 2.
	 */
	List<HomeItem> hotItems;
	List<Integer> hotIds;
	
	MyPullListView channelList ;
	HomeListAdapter channelAdapter ;
	List<HomeItem> channelItems ;
	private List<Integer> channelIds;
	
	/**
	 * Passed as the exclusion list to addHomeItem when old latest and hot rows are carried into a
	 * refreshed list.
	 */
	private ArrayList<Integer> pendingIds;
	
	/**
	 * Lists are added in the order latest, hot, channel, nearby, which matches the pager positions
	 * used by onPageSelected and onClick.
	 */
	ArrayList<View> pullLists;
	
	/**
	 * These placeholders are single shared instances, so the contains(loadingItem) and
	 * contains(emptyItem) checks in onPageSelected can find them in any list. Each one differs
	 * only by its category value.
	 */
	HomeItem loadingItem = null;
	HomeItem refreshItem = null;
	HomeItem emptyItem = null;
	HomeItem nearbyHeaderItem = null;
	HomeItem nearbyEmptyItem = null;
	/**
	 * Turns results into HomeItems. The boolean returned by its add methods is what the update
	 * methods use to count additions.
	 */
	private HomeItemConverter itemBuilder = new HomeItemConverter();
	
	/**
	 * onItemRemoved reads the hasMore flags to choose between loading the stored page and just
	 * resetting the footer. channelHasMore starts false and every path in updateChannelList keeps
	 * it false.
	 */
	private boolean latestHasMore = true;
	int latestPage = 0;
	private boolean hotHasMore = true;
	int hotPage = 0;
	private boolean nearbyHasMore = true;
	int nearbyPage = 0;
	private boolean channelHasMore = false;
	
	private ViewPager pager;
	PagerAdapter pagerAdapter = new HomePagerAdapter(this);
	private View latestTab, hotTab, nearbyTab,channelTab;
	private TextView latestTabText, hotTabText, nearbyTabText,channelTabText;


	/**
	 * Order matters here. rootView must exist before any findViewById call, and activity must be
	 * set before initUploadViews uses it. initTips has to run before initViews so that tipsLayout
	 * is in place for later banners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,
			 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_home, container, false);
		activity = getActivity();
		initUploadViews();
		initTips();
		initViews();
		registerFinishReceiver();
		return rootView;
	}

	/**
	 * Registers locationListener with EventCenter; onDestroyView removes the same instance. The
	 * video and failed upload bars start out hidden.
	 */
	public void initUploadViews() {
		UserApi userapi = new UserApi(activity);
		statsId = userapi.getUserNumber();
		
		com.dalmelia.weimicreate.EventCenter.getInstance()
				.addListener(locationListener);
		Analytics.bindStatsId(activity, userapi.getUserNumber());
		uploadVideoLayout = rootView.findViewById(R.id.layout_video);
		uploadProgressLayout = rootView
				.findViewById(R.id.layout_upload_progress);
		uploadSuccessLayout = rootView.findViewById(R.id.layout_upload_success);
		uploadFailedLayout = rootView.findViewById(R.id.layout_upload_failed);

		uploadProgressText = (TextView) rootView
				.findViewById(R.id.text_upload_progress);
		reUploadText = (TextView) rootView.findViewById(R.id.text_re_upload);
		cancelUploadImage = (ImageView) rootView
				.findViewById(R.id.image_cancel_upload);

		reUploadText.setOnClickListener(this);
		cancelUploadImage.setOnClickListener(this);
		rootView.findViewById(R.id.layout_cancel_upload).setOnClickListener(
				this);

		uploadVideoLayout.setVisibility(View.GONE);
		uploadFailedLayout.setVisibility(View.GONE);
	}


	/**
	 * Kept in a field because removeListener in onDestroyView needs this exact instance.
	 */
	private HomeCreateCallback locationListener = new HomeCreateCallback(this);
	boolean paused = false;
	/**
	 * Set to true in onDestroyView before the slots and handlers are cleared.
	 */
	boolean destroyed = false;
	final int defaultTab = 1;
	/**
	 * Bound to Analytics before each tracked event.
	 */
	String statsId = null;


	/**
	 * When an existing list has fewer rows than this, a type 1 refresh appends the old rows after
	 * the new ones instead of dropping them.
	 */
	int minPageSize = 5;
	
	
	/**
	 * The slot cache. pagesByKey maps a page key to its results, lastItemByKey holds the result
	 * currently shown for a key, pendingRunnables holds the ticker posted for a key, slotToKey
	 * maps a slot to a key, and keyOrder lists keys in the order they were added. All of them stay
	 * null until initPageMaps runs on the first non-empty applyPages.
	 */
	HashMap<Integer, ResultHolder[]> pagesByKey = null;
	HashMap<Integer, ResultHolder> lastItemByKey = null;
	HashMap<Integer, Runnable> pendingRunnables = null;
	HashMap<Integer, Integer> slotToKey = null;
	ArrayList<Integer> keyOrder = null;

	View uploadVideoLayout = null;
	View uploadProgressLayout = null;
	View uploadSuccessLayout = null;
	View uploadFailedLayout = null;
	TextView uploadProgressText = null;
	private TextView reUploadText = null;
	private ImageView cancelUploadImage = null;
	
	/**
	 * Delay in milliseconds before the ticker scheduled for a newly added page runs.
	 */
	int cacheTimeout = 5000;
	/**
	 * Time of the last LocationService start, used by requestLocationUpdate to limit starts to one
	 * every 30 seconds.
	 */
	long lastLocateTime = 0;

	/**
	 * showNewItemsTip removes it from handler before a new banner is shown.
	 */
	Runnable tipsHideRunnable = null;
	private final int CODE_ITEM_REFRESH = 1001;
	Runnable refreshTask = new HomeRefreshTask(this);
	Runnable hideUploadBarRunnable = new HideUploadBarRunnable(this);
	// Read from the nearby load: the distance it covers and the people near
	int nearbyDistance = 0;
	int nearbyPeopleCount = 0;
	boolean hotPageLoaded = false;
	
	Handler progressHandler = new UploadProgressHandler(this);
	/**
	 * onDestroyView shuts down its executor when it is non-null.
	 */
	VideoUploader recorderController = null;

	double fuzzyLatitude = 0, fuzzyLongitude = 0;
	/**
	 * Starts LocationService only when either stored coordinate is below 0.05, and only when more
	 * than 30 000 ms have passed since the last start. For example, a call 20 000 ms after a start
	 * does nothing, while one at 31 000 ms starts the service again. Negative coordinates also
	 * pass the 0.05 test.
	 */
	public void requestLocationUpdate() {
		if (FontManager.getInstance().getLongitude(activity) < 0.05 || FontManager.getInstance().getLatitude(activity) < 0.05) {
			long now = System.currentTimeMillis();
			if (now - lastLocateTime > 30 * 1000L) {
				lastLocateTime = now;
				Intent intent = new Intent(activity, LocationService.class);
				activity.startService(intent);
			}
		}
	}

	// random negative coordinates, never a real position
	final void generateFuzzyLocation() {
		// Whole and hundredths parts are drawn separately. For example, draws of 38 and 25 give a
		// latitude of -(38 + 0.25) = -38.25.
		int a = MediaUtils.randomInt(37, 39);
		int b = MediaUtils.randomInt(115, 117);
		int m = MediaUtils.randomInt(1, 99);
		int n = MediaUtils.randomInt(1, 99);
		
		fuzzyLatitude = -(a + m / 100.0);
		fuzzyLongitude = -(b + n / 100.0);
	}

	private VideoRecorderReceiver finishReceiver = null;
	private IntentFilter finishFilter = null;
	
	/**
	 * The receiver listens for the FINISH_VIDEO_RECORDER action; unregisterFinishReceiver releases
	 * it in onDestroyView.
	 */
	private void registerFinishReceiver() {
		finishReceiver = new VideoRecorderReceiver(this);
		finishFilter = new IntentFilter();
		finishFilter.addAction("FINISH_VIDEO_RECORDER");
		getActivity().registerReceiver(finishReceiver, finishFilter);
	}
	
	/**
	 * The null check covers a view that was destroyed before the receiver was registered.
	 */
	private void unregisterFinishReceiver() {
		if (finishReceiver!= null) {
			getActivity().unregisterReceiver(finishReceiver);
		}
	}


	private int tryCounts = 0;

	/**
	 * Delay in milliseconds before onItemClicked posts its reload.
	 */
	private int retryDelay = 1000;

	/**
	 * Maps a list code to its list and selects row 0. With anim set, it also starts the list's
	 * refresh, which comes back through getItemKind. The null checks cover calls made before
	 * initViews has built the lists.
	 */
	private void scrollToTop(int type, boolean anim) {
		switch (type) {
		case 1052:
			if (latestList != null) {
				latestList.setSelection(0);
				if (anim) {
					latestList.triggerRefresh();
				}
			}
			break;
		case 1062:
			if (hotList != null) {
				hotList.setSelection(0);
				if (anim) {
					hotList.triggerRefresh();
				}
			}
			break;
		case 1072:
			if (nearbyList != null) {
				nearbyList.setSelection(0);
				if (anim) {
					nearbyList.triggerRefresh();
				}
			}
			break;
		case 2002:
			if (channelList != null) {
				channelList.setSelection(0);
				if (anim) {
					channelList.triggerRefresh();
				}
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Builds every list, the pager and the tab indicator, then adds the four pull lists in pager
	 * order.
	 */
	public void initViews() {
		latestItems = new ArrayList<HomeItem>();
		latestIds = new ArrayList<Integer>();
		pullLists = new ArrayList<View>();
		hotItems = new ArrayList<HomeItem>();
		hotIds = new ArrayList<Integer>();
		nearbyItems = new ArrayList<HomeItem>();
		nearbyIds = new ArrayList<Integer>();
		channelItems = new ArrayList<HomeItem>();
		channelIds = new ArrayList<Integer>();
		pendingIds = new ArrayList<Integer>();
		
		pager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		redline = (ImageView) rootView.findViewById(R.id.tab_redline);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Four equal tabs share the width left after padding on both sides. For example, a 1080 px
		// screen with 30 px padding gives (1080 - 60) / 4 = 255 px per tab.
		tabWidth = (width - ((int)getResources().getDimension(R.dimen.home_tab_paddingleft)*2))/4;
		FrameLayout.LayoutParams redlineLp = new FrameLayout.LayoutParams(
				tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		redline.setLayoutParams(redlineLp);
		

		// Used by the pre-Honeycomb path of showNewItemsTip and by hideTips.
		tipsShowAnim = AnimationUtils.loadAnimation(activity, R.anim.replyinfo_titile_up_to_down);  
		tipsHideAnim = AnimationUtils.loadAnimation(activity, R.anim.replyinfo_titile_down_to_up);  
		
		
		hotTab = rootView.findViewById(R.id.layout_hot);
		hotTab.setOnClickListener(this);
		hotTabText = (TextView) rootView.findViewById(R.id.btn_hot);

		latestTab = rootView.findViewById(R.id.layout_new);
		latestTab.setOnClickListener(this);
		latestTabText = (TextView) rootView.findViewById(R.id.btn_new);

		nearbyTab = rootView.findViewById(R.id.layout_nearby);
		nearbyTab.setOnClickListener(this);
		nearbyTabText = (TextView) rootView.findViewById(R.id.btn_nearby);
		
		
		channelTab = rootView.findViewById(R.id.layout_channel);
		channelTab.setOnClickListener(this);
		channelTabText = (TextView) rootView.findViewById(R.id.btn_channel);
		
		// The channel dot is looked up and shown only while hasChannelRedDot returns false.
		if(!hasChannelRedDot()){
			channelDot = (ImageView) rootView.findViewById(R.id.img_channel_dot);
			channelDot.setVisibility(View.VISIBLE);
		}
		nearbyDot = (ImageView) rootView.findViewById(R.id.img_nearby_dot);
		nearbyDot.setVisibility(View.INVISIBLE);
		loadingItem = new HomeItem();
		loadingItem.category = 3;
		refreshItem = new HomeItem();
		refreshItem.category = 4;
		emptyItem = new HomeItem();
		emptyItem.category = 7;
		nearbyHeaderItem = new HomeItem();
		nearbyHeaderItem.category = 10;
		nearbyEmptyItem = new HomeItem();
		nearbyEmptyItem.category = 13;

		// The nearby header row starts with a zero count.
		nearbyHeaderItem.replyCount = 0;

		// Anchor under which showGuidePopup drops its popup.
		guideAnchor = rootView.findViewById(R.id.layout_tab_redline);
		
		// Every list is set up the same way: it is registered with its code, given an adapter over
		// its item list, seeded with the loading row and kept pull-disabled until results arrive.
		// The latest, hot and nearby adapters also receive handler.
		latestList = new MyPullListView(activity, 4);
		latestList.setRefreshListener(this, 1052);
		latestAdapter = new HomePageListAdapter2(activity, latestItems, 2, 1);
		latestAdapter.setHandler(handler);
		latestItems.add(loadingItem);
		latestList.setPullEnabled(false);
		latestAdapter.setListView(latestList);
		latestAdapter.setShowCounts(true);
		latestList.setFooterHint("请返回顶部，下拉查看更多");
		latestList.setAdapter(latestAdapter);
		pullLists.add(latestList);
		
		hotList = new MyPullListView(activity, 4);
		hotList.setRefreshListener(this, 1062);
		hotAdapter = new HomePageListAdapter2(activity, hotItems, 2, 2);
		hotAdapter.setHandler(handler);
		hotItems.add(loadingItem);
		
		hotList.setPullEnabled(false);
		hotAdapter.setListView(hotList);
		hotAdapter.setShowCounts(true);
		hotList.setFooterHint("请返回顶部，下拉查看更多");
		hotList.setAdapter(hotAdapter);
		pullLists.add(hotList);
		
		// The channel list gets an item click listener instead of a handler.
		channelList = new MyPullListView(activity, 4);
		channelList.setRefreshListener(this, 2002);
		channelAdapter = new HomeListAdapter(activity, channelItems, 2, 4);
		channelList.setOnItemClickListener(new HomeItemClickListener(this));
		
		channelItems.add(loadingItem);
		channelList.setPullEnabled(false);
		channelAdapter.setListView(channelList);
		channelList.setFooterHint("请返回顶部，下拉查看更多");
		channelList.setAdapter(channelAdapter);
		pullLists.add(channelList);
		
		nearbyList = new MyPullListView(activity, 4);
		nearbyList.setRefreshListener(this, 1072);
		nearbyAdapter = new HomePageListAdapter2(activity, nearbyItems, 2, 3);
		nearbyAdapter.setHandler(handler);
		nearbyAdapter.setShowNearby(false);
		
		nearbyItems.add(loadingItem);
		nearbyList.setPullEnabled(false);
		nearbyAdapter.setListView(nearbyList);
		nearbyList.setFooterHint("请返回顶部，下拉查看更多");
		nearbyList.setAdapter(nearbyAdapter);
		pullLists.add(nearbyList);


		// The pager adapter is attached only after all four lists are in pullLists. Selecting
		// position 1 opens the hot tab first.
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(1);

		refreshLatestItems(CommonUtils.getRemovedTids());
	}

	/**
	 * Chains the two animations: the show animation is handed to the listener set on the hide
	 * animation that runs on the upload bar.
	 */
	final void showReUploadPage() {
		Log.v(TAG, "showReUploadPage-->" + System.currentTimeMillis());
		Analytics.trackEvent(getActivity(), "video_upload_fail");
		Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.replyinfo_titile_down_to_up);
		Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.replyinfo_titile_up_to_down);
		hideAnimation.setAnimationListener(new ShowUploadBarAnimationListener(this, showAnimation));
		uploadVideoLayout.startAnimation(hideAnimation);
	}

	/**
	 * Compares the saved version code with the installed one. The upgrade event is tracked only
	 * when a version was saved before and the new one is higher; the saved value is rewritten
	 * whenever the two differ. For example, saved 12 and installed 13 tracks the event and stores
	 * 13, while saved 0 only stores the version.
	 */
	public void checkVersionUpgrade() {
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS);
		int oldVersion = pref.getInt("curVersion", 0);
		int newVersion = 0;
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(),
					0);
			newVersion = pi.versionCode;
			if (oldVersion > 0 && newVersion > oldVersion) {
				Analytics.bindStatsId(activity, statsId);
				Analytics.trackEvent(MyApplication.getInstance(), "user_upgrade");
			}
			if (oldVersion != newVersion) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("curVersion", newVersion);
				editor.commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels every pending post and ticker before super.onDestroyView, so no queued runnable runs
	 * against the torn-down views. The cache directory is deleted only when checkDailyReset
	 * reports a new day.
	 */
	@Override
	public void onDestroyView(){
		if (recorderController != null) {
			recorderController.shutdownExecutor();
		}
		unregisterFinishReceiver();
		destroyed = true;
		clearAllSlots();
		handler.removeCallbacksAndMessages(null);
		delayHandler.removeCallbacksAndMessages(null);
		latestHandler.removeCallbacksAndMessages(null);
		hotHandler.removeCallbacksAndMessages(null);
		nearbyHandler.removeCallbacksAndMessages(null);
		channelHandler.removeCallbacksAndMessages(null);
		com.dalmelia.weimicreate.EventCenter.getInstance().removeListener(locationListener);
		if (checkDailyReset()) {
			deleteRecursive(new File(CommonUtils.getCacheDir()));
		}
		CommonUtils.clearCache();
		CommonUtils.trimCache();
		super.onDestroyView();
	}

	/**
	 * Stores the current month and day, and returns true when the month changed or the day moved
	 * by more than one. For example, stored month 4 day 10 returns false on day 11 and true on day
	 * 12. Calendar.MONTH counts from 0, so on first run, with both stored values defaulting to 0,
	 * it returns true except on the first day of the first month.
	 */
	public boolean checkDailyReset() {
		SharedPreferences pref = activity.getSharedPreferences("ReplyInfoGuid", Context.MODE_PRIVATE);
		pref.getBoolean("isGguidNew", false);
		int month = pref.getInt("month", 0);
		int day = pref.getInt("day", 0);
		Calendar cal = Calendar.getInstance();
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DATE);
		if (m != month || Math.abs(d - day) > 1) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("month", m);
			edit.putInt("day", d);
			edit.commit();
			return true;
		} else {
			return (false);
		}
	}

	/**
	 * Works depth-first, because a directory can only be deleted after its children are gone. A
	 * null listFiles result goes straight to deleting the directory itself.
	 */
	public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
        	if (fileOrDirectory.isFile()) {
        		fileOrDirectory.delete();
        	} else if (fileOrDirectory.isDirectory()) {
        		File[] children = fileOrDirectory.listFiles();
        		
        		if (children == null || children.length == 0) {
        			fileOrDirectory.delete();
        		} else {
        			for (File child : children) {
        				deleteRecursive(child);
                    }
        			fileOrDirectory.delete();
        		}
        	}
        }
    }

	/**
	 * A cheap membership scan runs first, so the list is rebuilt only when at least one removed
	 * tid is actually shown. The rebuild passes tids to addHomeItem as exclusions, and the adapter
	 * is left for the caller to notify.
	 */
	public void refreshLatestItems(ArrayList<Integer> tids) {
		if (tids == null || tids.size() == 0) return;
		boolean hasRemove = false;
		for (int i = 0; i < tids.size(); i++) {
			int tid = tids.get(i);
			if (latestIds.contains(tid)) {
				hasRemove = true;
				break;
			}
		}
		if (!hasRemove) return;
		
		List<HomeItem> newItems = new ArrayList<HomeItem>();
		List<Integer> newIds = new ArrayList<Integer>();
		
		for (int i = 0; i < latestItems.size(); i++) {
			HomeItem item = latestItems.get(i);
			itemBuilder.addHomeItem(item, newItems, newIds, 1, tids);
		}
		latestItems.clear();
		latestIds.clear();
		latestIds.addAll(newIds);
		latestItems.addAll(newItems);
	}

	/**
	 * Runs removeSlot on slots 0 through 9; slots with no binding are skipped inside removeSlot.
	 */
	public void clearAllSlots() {
		for (int i = 0; i < 10; i++) {
			removeSlot(i);
		}
	}

	/**
	 * Removes every cached key that no longer appears among the slot-to-key values of pageInfo.
	 * For example, keyOrder [7, 9] with pageInfo {0: 7} gives a diff of [9], and the slot bound to
	 * key 9 is removed. An empty pageInfo clears every slot.
	 */
	public void removeStaleSlots(HashMap<Integer, Integer> pageInfo) {
		if (pageInfo == null || pageInfo.size() == 0) {
			clearAllSlots();
		} else {
			if (keyOrder == null || keyOrder.size() == 0) return;

			List<Integer> diffList = new ArrayList<Integer>();
			List<Integer> pageValues = new ArrayList<Integer>();
			for (Map.Entry<Integer, Integer> entry : pageInfo.entrySet()) {
				pageValues.add(entry.getValue());
			}
			for (int i = 0; i < keyOrder.size(); i++) {
				int key = keyOrder.get(i);
				if(!pageValues.contains(key)){
					diffList.add(key);
				}
			}
			if (diffList.size() == 0)return;

			for (int i = 0; i < diffList.size(); i++) {
				int pageKey = diffList.get(i);
				// The break right after removeSlot leaves this loop before the next iteration,
				// since removeSlot has just removed an entry from slotToKey, the map being
				// iterated.
				for(Map.Entry<Integer, Integer> entry : slotToKey.entrySet()) {
					if (entry.getValue() == pageKey) {
						removeSlot(entry.getKey());
						break;
					}
				}
			}
		}
	}

	/**
	 * pages maps a key to its results and pageInfo maps a slot to a key. The first call creates
	 * the maps; later calls first drop keys that are no longer listed, then add or merge each
	 * slot's page.
	 */
	public void applyPages(HashMap<Integer, ResultHolder[]> pages, HashMap<Integer, Integer> pageInfo) {
		if (pages == null || pages.size() == 0) {
			clearAllSlots();
			return;
		}
		if (pagesByKey == null) {
			initPageMaps();
		} else {
			removeStaleSlots(pageInfo);
		}
		for (Map.Entry<Integer, Integer> pageIter : pageInfo.entrySet()) {
			int slot = pageIter.getKey();
			int pageKey = pageIter.getValue();
			ResultHolder[] pageResults = pages.get(pageKey);
			addPage(pageResults, slot, pageKey);
		}

	}

	/**
	 * The channel adapter is not touched; the other three get the auto-load setting and are
	 * redrawn.
	 */
	public void setListsEnabled(boolean enable) {
		if (latestAdapter == null || nearbyAdapter == null || hotAdapter == null) return;
		latestAdapter.setAutoLoad(enable);
		latestAdapter.notifyDataSetChanged();
		nearbyAdapter.setAutoLoad(enable);
		nearbyAdapter.notifyDataSetChanged();
		hotAdapter.setAutoLoad(enable);
		hotAdapter.notifyDataSetChanged();
	}

	/**
	 * For each cached result it finds the first incoming result with the same second.getType() and
	 * copies fields into the cached one. The cached array is kept, so incoming results with no
	 * match are dropped.
	 */
	public void mergePage(ResultHolder[] pageResults, int pageKey) {
		if(pagesByKey == null || !pagesByKey.containsKey(pageKey)) return;

		ResultHolder[] existingResults = pagesByKey.get(pageKey);
		if(existingResults == null || existingResults.length == 0) return;

		if (pageResults == null || pageResults.length == 0) return;

		for (int i = 0; i < existingResults.length; i++) {
			ResultHolder existing = existingResults[i];
			for (int j = 0; j < pageResults.length; j++) {
				ResultHolder newPage = pageResults[j];
				if (newPage.second.getType() == existing.second.getType()) {
					itemBuilder.copyChannelFields(existing, newPage);
					break;
				}
			}
		}
	}

	/**
	 * A key of 0 is ignored, and a known key is merged. A new key goes to the requested slot, or
	 * else to the first free slot after it. For example, with slotToKey {2: 5, 3: 6}, addPage(r,
	 * 2, 8) probes 3, then 4, and stores {4: 8}. The first result becomes the shown item and a
	 * ticker is scheduled.
	 */
	public void addPage(ResultHolder[] pageResults, int slot, int pageKey) {
		if (pageResults == null || pageKey == 0 || pageResults.length == 0) return;

		if(pagesByKey.containsKey(pageKey)) {
			mergePage(pageResults, pageKey);
		} else {
			if(!slotToKey.containsKey(slot)) {
				pagesByKey.put(pageKey, pageResults);
				slotToKey.put(slot, pageKey);
				keyOrder.add(pageKey);
				lastItemByKey.put(pageKey, pageResults[0]);
				scheduleSlotTimeout(pageKey);
			} else {
				// The requested slot is taken, so the page is bound to a later slot. The probe
				// looks in slotToKey, whose keys are slots.
				int destSlot = slot + 1;
				while(slotToKey.containsKey(destSlot)) {
					destSlot++;
				}
				slotToKey.put(destSlot, pageKey);
				pagesByKey.put(pageKey, pageResults);
				keyOrder.add(pageKey);
				lastItemByKey.put(pageKey, pageResults[0]);

				scheduleSlotTimeout(pageKey);
			}
		}
	}

	/**
	 * Hosts the slot tickers, the retry loads and nothing the other handlers need; onDestroyView
	 * empties it.
	 */
	Handler delayHandler = new Handler();

	/**
	 * Posted 1000 ms after a refresh that found new items; newItemCount holds the count for it.
	 */
	Runnable refreshRunnable = new PendingPageRunnable(this);

	public int newItemCount = 0;

	// shows the next result of a page in the hot list item bound to its slot
	public void updatePageItem(int pageKey) {
		// The slot is found by a reverse lookup on slotToKey, the row by slot / 2, and the half of
		// the row by slot parity. For example, slot 5 means row 2, second half.
		int slot = -1;
		for (Map.Entry<Integer, Integer> iteratorSlot : slotToKey.entrySet()) {
			int itemSlot = iteratorSlot.getKey();
			int itemKey = iteratorSlot.getValue();
			if (itemKey == pageKey) {
				slot = itemSlot;
				break;
			}
		}
		if (slot == -1) return;

		int pageIndex = slot / 2;
		if (hotItems.size() <= pageIndex)
			return;

		HomeItem item = hotItems.get(pageIndex);
		if (item.id <= 0 || !lastItemByKey.containsKey(pageKey))
			return;

		ResultHolder lastItem = lastItemByKey.get(pageKey);
		if (lastItem == null || !pagesByKey.containsKey(pageKey))
			return;

		ResultHolder[] pageResults = pagesByKey.get(pageKey);

		if (pageResults == null)
			return;

		// The next result follows lastItem in the array, found by identity, and wraps to index 0
		// past the end. If lastItem is not found, j stays 0.
		int j = 0;
		for (int i = 0; i < pageResults.length; i++) {
			ResultHolder holder = pageResults[i];
			if (holder == lastItem) {
				j = i + 1;
				break;
			}
		}
		if (j >= pageResults.length) {
			j = 0;
		}
		ResultHolder nextItem = pageResults[j];

		if (nextItem == null) {
			removeSlot(slot);
			return;
		}

		// The row must still show lastItem's type in the matching half. If it does not, the row
		// has been replaced, so the slot is dropped instead of being overwritten.
		if (slot % 2 == 0) {
			if (item.id != lastItem.second.getType()) {
				removeSlot(slot);
				return;
			}
			itemBuilder.fillItemKeepingText(item, true, nextItem, 1);
		} else {
			if (item.secondId != lastItem.second.getType()) {
				removeSlot(slot);
				return;
			}
			itemBuilder.fillItemFromChannel(item, false, nextItem, 1);
		}

		lastItemByKey.put(pageKey, nextItem);
		hotAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the five slot-cache containers together, since removeSlot and addPage use them as a
	 * set.
	 */
	public void initPageMaps() {
		pagesByKey = new HashMap<Integer, ResultHolder[]>();
		lastItemByKey = new HashMap<Integer, ResultHolder>();
		pendingRunnables = new HashMap<Integer, Runnable>();
		slotToKey = new HashMap<Integer, Integer>();
		keyOrder = new ArrayList<Integer>();
	}

	/**
	 * Keeps at most one ticker per key; a key that already has one, or maps that were never
	 * created, schedule nothing.
	 */
	public void scheduleSlotTimeout(int pageKey) {
		if (pendingRunnables == null || pendingRunnables.containsKey(pageKey)) return;

		OfficeCircleTicker ticker = new OfficeCircleTicker(this);
		pendingRunnables.put(pageKey, ticker);
		delayHandler.postDelayed(ticker, cacheTimeout);
	}

	/**
	 * Unbinds a slot and removes its key from every map, and cancels the ticker still pending on
	 * delayHandler. It does nothing when the cache is empty or the slot has no binding.
	 */
	public void removeSlot(int slot) {
		if (pagesByKey != null && pagesByKey.size() != 0 && slotToKey != null && slotToKey.containsKey(slot)) {
			int pageKey = slotToKey.get(slot);
			if (pagesByKey.containsKey(pageKey)) {
				pagesByKey.remove(pageKey);
			}
			if (pendingRunnables != null && pendingRunnables.containsKey(pageKey)) {
				Runnable r = pendingRunnables.get(pageKey);
				if (r != null) {
					pendingRunnables.remove(pageKey);
					delayHandler.removeCallbacks(r);
				}
			}
			if (lastItemByKey != null) {
				lastItemByKey.remove(pageKey);
			}
			if (slotToKey != null) {
				int pos = keyOrder.indexOf(pageKey);
				if (pos != -1) {
					keyOrder.remove(pos);
				}
				slotToKey.remove(slot);
			}
		}
	}

	
	/**
	 * Pull-refresh entry: arms the list's timeout and requests a fresh first page (page 0, or the
	 * whole channel list). It always returns 0.
	 */
	@Override
	public int getItemKind(int kind) {
		switch (kind) 
		{
		case 1052:
			startLoadTimeout(1);
			loadLatestPage(0);
			break;
		case 1062:
			startLoadTimeout(2);
			loadHotPage(0);
			break;
		case 1072:
			startLoadTimeout(3);
			refreshNearbyByLocation(FontManager.getInstance().getLatitude(MyApplication.getInstance()), 
					FontManager.getInstance().getLongitude(MyApplication.getInstance()), 0, 1);
			break;
		case 2002:
			startLoadTimeout(4);
			loadChannels();
			break;
		default:
			break;
		}
		
		return 0;
	}

	/**
	 * Results arrive on handler.
	 */
	public void loadChannels() {
		new ChannelLoadTask(handler, activity, 0).execute("POST");
	}

	
	public void loadNearbyPage(int page, int i) {
		new PraiseLoadTask(handler, activity, page, i).execute("POST");
	}
	
	/**
	 * Jumps to position 3 without animation; onPageSelected then updates the indicator and loads
	 * if needed.
	 */
	public void showNearbyTab(){
		if (pager!=null) 
		{
			pager.setCurrentItem(3, false);
		}
	}
	
	/** Selects the page of the newest posts (position 0). */
	public void showNewPosts() {
		if (pager != null) {
			pager.setCurrentItem(0, false);
		}
	}
	
	/**
	 * Replays a translation from tabOffset to itself, so that with fill-after the indicator shows
	 * at the current tab.
	 */
	public void resetTabIndicator() {
		animateTranslate(tabOffset, tabOffset);
	}

	/**
	 * Coordinates are read when the call is made; the task posts its result to handler.
	 */
	public void loadLatestPage(int page) {
		new NewListLoadTask(handler, activity, FontManager.getInstance().getLatitude(MyApplication.getInstance()), 
				FontManager.getInstance().getLongitude(MyApplication.getInstance()), page).execute("POST");
	}
	
	public void loadHotPage(int page) {
		new HotListLoadTask(handler, activity, FontManager.getInstance().getLatitude(MyApplication.getInstance()), 
				FontManager.getInstance().getLongitude(MyApplication.getInstance()), page, 1).execute("POST");
	}
	
	
	/**
	 * Coordinates that are both in [0, 0.00005) count as no location, so no request is sent. The
	 * timeout is cancelled, pull is enabled, and the list keeps its rows if it has more than one;
	 * otherwise it gets a placeholder. For example, lat 0 and lng 0 with network and ten latest
	 * rows gives nearbyEmptyItem. Negative coordinates fail the >= 0 test and go to
	 * NearbyLoadTask.
	 */
	public void refreshNearbyByLocation(double latitude, double longtitude, int page, int action) {
		if (latitude >= 0 && latitude < 0.00005 && longtitude >= 0 && longtitude < 0.00005) {
			if (isNearbyEmpty()) {
				cancelLoadTimeout(3);
				nearbyList.scheduleHeaderRestore();
				nearbyItems.clear();
				nearbyItems.add(nearbyEmptyItem);
				nearbyAdapter.notifyDataSetChanged();
				nearbyList.setPullEnabled(true);
			} else {
				if (nearbyItems.size() > 1) {
					cancelLoadTimeout(3);
					nearbyList.scheduleHeaderRestore();
					nearbyList.setPullEnabled(true);
				} else {
					cancelLoadTimeout(3);
					nearbyList.scheduleHeaderRestore();
					nearbyItems.clear();
					nearbyItems.add(emptyItem);
					nearbyAdapter.notifyDataSetChanged();
					nearbyList.setPullEnabled(true);
				}
			}
		} else {
			new NearbyLoadTask(handler, activity, latitude, longtitude, page, action).execute("POST");
		}
	}
	
	boolean isBlank(String str) { 
		return (str == null || str.equals("") || str.length() == 0); 
	} 
	
	/**
	 * A null result ends the header or footer animation and makes sure a placeholder is shown.
	 * Type 1 rebuilds the list from the result, and type 2 appends to it.
	 */
	void updateNearbyList(ArrayList<ResultHolder> result, int type) {
		if (result == null) {
			if (type == 1) {
				nearbyList.scheduleHeaderRestore();
			} else {
				nearbyList.reset();
			}
			if (nearbyItems.size() == 0) {
				if (isNearbyEmpty()) {
					nearbyItems.add(nearbyEmptyItem);
				} else {
					nearbyItems.add(emptyItem);
				}
			}
			nearbyAdapter.notifyDataSetChanged();
			return;
		}
		
		switch (type) 
		{
		case 1:
			ArrayList<HomeItem> cont = new ArrayList<HomeItem>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ArrayList<Integer> newItems = new ArrayList<Integer>();
			
			// A result counts as new only when it was added, has count 1, and its status id is
			// neither already listed nor counted before.
			for(int i = 0; i < result.size(); i++) {
				ResultHolder holder = result.get(i);
				if (itemBuilder.addChannelItem(holder, cont, ids, 6)) {
					if(1 == holder.count) {
						if(!nearbyIds.contains(holder.first.getStatus()) && !newItems.contains(holder.first.getStatus()))
							newItems.add(holder.first.getStatus());
					}
				}
			}
			
			// The exclusion list passed while carrying over old rows is [0].
			ArrayList<Integer> pageKeys = new ArrayList<Integer>();
			pageKeys.add(0);
			// nearbyItems still holds the old rows here, placeholders included; addHomeItem
			// decides which of them carry over.
			if (nearbyItems.size() < minPageSize) {
				for (int i = 0; i < nearbyItems.size(); i++) {
					HomeItem item = nearbyItems.get(i);
					itemBuilder.addHomeItem(item, cont, ids, 6, pageKeys);
				}
			}
			
			// A trailing row with empty secondText is dropped, and its id comes out of both ids
			// and the new-item count.
			if (cont.size() > 0) {
				HomeItem last = cont.get(cont.size() - 1);
				if (last.secondText == null || last.secondText.length() <= 0) {
					int pos = ids.indexOf(last.id);
					if (pos >= 0) {
						ids.remove(pos);
					}
					cont.remove(cont.size() - 1);
					pos = newItems.indexOf(last.id);
					if (pos >= 0) {
						newItems.remove(pos);
					}
				}
			}
			
			// The header row goes in front only when real rows exist and nearbyTotal is positive.
			if (ids.size() > 0 && nearbyTotal > 0) {
				cont.add(0, nearbyHeaderItem);
			}
			
			
			// The tip is scheduled only when the list already had ids, so the first load shows no
			// new-items banner.
			if (nearbyIds.size() > 0 && newItems.size() > 0) {
				newItemCount = newItems.size();
				handler.postDelayed(refreshRunnable, 1000);
			}
			nearbyHasMore = true;
			nearbyItems.clear();
			nearbyIds.clear();
			nearbyIds.addAll(ids);
			nearbyItems.addAll(cont);
			nearbyList.scheduleHeaderRestore();
			
			// A completed refresh clears the unread dot on the nearby tab.
			nearbyDot.setVisibility(View.INVISIBLE);
			
			break;
		case 2:
			List<Integer> added = new ArrayList<Integer>();
			for(int i=0; i<result.size(); i++)
			{
				ResultHolder holder = result.get(i);
				if (itemBuilder.addChannelItem(holder, nearbyItems, nearbyIds, 6)) 
				{
					if(CommonUtils.shouldShowType(holder.count))
						added.add(holder.second.getType());
					else
						added.add(holder.first.getStatus());
				}
			}
			
			// An append that adds nothing shows the footer hint and stops further load-more
			// requests.
			if(added.size()>0){
				nearbyList.setFooterHintVisible(false);
			}else{
				nearbyList.setFooterHintVisible(true);
				nearbyHasMore = false;
			}
			
			added.clear();
			nearbyList.reset();
			break;
		}
		if (nearbyItems.size() == 0) {
			if (isNearbyEmpty()) {
				nearbyItems.add(nearbyEmptyItem);
			} else {
				nearbyItems.add(emptyItem);
			}
		}
		nearbyAdapter.notifyDataSetChanged();
	}

	/**
	 * Same flow as updateNearbyList, without the header row or the location checks.
	 */
	void updateLatestList(ArrayList<ResultHolder> result, int type) {
		if (result == null) {
			if (type == 1) {
				latestList.scheduleHeaderRestore();
			} else {
				latestList.reset();
			}
			if (latestItems.size() == 0) {
				latestItems.add(emptyItem);
			}
			latestAdapter.notifyDataSetChanged();
			return;
		}
		
		switch (type) 
		{
		case 1:
			ArrayList<HomeItem> cont = new ArrayList<HomeItem>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			ArrayList<Integer> newItems = new ArrayList<Integer>();
			
			for(int i = 0; i < result.size(); i++) {
				ResultHolder holder = result.get(i);
				if (itemBuilder.addChannelItem(holder, cont, ids, 1)) {
					if(1 == holder.count) {
						if(!latestIds.contains(holder.first.getStatus()) && !newItems.contains(holder.first.getStatus()))
							newItems.add(holder.first.getStatus());
					}
				}
			}
			
			// Old rows carry over only for short lists, filtered by pendingIds.
			if (latestItems.size() < minPageSize) {
				for (int i = 0; i < latestItems.size(); i++) {
					HomeItem item = latestItems.get(i);
					itemBuilder.addHomeItem(item, cont, ids, 1, pendingIds);
				}
			}
			
			if (cont.size() > 0) {
				HomeItem last = cont.get(cont.size() - 1);
				if (last.secondText == null || last.secondText.length() <= 0) {
					int pos = ids.indexOf(last.id);
					if (pos >= 0) {
						ids.remove(pos);
					}
					cont.remove(cont.size() - 1);
					pos = newItems.indexOf(last.id);
					if (pos >= 0) {
						newItems.remove(pos);
					}
				}
			}
			
			// The new-items tip is skipped on the first load, when latestIds is still empty.
			if (latestIds.size() > 0 && newItems.size() > 0) {
				newItemCount = newItems.size();
				handler.postDelayed(refreshRunnable, 1000);
			}
			latestHasMore = true;
			latestItems.clear();
			latestIds.clear();
			latestIds.addAll(ids);
			latestItems.addAll(cont);
			latestList.scheduleHeaderRestore();
			break;
		case 2:
			List<Integer> added = new ArrayList<Integer>();
			for(int i=0; i<result.size(); i++)
			{
				ResultHolder holder = result.get(i);
				if (itemBuilder.addChannelItem(holder, latestItems, latestIds, 1)) 
				{
					if(CommonUtils.shouldShowType(holder.count))
						added.add(holder.second.getType());
					else
						added.add(holder.first.getStatus());
				}
			}
			
			if(added.size()>0){
				latestList.setFooterHintVisible(false);
				latestHasMore = true;
			}else{
				latestList.setFooterHintVisible(true);
				latestHasMore = false;
			}
			
			latestList.reset();
			break;
		}
		if (latestItems.size() == 0) {
			latestItems.add(emptyItem);
		}
		latestAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Same flow as the other lists, except that a type 1 refresh also splices in cached page items
	 * from the slot cache.
	 */
	void updateHotList(ArrayList<ResultHolder> result, int type) {
		if (result == null) {
			if (type == 1) {
				hotList.scheduleHeaderRestore();
			} else {
				hotList.reset();
			}
			if (hotItems.size() == 0) {
				hotItems.add(emptyItem);
			}
			hotAdapter.notifyDataSetChanged();
			return;
		}
		
		switch (type) 
		{
		case 1:
			ArrayList<HomeItem> cont = new ArrayList<HomeItem>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for(int i = 0; i < result.size(); i++) {
				
				// page items bound to this and the following slots go before the result
				if (slotToKey != null && slotToKey.size() > 0) {
					// Before result i, the item shown for slot i's key is added, then those for
					// slots i+1, i+2 and on while they are bound. For example, {0: 5, 1: 6} adds
					// key 5's item, then key 6's, then result 0. At i = 1 the ids check skips key
					// 6's item as a duplicate. A key of 0 is never bound, because addPage rejects
					// it.
					if (slotToKey.containsKey(i)) {
						int key = slotToKey.get(i);
						int j = i + 1;
						while (key > 0) {
							if (!ids.contains(lastItemByKey.get(key).second.getType())) {
								itemBuilder.addChannelItem(lastItemByKey.get(key), cont, ids, 1);
							}
							if (slotToKey.containsKey(j)) {
								key = slotToKey.get(j);
								j++;
							} else {
								break;
							}
						}
					}
				}
				
				ResultHolder holder = result.get(i);
				itemBuilder.addChannelItem(holder, cont, ids, 1);
			}
			
			if (hotItems.size() < minPageSize) {
				for (int i = 0; i < hotItems.size(); i++) {
					HomeItem item = hotItems.get(i);
					itemBuilder.addHomeItem(item, cont, ids, 1, pendingIds);
				}
			}
			
			if (cont.size() > 0) {
				HomeItem last = cont.get(cont.size() - 1);
				if (last.secondText == null || last.secondText.length() <= 0) {
					int pos = ids.indexOf(last.id);
					if (pos >= 0) {
						ids.remove(pos);
					}
					cont.remove(cont.size() - 1);
				}
			}

			hotHasMore = true;
			hotItems.clear();
			hotIds.clear();
			hotIds.addAll(ids);
			hotItems.addAll(cont);
			hotList.scheduleHeaderRestore();
			break;
		case 2:
			List<Integer> added = new ArrayList<Integer>();
			for(int i=0; i<result.size(); i++)
			{
				ResultHolder holder = result.get(i);
				if (itemBuilder.addChannelItem(holder, hotItems, hotIds, 1)) 
				{
					if(CommonUtils.shouldShowType(holder.count))
						added.add(holder.second.getType());
					else
						added.add(holder.first.getStatus());
				}
			}
			
			// Dropping the trailing row also takes its id out of added, so a page whose only row
			// was dropped counts as adding nothing.
			if (hotItems.size() > 0) {
				HomeItem last = hotItems.get(hotItems.size() - 1);
				if (last.secondText == null || last.secondText.length() <= 0) {
					int pos = hotIds.indexOf(last.id);
					if (pos >= 0) {
						hotIds.remove(pos);
						hotItems.remove(hotItems.size() - 1);
						int addedPos = added.indexOf(last.id);
						if(addedPos!=-1){
							added.remove(addedPos); 	
						}
					}
				}
			}
			
			hotList.reset();
			
			if(added.size()>0){
				hotList.setFooterHintVisible(false);
			}else{
				hotList.setFooterHintVisible(true);
				hotHasMore = false;
			}
			break;
		}
		if (hotItems.size() == 0) {
			hotItems.add(emptyItem);
		}
		hotAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A null result always ends with just the empty placeholder. Type 1 replaces the list, and
	 * type 2 appends, first clearing placeholders when no ids are listed.
	 */
	void updateChannelList(ArrayList<ChannelStruct> result, int type) {
		if (result == null) {
		if (type == 1) {
			channelList.scheduleHeaderRestore();
		} else {
			channelList.reset();
		}
		
		channelItems.clear();
		channelIds.clear();
		channelItems.add(emptyItem);
		channelAdapter.notifyDataSetChanged();
		return;
	}
	
	switch (type) {
	case 1:
	{
		ArrayList<HomeItem> cont = new ArrayList<HomeItem>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for(int i = 0; i < result.size(); i++) {
			ChannelStruct holder = result.get(i);
			itemBuilder.addStructItem(holder, cont, ids, 23);
		}

		// Channels come in one batch, so channelHasMore stays false and onItemRemoved only resets
		// the footer.
		channelHasMore = false;
		channelItems.clear();
		channelIds.clear();
		channelIds.addAll(ids);
		channelItems.addAll(cont);
		channelList.scheduleHeaderRestore();
		channelList.setFooterHintVisible(true);
		break;
	}
	case 2:{
		List<Integer> added = new ArrayList<Integer>();
		
		if(channelIds.size() <= 0){
			channelItems.clear();
		}
		
		for(int i=0; i<result.size(); i++)
		{
			ChannelStruct holder = result.get(i);
			itemBuilder.addStructItem(holder, channelItems, channelIds, 23);
		}
		
		if(added.size()>0){
			channelList.setFooterHintVisible(false);
			channelHasMore = false;
		}else{
			channelList.setFooterHintVisible(true);
			channelHasMore = false;
		}

		channelList.reset();
		
		break;
		}
	}
	if (channelItems.size() == 0) {
		channelItems.add(emptyItem);
	}
	channelAdapter.notifyDataSetChanged();

	}
	
	/**
	 * Same pruning as refreshLatestItems, applied to the hot list; the caller notifies the
	 * adapter.
	 */
	public void refreshHotItems(ArrayList<Integer> tids){
		if (tids == null || tids.size() == 0) return;
		boolean hasRemove = false;
		for (int i = 0; i < tids.size(); i++) {
			int tid = tids.get(i);
			if (hotIds.contains(tid)) {
				hasRemove = true;
				break;
			}
		}
		if (!hasRemove) return;
		
		List<HomeItem> newItems = new ArrayList<HomeItem>();
		List<Integer> newIds = new ArrayList<Integer>();
		
		for (int i = 0; i < hotItems.size(); i++) {
			HomeItem item = hotItems.get(i);
			itemBuilder.addHomeItem(item, newItems, newIds, 1, tids);
		}
		hotItems.clear();
		hotIds.clear();
		hotIds.addAll(newIds);
		hotItems.addAll(newItems);
	}
	
	/**
	 * Guide flags live in the shared preferences file "ReplyInfoGuid"; showGuidePopup sets this
	 * one.
	 */
	public boolean shouldShowHomeGuide() {
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS);
		return !pref.getBoolean("isHomeGguid", false);
	}

	public void markHomeGuideShown() {
		SharedPreferences.Editor edit = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS).edit();
		edit.putBoolean("isHomeGguid", true);
		edit.commit();
	}
	
	/**
	 * Acts only when a timeout is armed for the list, and then clears both the task and the
	 * loading flag.
	 */
	public void cancelLoadTimeout(int type) {
		switch (type) {
		case latestType:
			if (latestTimeout != null) {
				latestHandler.removeCallbacks(latestTimeout);
				latestTimeout = null;
				latestLoading = false;
			}
			break;
		case hotType:
			if (hotTimeout != null) {
				hotHandler.removeCallbacks(hotTimeout);
				hotTimeout = null;
				hotLoading = false;
			}
			break;
		case nearbyType:
			if (nearbyTimeout != null) {
				nearbyHandler.removeCallbacks(nearbyTimeout);
				nearbyTimeout = null;
				nearbyLoading = false;
			}
			break;
		case channelType:
			if (channelTimeout != null) {
				channelHandler.removeCallbacks(channelTimeout);
				channelTimeout = null;
				channelLoading = false;
			}
			break;
		}
	}

	/**
	 * Sets the loading flag, posts the list's timeout task after LOAD_TIMEOUT_MS on that list's
	 * own Handler, and records a pull event.
	 */
	public void startLoadTimeout(int type) {
		switch (type) {
		case latestType:
			latestLoading = true;
			latestTimeout = new HomeSelectPageOneTask(this);
			latestHandler.postDelayed(latestTimeout, LOAD_TIMEOUT_MS);

			Analytics.bindStatsId(activity, statsId);
			Analytics.trackEvent(MyApplication.getInstance(), "latest_pull");
			break;
		case hotType:
			hotLoading = true;
			hotTimeout = new HomeSelectPageTwoTask(this);
			hotHandler.postDelayed(hotTimeout, LOAD_TIMEOUT_MS);
			Analytics.bindStatsId(activity, statsId);
			Analytics.trackEvent(MyApplication.getInstance(), "hot_pull");
			break;
		case nearbyType:
			nearbyLoading = true;
			nearbyTimeout = new HomeSelectPageThreeTask(this);
			nearbyHandler.postDelayed(nearbyTimeout, LOAD_TIMEOUT_MS);
			
			Analytics.bindStatsId(activity, statsId);
			Analytics.trackEvent(MyApplication.getInstance(), "near_pull");
			break;
		case channelType:
			channelLoading = true;
			channelTimeout = new HomeSelectPageFourTask(this);
			channelHandler.postDelayed(channelTimeout, LOAD_TIMEOUT_MS);

			Analytics.bindStatsId(activity, statsId);
			Analytics.trackEvent(MyApplication.getInstance(), "channel_mainpage_pull");
			break;
		}
	}
	
	/**
	 * Retry path: the list is emptied down to the loading row and redrawn, and the reload is
	 * posted on delayHandler after retryDelay, so onDestroyView can cancel it.
	 */
	@Override
	public void onItemClicked(int type) {
		switch (type) {
		case 1052:
			latestItems.clear();
			latestIds.clear();
			latestItems.add(loadingItem);
			latestAdapter.notifyDataSetChanged();
			delayHandler.postDelayed(new PageLoadRunnable(this), retryDelay);
			break;
		case 1062:
			hotItems.clear();
			hotIds.clear();
			hotItems.add(loadingItem);
			hotAdapter.notifyDataSetChanged();
			delayHandler.postDelayed(new PageRefreshRunnable(this), retryDelay);
			break;
		case 1072:
			nearbyItems.clear();
			nearbyIds.clear();
			nearbyItems.add(loadingItem);
			nearbyAdapter.notifyDataSetChanged();
			delayHandler.postDelayed(new HomeLoadCountsTask(this), retryDelay);
			break;
		case 2002:
			channelItems.clear();
			channelIds.clear();
			channelItems.add(loadingItem);
			channelAdapter.notifyDataSetChanged();
			delayHandler.postDelayed(new HomeReloadTask(this), retryDelay);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the latest, hot and nearby adapters take the shadow setting; the channel code falls to
	 * default.
	 */
	@Override
	public void onItemChanged(int type, boolean shadow) {
		switch (type)
		{
		case 1052:
			if(latestAdapter!=null){
				latestAdapter.setShadowEnabled(shadow);
			}
			break;
		case 1062:
			if(hotAdapter!=null){
				hotAdapter.setShadowEnabled(shadow);
			}
			break;
		case 1072:
			if(nearbyAdapter!=null){
				nearbyAdapter.setShadowEnabled(shadow);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Load-more path: requests the stored page when more is expected; otherwise it only resets the
	 * footer.
	 */
	@Override
	public void onItemRemoved(int type) {
		switch (type) {
		case 1052:
			if (!latestHasMore) {
				latestList.reset();
				break;
			}
			loadLatestPage(latestPage);
			break;
		case 1062:
			if (!hotHasMore) {
				hotList.reset();
				break;
			}
			loadHotPage(hotPage);
			break;
		case 1072:
			if (!nearbyHasMore) {
				nearbyList.reset();
				break;
			}
			refreshNearbyByLocation(FontManager.getInstance().getLatitude(MyApplication.getInstance()),
					FontManager.getInstance().getLongitude(MyApplication.getInstance()), nearbyPage, 1);
			break;
		case 2002:
			if (!channelHasMore) {
				channelList.reset();
				break;
			}
			loadChannels();
			break;
		default:
			break;
		}
	}
	
	/**
	 * In each list whose ids contain tid, the first row whose id or secondId matches is updated: a
	 * primary match sets flag, a second-half match sets originFlag. The latest and hot adapters
	 * are notified only when a row changed, and a tid of 0 is ignored.
	 */
	public void updateItemFlag(int tid, int flag) {
		if (tid == 0) return;
		boolean hasChanged = false,old_flag=false;
		if (latestIds.contains(tid)) {
			int len = latestItems.size();
			for (int i=0; i<len; i++) {
				HomeItem item = latestItems.get(i);
				if (item.id == tid) {
					item.flag = flag;
					hasChanged = true;
				} else if (item.secondId == tid) {
					hasChanged = true;
					item.originFlag = flag;
				}
				if (hasChanged){
					break;
				}
			}
		}
		
		if (hotIds.contains(tid)) {
			int len = hotItems.size();
			for (int i=0; i<len; i++) {
				HomeItem item = hotItems.get(i);
				if (item.id == tid) {
					item.flag = flag;
					old_flag = true;
				} else if (item.secondId == tid) {
					old_flag = true;
					item.originFlag = flag;
				}
				
				if (old_flag) {
					break;
				}
			}	
		}
		
		if (nearbyIds.contains(tid)) {
			int len = nearbyItems.size();
			for (int i=0; i<len; i++) {
				HomeItem item = nearbyItems.get(i);
				if (item.id == tid) {
					item.flag = flag;
					nearbyAdapter.notifyDataSetChanged();
					break;
				} else if (item.secondId == tid) {
					item.originFlag = flag;
					nearbyAdapter.notifyDataSetChanged();
					break;
				}
			}	
		}
		
		if (hasChanged) {
			latestAdapter.notifyDataSetChanged();
		}
		
		if(old_flag){
			hotAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * listType 1, 2 or 3 selects latest, hot or nearby. Only the first matching row is looked at.
	 * Its count and praised state are refreshed and the adapter redrawn only when the count
	 * actually differs.
	 */
	public void updateItemCount(int tid, int count, int listType) {
		int len = 0;
		switch (listType) {
		case 1:
			if (latestIds.contains(tid)) {
				len = latestItems.size();
				for (int i=0; i<len; i++) {
					HomeItem item = latestItems.get(i);
					if (item.id == tid) {
						if (item.replyCount != count) {
							item.replyCount = count;
							item.praised = PraiseTidCache.isPraised(activity, tid);
							latestAdapter.notifyDataSetChanged();
						}
						break;
					} 
					if (item.secondId == tid) {
						if (item.secondReplyCount != count) {
							item.secondReplyCount = count;
							item.secondPraised = PraiseTidCache.isPraised(activity, tid);
							latestAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
			break;
		case 2:
			if (hotIds.contains(tid)) {
				len = hotItems.size();
				for (int i=0; i<len; i++) {
					HomeItem item = hotItems.get(i);
					if (item.id == tid) {
						if (item.replyCount != count) {
							item.replyCount = count;
							item.praised = PraiseTidCache.isPraised(activity, tid);
							hotAdapter.notifyDataSetChanged();
						}
						break;
					} 
					if (item.secondId == tid) {
						if (item.secondReplyCount != count) {
							item.secondReplyCount = count;
							item.secondPraised = PraiseTidCache.isPraised(activity, tid);
							hotAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
			break;
		case 3:
			if (nearbyIds.contains(tid)) {
				len = nearbyItems.size();
				for (int i=0; i<len; i++) {
					HomeItem item = nearbyItems.get(i);
					if (item.id == tid) {
						if (item.replyCount != count) {
							item.replyCount = count;
							item.praised = PraiseTidCache.isPraised(activity, tid);
							nearbyAdapter.notifyDataSetChanged();
						}
						break;
					} 
					if (item.secondId == tid) {
						if (item.secondReplyCount != count) {
							item.secondReplyCount = count;
							item.secondPraised = PraiseTidCache.isPraised(activity, tid);
							nearbyAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the first matching row with praised 0 as praised and adds one to its count. A row
	 * already marked is skipped, so it is not counted twice. The adapter is redrawn whenever the
	 * tid is listed.
	 */
	public void markItemsViewed(int tid, int listType) {
		switch (listType) {
		case 1:
			if (latestIds.contains(tid)) {
				int len = latestItems.size();
				for (int i=0; i<len; i++) {
					HomeItem item = latestItems.get(i);
					if (item.id == tid && item.praised == 0) {
						item.praised = 1;
						item.replyCount+=1;
						break;
					} else if (item.secondId == tid && item.secondPraised == 0) {
						item.secondPraised = 1;
						item.secondReplyCount+=1;
						break;
					}
				}
				latestAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (hotIds.contains(tid)) {
				int len = hotItems.size();
				for (int i=0; i<len; i++) {
					HomeItem item = hotItems.get(i);
					if (item.id == tid && item.praised == 0) {
						item.praised = 1;
						item.replyCount+=1;
						break;
					} else if (item.secondId == tid && item.secondPraised == 0) {
						item.secondPraised = 1;
						item.secondReplyCount+=1;
						break;
					}
				}
				hotAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			if (nearbyIds.contains(tid)) {
				int len = nearbyItems.size();
				for (int i=0; i<len; i++) {
					HomeItem item = nearbyItems.get(i);
					if (item.id == tid && item.praised == 0) {
						item.praised = 1;
						item.replyCount+=1;
						break;
					} else if (item.secondId == tid && item.secondPraised == 0) {
						item.secondPraised = 1;
						item.secondReplyCount+=1;
						break;
					}
				}
				nearbyAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Cancelling an upload broadcasts true and slides the failed bar away. Re-uploading chains the
	 * failed bar's exit into the progress bar's entry.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cancel_upload:
		case R.id.image_cancel_upload:

			Analytics.trackEvent(getActivity(),
					"video_upload_fail_close");
			sendUploadBroadcast(true);
			final Animation uploadFailedAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.replyinfo_titile_down_to_up);
			uploadFailedAnimation.setAnimationListener(new HideUploadBarListener(this));
			uploadFailedLayout.startAnimation(uploadFailedAnimation);

			break;
		
		case R.id.text_re_upload:
			Analytics.trackEvent(getActivity(),
					"video_upload_fail_reupload");
			final Animation uploadFailedAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.replyinfo_titile_down_to_up);
			Animation uploadProgressAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.replyinfo_titile_up_to_down);
			uploadFailedAnimation1.setAnimationListener(new UploadStartAnimationListener(this, uploadProgressAnimation1));
			uploadFailedLayout.startAnimation(uploadFailedAnimation1);
			break;
	
		// Each tab click collapses every header, scrolls its own list to the top without
		// refreshing, and switches the pager with animation. onPageSelected then moves the
		// indicator and loads data.
		case R.id.layout_new:
			latestList.collapseHeader();
			hotList.collapseHeader();
			nearbyList.collapseHeader();
			channelList.collapseHeader();
			scrollToTop(1052, false);
			pager.setCurrentItem(0,true);
			break;
		case R.id.layout_channel:
			latestList.collapseHeader();
			hotList.collapseHeader();
			nearbyList.collapseHeader();
			channelList.collapseHeader();
			scrollToTop(2002, false);
			pager.setCurrentItem(2,true);
			break;
		case R.id.layout_hot:
			latestList.collapseHeader();
			hotList.collapseHeader();
			nearbyList.collapseHeader();
			channelList.collapseHeader();
			scrollToTop(1062, false);
			pager.setCurrentItem(1,true);
			break;
		case R.id.layout_nearby:
			latestList.collapseHeader();
			hotList.collapseHeader();
			nearbyList.collapseHeader();
			channelList.collapseHeader();
			scrollToTop(1072, false);
			pager.setCurrentItem(3,true);
			break;
		default:
			break;
		}

	}

	
	/**
	 * Values are x offsets in pixels. Fill-after keeps the indicator at the end position without
	 * moving its layout, which is why tabOffset tracks where it visually is.
	 */
	final void animateTranslate(int fromXType,int toXType){
		TranslateAnimation animation = new TranslateAnimation(fromXType, toXType, 0, 0);  
		animation.setDuration(200);
		animation.setFillAfter(true);
		redline.startAnimation(animation);
	}
	
	/**
	 * Positions map as 0 latest, 1 hot, 2 channel, 3 nearby. The old tab gets the normal color and
	 * the new one the highlight.
	 */
	public void setTabTextColors(int oldSelected, int newSelected) {
		switch (oldSelected) {
		case 0:
			latestTabText.setTextColor(getResources().getColor(R.color.color_hometab));
			break;
		case 1:
			hotTabText.setTextColor(getResources().getColor(R.color.color_hometab));
			break;
		case 2:
			channelTabText.setTextColor(getResources().getColor(R.color.color_hometab));
			break;
		case 3:
			nearbyTabText.setTextColor(getResources().getColor(R.color.color_hometab));
			break;
		}
		switch (newSelected) {
		case 0:
			latestTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		case 1:
			hotTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		case 2:
			channelTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		case 3:
			nearbyTabText.setTextColor(getResources().getColor(R.color.color_purple));
			break;
		}
	}

	/**
	 * Sends the action "com.dalmelia.upload.video" with the can_upload_video extra set to cancel.
	 */
	void sendUploadBroadcast(boolean cancel) {
		Intent intent = new Intent();
		intent.setAction("com.dalmelia.upload.video");
		intent.putExtra("can_upload_video", cancel);

		getActivity().sendBroadcast(intent);
	}
	
	/**
	 * A count of 0 or less does nothing. A pending hide is cancelled and the text is chosen by
	 * more. Honeycomb and later run the prebuilt AnimatorSet, restarting it if it is running;
	 * older versions use the view animation.
	 */
	public void showNewItemsTip(int count, boolean more) {
		if (count > 0) {

			if (tipsHideRunnable != null) {
				handler.removeCallbacks(tipsHideRunnable);
				tipsHideRunnable = null;
			}
			
			if (tipsLayout.getVisibility() == View.VISIBLE) {
				tipsLayout.setVisibility(View.INVISIBLE);
			}
			
			if (more) {
				String tips = String.format("又有%d条微密进入热门", count);
				tipsText.setText(tips);
			} else {
				String tips = String.format("%d条新微密", count);
				tipsText.setText(tips);
			}
			
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				if(tipsAnimator.isRunning()){
					tipsAnimator.cancel();
				}
				tipsLayout.setVisibility(View.VISIBLE);
				tipsAnimator.start();
			}else{
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.startAnimation(tipsShowAnim);  
				tipsShowAnim.setAnimationListener(new DelayedLoadAnimationListener(this));
			}
			
		}
	}


	Animation tipsShowAnim;  
	Animation tipsHideAnim;
	RelativeLayout tipsLayout;
	TextView tipsText;
	AnimatorSet tipsAnimator;
	
	public void initTips() {
		tipsLayout = (RelativeLayout)rootView.findViewById(R.id.layout_tips);
		tipsText = (TextView)rootView.findViewById(R.id.tv_tips);
		
		
		// tipsAnimator is built only on Honeycomb and later, matching the only branch of
		// showNewItemsTip that uses it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			startTipsAnimation();
		}
	}
	
	public void startTipsAnimation(){
		// The tip slides down from one title-bar height above, holds, then slides back up. For
		// example, with a 48 px title bar it goes from -48 to 0 in 400 ms, holds 1300 ms, and
		// returns to -48 in 200 ms, 1900 ms in total.
		int actionbarh=(int) getResources().getDimension(R.dimen.acitivity_title_height);
		tipsAnimator=new AnimatorSet();
		ObjectAnimator animUp=ObjectAnimator.ofFloat(tipsLayout, "translationY", -actionbarh ,0);
		animUp.setDuration(400);
		ObjectAnimator animWaitting=ObjectAnimator.ofFloat(tipsLayout, "translationY",0,0);
		animWaitting.setDuration(1300);
		ObjectAnimator animDown=ObjectAnimator.ofFloat(tipsLayout, "translationY",0,-actionbarh);
		animDown.setDuration(200);
		tipsAnimator.addListener(new HideViewAnimationListener(this));
		tipsAnimator.playSequentially(animUp, animWaitting,animDown);
	}
	
	/**
	 * Does nothing when the tip is already invisible, so the hide animation is not replayed.
	 */
	public void hideTips() {
		if (tipsLayout.getVisibility() != View.INVISIBLE) {
			tipsLayout.setVisibility(View.INVISIBLE);
			tipsLayout.startAnimation(tipsHideAnim);
		}
	}
	
	public boolean shouldShowDiscoverGuide() {
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS);
		return !pref.getBoolean("isDiscoverGguid", false);
	}

	public void markDiscoverGuideShown() {
		SharedPreferences.Editor edit = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS).edit();
		edit.putBoolean("isDiscoverGguid", true);
		edit.commit();
	}
	
	/**
	 * The channel list is not touched; each of the other three removes tid only if it lists it.
	 */
	public void removeItemFromAllTabs(int tid) {
		removeLatestItem(tid);
		removeHotItem(tid);
		removeNearbyItem(tid);
	}
	
	/**
	 * The list is rebuilt with addHomeItem, excluding tid, and gets the empty placeholder when
	 * nothing is left.
	 */
	public void removeLatestItem(int tid) {
		if (latestIds.contains(tid)) {
			List<HomeItem> newItems = new ArrayList<HomeItem>();
			List<Integer> newIds = new ArrayList<Integer>();
			ArrayList<Integer> del = new ArrayList<Integer>();
			del.add(tid);
			for (int i = 0; i < latestItems.size(); i++) {
				HomeItem item = latestItems.get(i);
				itemBuilder.addHomeItem(item, newItems, newIds, 1, del);
			}
			latestItems.clear();
			latestIds.clear();
			latestIds.addAll(newIds);
			latestItems.addAll(newItems);
			
			if (latestItems.size() == 0) {
				latestItems.add(emptyItem);
			}
			latestAdapter.notifyDataSetChanged();
		}
	}
	
	public void removeHotItem(int tid) {
		if (hotIds.contains(tid)) {
			List<HomeItem> newItems = new ArrayList<HomeItem>();
			List<Integer> newIds = new ArrayList<Integer>();
			ArrayList<Integer> del = new ArrayList<Integer>();
			del.add(tid);
			for (int i = 0; i < hotItems.size(); i++) {
				HomeItem item = hotItems.get(i);
				itemBuilder.addHomeItem(item, newItems, newIds, 1, del);
			}
			hotItems.clear();
			hotIds.clear();
			hotIds.addAll(newIds);
			hotItems.addAll(newItems);
			
			if (hotItems.size() == 0) {
				hotItems.add(emptyItem);
			}
			hotAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same rebuild as the other lists, using item kind 6 and choosing between the two nearby
	 * placeholders.
	 */
	public void removeNearbyItem(int tid) {
		if (nearbyIds.contains(tid)) {
			List<HomeItem> newItems = new ArrayList<HomeItem>();
			List<Integer> newIds = new ArrayList<Integer>();
			ArrayList<Integer> del = new ArrayList<Integer>();
			del.add(tid);
			for (int i = 0; i < nearbyItems.size(); i++) {
				HomeItem item = nearbyItems.get(i);
				itemBuilder.addHomeItem(item, newItems, newIds, 6, del);
			}
			nearbyItems.clear();
			nearbyIds.clear();
			nearbyIds.addAll(newIds);
			nearbyItems.addAll(newItems);
			
			if (nearbyItems.size() == 0) {
				if (isNearbyEmpty()) {
					nearbyItems.add(nearbyEmptyItem);
				} else {
					nearbyItems.add(emptyItem);
				}
			}
			nearbyAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	public boolean shouldShowNoImageGuide() {
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS);
		return !pref.getBoolean("isNoImageGHaveguided", false);
	}

	public void markNoImageGuideShown() {
		SharedPreferences.Editor edit = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS).edit();
		edit.putBoolean("isNoImageGHaveguided", true);
		edit.commit();
	}
	
	/**
	 * Returns the stored flag itself, so it is true only after markWebpClearGuideShown.
	 */
	public boolean shouldShowWebpClearGuide() {
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS);
		return pref.getBoolean("webpclearimage", false);
	}

	public void markWebpClearGuideShown() {
		SharedPreferences.Editor edit = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid", Context.MODE_MULTI_PROCESS).edit();
		edit.putBoolean("webpclearimage", true);
		edit.commit();
	}
	

	
	public void openNearbyUserList() {
		Intent intent = new Intent(activity,ActivityNearbyUserList.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}
	
	/**
	 * Shows the dot only for a tid not already listed, and only when both stored coordinates
	 * exceed 0.01.
	 */
	public void showNearbyDot(int tid) {
		double lat = FontManager.getInstance().getLatitude(MyApplication.getInstance());
		double longt = FontManager.getInstance().getLongitude(MyApplication.getInstance());
		if (!nearbyIds.contains(tid) && lat > 0.01 && longt > 0.01) {
			nearbyDot.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * True only with a network connection, coordinates near zero, and the latest or hot list
	 * showing more than one row. That case picks nearbyEmptyItem over emptyItem.
	 */
	public boolean isNearbyEmpty() {
		if (!CommonUtils.isNetworkConnected(activity)) {
			return false;
		} else {
			double lat = FontManager.getInstance().getLatitude(MyApplication.getInstance());
			double longt = FontManager.getInstance().getLongitude(MyApplication.getInstance());
			if (lat >= 0 && lat < 0.00005 && longt >= 0 && longt < 0.00005) {
				if (hotItems.size() > 1 || latestItems.size() > 1) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	public boolean isValidTabType(int type) {
		if (type == 1 || type == 2 || type == 3) {
			return true;
		}
		return false;
	}
	
	/**
	 * Positions 0 to 2 map to latest, hot and channel; any other value refreshes the nearby list.
	 */
	public void refreshCurrentTab() {
		if (currentTab == 0) {
			scrollToTop(1052, true);
		} else if (currentTab == 1) {
			scrollToTop(1062, true);
		} else if(currentTab == 2){
			scrollToTop(2002, true);
		}else{
			scrollToTop(1072, true);
		}
	}
	
	/**
	 * Puts the hot list back in its loading state: timeout cancelled, pull disabled, rows replaced
	 * by the loading row, and page 0 requested.
	 */
	public void resetHotTab(int index) {
		hotList.scheduleHeaderRestore();
		hotList.reset();
		cancelLoadTimeout(2);
		hotList.setPullEnabled(false);
		hotIds.clear();
		hotItems.clear();
		hotPage=0;
		hotHasMore=true;
		hotItems.add(loadingItem);
		hotAdapter.notifyDataSetChanged();
		
		loadHotPage(0);
	}
	
	/**
	 * The size is set in dp and scaled by density; for example, density 2.0 gives 420 by 80 px.
	 * The popup takes no touches or focus. Exceptions from showing it are ignored, and the guide
	 * is marked shown either way.
	 */
	final void showGuidePopup(){
		final Resources res = this.getResources();
		final float density = res.getDisplayMetrics().density;
		View guidePop=LayoutInflater.from(activity).inflate(R.layout.popupwindow_home_guid, null);
		guidePopup = new PopupWindow(guidePop,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		guidePopup.setOutsideTouchable(true);
		guidePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		guidePopup.setAnimationStyle(R.style.AnimationPopupWindow);
		guidePopup.update();
		guidePopup.setTouchable(false);
		guidePopup.setFocusable(false);
		guidePopup.setWidth((int)(210*density));
		guidePopup.setHeight((int)(40*density));
		if (!guidePopup.isShowing()) {
			try{
				guidePopup.showAsDropDown(guideAnchor,0,0);
			}catch (Exception e) {
			}
		}			
		markHomeGuideShown();
	}
	
	View guideAnchor = null;
	PopupWindow guidePopup = null;

	/**
	 * Returns false when activity is null or the flag was never set.
	 */
	public boolean hasChannelRedDot() {
		boolean isRedDot = false;
		if (activity != null) {
			SharedPreferences pref = activity.getSharedPreferences("ReplyInfoGuid",Context.MODE_PRIVATE);
			if (pref != null) {
				isRedDot = pref.getBoolean("isChannelRedDot", false);
			}
		}
		return isRedDot;
	}
	
	public void markChannelRedDot() {
		if (activity != null) {
			SharedPreferences pref = activity.getSharedPreferences("ReplyInfoGuid",Context.MODE_PRIVATE);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isChannelRedDot", true);
				editor.commit();
			}
		}
	}

	/**
	 * For each position it moves the indicator from the old offset, recolors the tabs, updates
	 * currentTab, loads when the list shows only a loading or empty row or nothing at all, and
	 * tracks the visit. For every tab except channel it also asks for a location once the list
	 * holds more than five ids.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			if (position==0) {
				
				// animateTranslate reads the old tabOffset as its start, so it must run before
				// tabOffset is updated.
				animateTranslate(tabOffset, 0);
				tabOffset=0;
				setTabTextColors(currentTab, 0);
				currentTab=0;
				
				if(latestItems.contains(loadingItem) || (latestItems.size()==0|| (latestItems.contains(emptyItem)))){
					loadLatestPage(latestPage);
				}
				Analytics.bindStatsId(activity, statsId);
				Analytics.trackEvent(activity, "latest");
				if(latestIds.size()>5){
					requestLocationUpdate();
				}
			}else if (position==1) {
				
				animateTranslate(tabOffset, tabWidth);
				tabOffset=tabWidth;
				setTabTextColors(currentTab, 1);
				currentTab=1;
				if(hotItems.contains(loadingItem) || (hotItems.size()==0 || (hotItems.contains(emptyItem)))){
					loadHotPage(hotPage);
				}
				Analytics.bindStatsId(activity, statsId);
				Analytics.trackEvent(activity, "hot");
				if(hotIds.size()>5){
					requestLocationUpdate();
				}
				
			}else if(position==2){
				
				animateTranslate(tabOffset,tabWidth*2);
				tabOffset=tabWidth*2;
				setTabTextColors(currentTab, 2);
				currentTab=2;
				if(channelItems.contains(loadingItem) || (channelItems.size()==0 || channelItems.contains(emptyItem))){
					loadChannels();
				}
				
			}else if (position==3) {
				
				animateTranslate(tabOffset, tabWidth*3);
				tabOffset = tabWidth*3;
				setTabTextColors(currentTab, 3);
				currentTab=3;
				if(nearbyItems.contains(loadingItem) || (nearbyItems.size()==0|| (nearbyItems.contains(emptyItem)))){
					refreshNearbyByLocation(FontManager.getInstance().getLatitude(activity), FontManager.getInstance().getLongitude(activity), nearbyPage, 1);
				}else{
					// A nearby list that already has rows refreshes itself when the unread dot is
					// showing.
					if(nearbyIds.size()>0 && nearbyDot.getVisibility() == View.VISIBLE){
						nearbyList.requestFocusFromTouch();
						nearbyList.setSelection(0);
						nearbyList.triggerRefresh();
					}
				}
				
				Analytics.bindStatsId(activity, statsId);
				Analytics.trackEvent(activity, "near");
				if(nearbyIds.size()>5){
					requestLocationUpdate();
				}
			}
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
}
