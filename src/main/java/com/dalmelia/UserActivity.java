/*
 * Shows one user's profile and topic list, plus an add-friend and chat bar. onCreate picks the
 * target number, from the intent or else the signed-in user, builds the views, then starts a
 * UserTopicsTask. Its result comes back through refreshHandlerHelper and is merged by applyTopics.
 * items and favIds are kept in step: favIds holds the topic ids present in items, and the count
 * and remove methods check it first. Adding a friend runs through sendAddFriend, a CheckTopicTask,
 * then onAddFriendSuccess or onAddFriendFailed, each setting both the label views and
 * addFriendItem.showType.
 */
package com.dalmelia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.miliao.CheckTopicTask;
import com.dalmelia.miliao.FriendsDao;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends ActivitySlideClose implements OnClickListener,
		ItemCallback {

	RelativeLayout mainLayout;
	UserItemLable addFriendLabel;
	View needAddFriendsView;
	View addingView;
	View addedView;
	View leftAddFriendLayout;// 左侧添加密友
	View rightChatLayout;// 右侧聊天

	/**
	 * Page handed to loadTopics; UserTopicsTask maps 0 to refresh mode 1 and any other value to
	 * load-more mode 2.
	 */
	int pageIndex;
	List<HomeItem> items;
	HomePageListAdapter2 adapter;

	MyPullListView listView;
	private View backLayout;
	private Button backButton;
	private TextView titleText;

	String myUserId;
	/**
	 * Ids of topics currently shown, rebuilt by itemBuilder alongside items; every id lookup below
	 * is gated on it.
	 */
	private List<Integer> favIds;
	/**
	 * Must parse as an int, since add-friend and success handling call Integer.valueOf on it.
	 */
	String targetNumber = "";

	String targetNickname = "";

	int topicOffset = 0;

	int praiseTotal = 0;

	// 0还不是密友
	int friendState = 0;

	String remark = "";

	// 刷新辅助类
	UserActivityHandler refreshHandlerHelper = new UserActivityHandler(this);

	// 页标题
	HomeItem topicItem = null;
	/**
	 * Category codes set in initViews (3, 4, 12, 8, 9) choose how the adapter draws each fixed
	 * row.
	 */
	HomeItem praiseItem = null;
	/**
	 * Added whenever a load or removal leaves no topic rows.
	 */
	HomeItem emptyItem = null;
	/**
	 * Placed first, ahead of addFriendItem, on every refresh.
	 */
	HomeItem profileItem = null;
	HomeItem addFriendItem = null;

	/**
	 * Set by startRefreshTimer and cleared by stopRefreshTimer only when a task was pending.
	 */
	boolean refreshing = true;
	final int refreshInterval = 3000;
	Handler refreshHandler = new Handler();
	/**
	 * At most one SendRefreshMessageRunnable is pending, since a new one is posted only after the
	 * old one is removed.
	 */
	Runnable refreshTask = null;

	Handler delayHandler = new Handler();

	private UserActivityCallback eventListener = new UserActivityCallback(this);

	/**
	 * Drives onItemRemoved: true loads pageIndex, false just resets the footer.
	 */
	private boolean hasMore = true;

	private HomeItemConverter itemBuilder;

	public UserActivity() {
		itemBuilder = new HomeItemConverter();
	}

	/**
	 * Merges one topic result. null is handled as a failed load, mode 1 rebuilds the list, mode 2
	 * appends to it. The do/while(false) runs the body once, and the early return skips the final
	 * notify.
	 */
	void applyTopics(ArrayList<ResultHolder> topics, int loadPage) {
		do {
			if (null == topics) {// 加载失败
				// Mode 1 came from a pull-down, so the header is restored; other modes came from
				// the footer, which is reset.
				if (1 == loadPage) {
					listView.scheduleHeaderRestore();
				} else {
					listView.reset();
				}
				// nothing load
				if (0 == items.size()) {// empty page
					items.add(emptyItem);
				}
				adapter.notifyDataSetChanged();
				return;
			}
			switch (loadPage) {
			case 1:// PullRefresh
				// 需要显示用户信息
				{
					// The new list is built apart and then swapped in, so items and favIds change
					// together and the two fixed rows stay at positions 0 and 1.
					List<HomeItem> list = new ArrayList<HomeItem>();
					ArrayList<Integer> favIdList = new ArrayList<Integer>();
					list.add(profileItem);
					list.add(addFriendItem);
					for (int i = 0; i < topics.size(); i++) {
						ResultHolder dingba = topics.get(i);
						itemBuilder.addChannelItem(dingba, list, favIdList, 1);
					}
					hasMore = true;
					items.clear();
					favIds.clear();
					favIds.addAll(favIdList);
					items.addAll(list);
					listView.scheduleHeaderRestore();
				}
				break;
			case 2:// Pull to load
				boolean hasNeedAddObj = false;
				for (int i = 0; i < topics.size(); i++) {
					ResultHolder dingba = topics.get(i);
					// addChannelItem reports whether it inserted anything. Example: a page of 10
					// topics that are all already present inserts none, so the footer hint shows
					// and hasMore becomes false.
					if (itemBuilder.addChannelItem(dingba, items, favIds, 1)) {
						hasNeedAddObj = true;
					}
				}
				if (hasNeedAddObj) {
					listView.setFooterHintVisible(false);
					hasMore = true;// 插入数了则认为还有更多
				} else {
					listView.setFooterHintVisible(true);
					hasMore = false;// 不能插入任何对象则认为没有更多了
				}
				listView.reset();
				break;
			}
			// After a refresh, a size of 2 means only the profile and add-friend rows exist, so
			// the empty row is appended.
			if (2 == items.size()) {
				items.add(emptyItem);
			}
			adapter.notifyDataSetChanged();
		} while (false);
	}

	/**
	 * Builds the title bar, the pull list below it, and a 52dp add-friend bar laid over the top of
	 * the list. It must run before loadTopics, because applyTopics uses items, adapter and
	 * listView.
	 */
	public void initViews() {
		RelativeLayout topLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_my_topics, null);
		topLayout.setBackgroundColor(getResources().getColor(R.color.color_B2));
		mainLayout = (RelativeLayout) topLayout
				.findViewById(R.id.layout_main);

		items = new ArrayList<HomeItem>();
		favIds = new ArrayList<Integer>();

		topicItem = new HomeItem();
		topicItem.category = 3;

		praiseItem = new HomeItem();
		praiseItem.category = 4;

		emptyItem = new HomeItem();
		emptyItem.category = 12;

		profileItem = new HomeItem();
		profileItem.category = 8;

		// profileItem has to exist before this call, which fills its token and userName.
		updateProfileItem();

		addFriendItem = new HomeItem();
		addFriendItem.category = 9;
		addFriendItem.showType = 1;

		// 初始化页面标头
		backButton = (Button) topLayout.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backLayout = topLayout.findViewById(R.id.layout_btn_back);
		backLayout.setOnClickListener(this);
		titleText = (TextView) topLayout.findViewById(R.id.title_centertext);
		titleText.setText("Ta的微密");
		View topV = topLayout.findViewById(R.id.layout_top);

		// 初始化列表视图
		listView = new MyPullListView(this, 4);
		listView.setRefreshListenerNoScroll(this, 0);
		RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listLayoutParams.addRule(RelativeLayout.BELOW, topV.getId());
		topLayout.addView(listView, listLayoutParams);

		addFriendLabel = new UserItemLable(this);
		float density = this.getResources().getDisplayMetrics().density;
		// Converts 52dp to pixels; at density 2.0 this is 104 px.
		int height = (int) (52 * density);
		RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		labelLayoutParams.addRule(RelativeLayout.BELOW, topV.getId());
		leftAddFriendLayout = addFriendLabel
				.findViewById(R.id.layout_left_addfriend);
		leftAddFriendLayout.setOnClickListener(this);
		rightChatLayout = addFriendLabel.findViewById(R.id.layout_right_chat);
		rightChatLayout.setOnClickListener(this);
		needAddFriendsView = addFriendLabel
				.findViewById(R.id.layout_need_addfriends);
		addingView = addFriendLabel.findViewById(R.id.layout_adding);
		addedView = addFriendLabel.findViewById(R.id.layout_added);
		topLayout.addView(addFriendLabel, labelLayoutParams);
		addFriendLabel.setVisibility(View.INVISIBLE);

		// The hidden bar is handed to the list, with argument 2, rather than shown here.
		listView.setScrollTarget(addFriendLabel, 2);
		setContentView(topLayout);

		adapter = new HomePageListAdapter2(UserActivity.this, items, 2, 0);
		adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());
		adapter.setHandler(refreshHandlerHelper);

		// Until the first result, the list holds only the title row and pulling stays off.
		items.add(topicItem);

		listView.setPullEnabled(false);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		showAddFriendState(0);
	}

	/**
	 * Starts a PraiseLoadTask with POST whose result goes to refreshHandlerHelper; sendLike does
	 * the same.
	 */
	public void sendPraise(int topicId, int targetId) {
		PraiseLoadTask praiseTask = new PraiseLoadTask(
				refreshHandlerHelper, this, topicId, targetId);
		praiseTask.execute("POST");
	}

	/**
	 * Only topics recorded in favIds are searched. An id match updates replyCount and a
	 * secondId match updates secondReplyCount. The first match ends the search, and the adapter is
	 * notified only if a value changed.
	 */
	public void updateCount(int topicId, int comment, int favourite) {
		if (favIds.contains(topicId)) {
			boolean nitf = false;
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				if (item.id == topicId) {
					if (item.replyCount != comment) {
						item.replyCount = comment;
						// The praised flag is reread from PraiseTidCache only when the count
						// actually changes.
						item.praised = PraiseTidCache.isPraised(this, topicId);
						nitf = true;
					}
					break;
				} else if (item.secondId == topicId) {
					if (item.secondReplyCount != comment) {
						item.secondReplyCount = comment;
						item.secondPraised = PraiseTidCache.isPraised(
								this, topicId);
						nitf = true;
					}
					break;
				}
			}
			if (nitf) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemChanged(int kind, boolean needDelete) {
		// Guarded because adapter stays null until initViews runs.
		if (null != adapter) {
			adapter.setAutoLoad(needDelete);
		}
	}

	@Override
	public int getItemKind(int kind) {
		startRefreshTimer();
		loadTopics(0);
		return 0;
	}

	public void startRefreshTimer() {
		refreshing = true;
		if (null != refreshTask) {
			refreshHandler.removeCallbacks(refreshTask);
		}
		refreshTask = new SendRefreshMessageRunnable(this);
		refreshHandler.postDelayed(refreshTask, refreshInterval);
	}

	/**
	 * Marks the first unpraised match praised and adds one to its count. Already-praised matches
	 * are skipped and the search goes on, and the adapter is notified even if nothing changed.
	 * Example: id 5 with praised 0 and replyCount 3 becomes praised 1 and replyCount 4.
	 */
	public void increaseCount(int topicId, int favourite) {
		if (favIds.contains(topicId)) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				HomeItem item = items.get(i);
				if (item.id == topicId && item.praised == 0) {
					item.praised = 1;
					item.replyCount++;
					break;
				} else if (item.secondId == topicId
						&& item.secondPraised == 0) {
					item.secondPraised = 1;
					item.secondReplyCount++;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemRemoved(int kind) {
		if (!hasMore) {
			listView.reset();
		} else {
			loadTopics(pageIndex);
		}
	}

	public void stopRefreshTimer() {
		if (null != refreshTask) {
			refreshHandler.removeCallbacks(refreshTask);
			refreshTask = null;
			refreshing = false;
		}
	}

	@Override
	public void onItemClicked(int kind) {
		items.clear();
		favIds.clear();

		items.add(topicItem);
		adapter.notifyDataSetChanged();

		delayHandler.postDelayed(new UserLoadRunnable(this), 1000);
	}

	public void sendLike(int topicId, int targetId) {
		PraiseLoadTask praiseTask = new PraiseLoadTask(
				refreshHandlerHelper, this, topicId, targetId);
		praiseTask.execute("POST");
	}

	public void sendAddFriend() {
		// The bar and the list row switch to pending before the request starts. A non-numeric
		// targetNumber throws in Integer.valueOf before any task runs.
		showAddFriendState(2);
		addFriendItem.showType = 2;
		adapter.notifyDataSetChanged();
		Analytics.setUserId(this, myUserId);
		Analytics.onEvent(this, "Addfriend");
		CheckTopicTask responseTask = new CheckTopicTask(refreshHandlerHelper,
				this, Integer.valueOf(targetNumber));
		responseTask.execute("POST");
	}

	public void loadTopics(int pageNum) {
		UserTopicsTask task = new UserTopicsTask(refreshHandlerHelper, this,
				this.targetNumber, pageNum);
		task.execute("POST");
	}

	public void onAddFriendSuccess() {
		showAddFriendState(1);
		Analytics.setUserId(this, myUserId);
		Analytics.onEventWithValue(this, "addfriend", String.valueOf(targetNumber));
		addFriendItem.showType = 3;
		adapter.notifyDataSetChanged();
		// The friend is stored locally under the signed-in user's number, and the broadcast
		// carries the target id for other receivers.
		FriendsDao.saveFriend(this, new UserApi(this).getUserNumber(),
				Integer.valueOf(targetNumber), targetNickname, remark);
		Toast.makeText(this, "已添加到密友列表", Toast.LENGTH_SHORT).show();
		CommonUtils.setLouzhuHintShown(true);
		Intent intent = new Intent("addfriendssuccess");
		intent.putExtra("userid", Integer.valueOf(targetNumber));
		sendBroadcast(intent);
	}

	/**
	 * Rebuilds the list by passing each row through addHomeItem with the topic id in tids, which
	 * also rebuilds favIds. The local items shadows the field, so the field is reached only as
	 * this.items.
	 */
	public void removeTopic(int topicId) {
		if (favIds.contains(topicId)) {
			ArrayList<Integer> tids = new ArrayList<Integer>();
			tids.add(topicId);
			ArrayList<HomeItem> items = new ArrayList<HomeItem>();
			ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
			for (int i = 0; i < this.items.size(); i++) {
				HomeItem item = this.items.get(i);
				this.itemBuilder.addHomeItem(item, items, favoriteIds,
						1, tids);
			}
			this.items.clear();
			this.favIds.clear();
			this.favIds.addAll(favoriteIds);
			this.items.addAll(items);
			if (this.items.size() == 0) {
				// Unlike applyTopics, this path checks for zero rows, so the empty row appears
				// only once every row is gone.
				this.items.add(emptyItem);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onAddFriendFailed() {
		showAddFriendState(0);
		addFriendItem.showType = 1;
		adapter.notifyDataSetChanged();
		Toast.makeText(this, "添加失败，请您尝试重新添加", Toast.LENGTH_SHORT).show();
	}

	public void showAddFriendState(int state) {
		// 0 means not added, 1 means added and 2 means pending; any other value leaves all three
		// views as they are.
		if (state == 0) {
			// 未添加
			addedView.setVisibility(View.INVISIBLE);
			addingView.setVisibility(View.INVISIBLE);
			needAddFriendsView.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			// 成功添加密友
			addedView.setVisibility(View.VISIBLE);
			addingView.setVisibility(View.INVISIBLE);
			needAddFriendsView.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			// 正在添加进行中
			addedView.setVisibility(View.INVISIBLE);
			addingView.setVisibility(View.VISIBLE);
			needAddFriendsView.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshList() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public void updateProfileItem() {
		// With a nickname (token), userName becomes "微密号：" plus the number. Without one,
		// userName is the bare number and token is cleared.
		if (null != targetNickname && targetNickname.length() != 0) {
			profileItem.token = targetNickname;
			profileItem.userName = "微密号：" + targetNumber;
		} else {
			profileItem.userName = targetNumber;
			profileItem.token = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Unregistered before super so no event reaches the closing activity; onDestroy repeats
		// the removal.
		EventCenter.getInstance().removeListener(eventListener);
		super.onBackPressed();
		this.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.layout_btn_back:
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;

		case R.id.layout_left_addfriend:
			// Adding is only offered while friendState is 0, so taps on an existing friend do
			// nothing.
			if (friendState == 0) {
				sendAddFriend();
			}
			break;

		case R.id.layout_right_chat:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("uid", targetNumber);
			intent.putExtra("nick", targetNickname);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		myUserId = new UserApi(this).getUserNumber();
		Analytics.setUserId(this, myUserId);
		Analytics.onEvent(this, "personal_homepage");
		targetNumber = intent.getStringExtra("number");
		// A missing or empty extra falls back to the signed-in user's number. If that is empty
		// too, the activity finishes without building views.
		if (null == targetNumber || targetNumber.length() <= 0) {
			targetNumber = new UserApi(this).getUserNumber();
		}
		if (null == targetNumber || targetNumber.length() <= 0) {
			finish();
		} else {
			// initViews must come first, since loadTopics results and events both use the list and
			// adapter.
			initViews();
			loadTopics(pageIndex);
			EventCenter.getInstance().addListener(eventListener);
			this.overridePendingTransition(R.anim.userinfo_right_in,
					R.anim.userinfo_left_out);
		}
	}

	@Override
	protected void onDestroy() {
		EventCenter.getInstance().removeListener(eventListener);
		// Pending refresh and reload runnables are dropped so none of them run against the
		// destroyed activity.
		refreshHandler.removeCallbacksAndMessages(null);
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
