/*
 * Lists nearby users for the stored longitude and latitude inside a pull list built in code.
 * loadData starts a NearbyUsersTask with handler, this activity, the coordinates and a start
 * index. handleResult then merges the returned users into items, using addedIds to skip uids
 * already shown. items holds user rows (type 17) plus placeholder rows: loading (3), footer (4)
 * and no-data (7). openUser ignores taps while any placeholder is present. handler owns every
 * delayed runnable and message, and onDestroy clears them all. markFollowed, run on every resume,
 * flags rows whose uid appears among the ids FriendsDao returns.
 */
package com.dalmelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.c.a.e;
import com.dalmelia.api.NearbyUserTopickInfo;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.HomePageAdapter;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.ListItemInfo;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.miliao.FriendsDao;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.weimicreate.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过地址获取附近的人列表的界面
 *
 */
public class ActivityNearbyUserList extends ActivitySlideClose implements
		View.OnClickListener, ItemCallback {
	MyPullListView listView;
	HomePageAdapter adapter;
	List<ListItemInfo> items;
	/**
	 * Parallel to the type-17 rows in items, so duplicate checks cost a list lookup rather than a
	 * scan of the rows.
	 */
	private List<Integer> addedIds;// 目前添加进去的话题标识符
	ListItemInfo loadingItem;
	ListItemInfo footerItem;
	ListItemInfo noDataItem;
	NearbyUserHandler handler = new NearbyUserHandler(this);
	final int refreshCode = 1001;
	Runnable timeoutTask = null;
	boolean timerRunning = true;
	final int timeoutMillis = 3000;
	private int loadMoreDelay = 1000;
	private boolean hasMore = true;
	int page = 0;
	private Button backButton;
	private View layoutBtnBack;

	public ActivityNearbyUserList() {
		super();
	}

	/**
	 * Turns "0.5公里" into "500米": pos is 3, the parsed 0.5 is below 1, and it becomes (int)500.
	 * Values of 1 km or more, such as "2.3公里", are returned unchanged, text without the unit is
	 * returned as is, and null gives "未知". A non-numeric prefix before the unit makes
	 * Float.valueOf throw.
	 */
	public String formatDistance(String input) {
		String text = "未知";
		int pos = input == null ? -1 : input.indexOf("公里");
		if (pos != -1) {
			text = input;
			float val = Float.valueOf(input.substring(0, pos));
			if (val < 1) {
				val = val * 1000;
				text = String.valueOf((int) val);
				text += "米";
			}
		} else {
			if (input != null) {
				text = input;
			}
		}
		return text;
	}

	public void initView() {
		items = new ArrayList<ListItemInfo>();
		addedIds = new ArrayList<Integer>();
		this.loadingItem = new ListItemInfo();
		loadingItem.itemType = 3;
		footerItem = new ListItemInfo();
		this.footerItem.itemType = 4;
		this.noDataItem = new ListItemInfo();
		this.noDataItem.itemType = 7;
		// The loading row is shown until the first result arrives, which also keeps openUser from
		// acting on taps meanwhile.
		this.items.add(loadingItem);
		LayoutInflater li = LayoutInflater.from(ActivityNearbyUserList.this);
		RelativeLayout layout = (RelativeLayout) li.inflate(
				R.layout.activity_nearbyuserlist, null);
		layout.setBackgroundColor(getResources().getColor(R.color.color_B2));
		this.backButton = (Button) layout.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		layoutBtnBack = layout.findViewById(R.id.layout_btn_back);
		layoutBtnBack.setOnClickListener(this);
		RelativeLayout.LayoutParams rl = null;
		View layoutTop = layout.findViewById(R.id.layout_top);
		listView = new MyPullListView(this, 4);
		listView.setRefreshListener(this, 0);
		listView.setPullEnabled(false);
		adapter = new HomePageAdapter(this, items, handler);
		adapter.setPullListView(listView);
		listView.setAdapter(adapter);
		rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The list is added below the top bar with code, so it needs this rule to avoid
		// overlapping the bar.
		rl.addRule(RelativeLayout.BELOW, layoutTop.getId());
		layout.addView(listView, rl);
		this.setContentView(layout);
		listView.setOnItemClickListener(new NearbyUserItemClickListener(this));
		this.loadData(0);
	}

	@Override
	public void onItemChanged(int showCount, boolean hasMore) {
		adapter.setEnabled(hasMore);
	}

	/**
	 * topics null means the request failed. respKind 1 replaces the list, and 2 appends a page. A
	 * failure only restores the header or footer and, when items is empty, shows the no-data row.
	 */
	public void handleResult(ArrayList<NearbyUserTopickInfo> topics,
			int respKind) {
		boolean hasData = topics != null;
		if (!hasData) {// 有错误出现
			if (respKind == 1) {
				listView.scheduleHeaderRestore();
			} else {
				listView.reset();
			}
			if (items.size() == 0) {
				items.add(noDataItem);
			}
			adapter.notifyDataSetChanged();
			return;
		}
		switch (respKind) {
		case 1:
			List<ListItemInfo> newItems = new ArrayList<ListItemInfo>();
			List<Integer> newIds = new ArrayList<Integer>();
			for (int i = 0; i < topics.size(); i++) {
				NearbyUserTopickInfo topic = topics.get(i);
				appendTopic(topic, newItems, newIds);
			}
			ListItemInfo listInfo = null;
			// On refresh, old user rows whose uid is missing from the new result are kept after
			// the new rows, but only while the list has fewer than 100 entries. Longer lists are
			// replaced outright, which caps how long the list can grow.
			if (items.size() < 100) {
				for (int i = 0; i < items.size(); i++) {
					listInfo = items.get(i);
					if (listInfo.itemType == 17
							&& !newIds.contains(Integer
									.parseInt(listInfo.iconUrl))) {
						newItems.add(listInfo);
					}
				}
			}
			this.hasMore = true;
			// Clearing here also drops the loading, footer and no-data rows, so only user rows
			// remain before the empty check below.
			items.clear();
			addedIds.clear();
			items.addAll(newItems);
			addedIds.addAll(newIds);
			this.listView.scheduleHeaderRestore();
			break;
		case 2:
			boolean hasNewData = false;
			for (int i = 0; i < topics.size(); i++) {
				NearbyUserTopickInfo topic = topics.get(i);
				if (appendTopic(topic, this.items, addedIds)) {
					hasNewData = true;
				}
			}
			// A page that adds no unseen uid ends paging: hasMore becomes false and the footer
			// hint appears, so onItemRemoved stops asking for more.
			if (hasNewData) {
				this.listView.setFooterHintVisible(false);
				this.hasMore = true;
			} else {
				this.listView.setFooterHintVisible(true);
				this.hasMore = false;
			}
			listView.reset();
			break;
		}
		// Guarantees the adapter never gets an empty list. The no-data row then blocks openUser.
		if (this.items.size() == 0) {
			this.items.add(noDataItem);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Skips topics with a null uid or one already in topicIDs. Returns true only when a row was
	 * added. A non-numeric uid makes Integer.valueOf throw.
	 */
	public boolean appendTopic(NearbyUserTopickInfo topic,
			List<ListItemInfo> dst, List<Integer> topicIDs) {
		ListItemInfo listItem;
		boolean add = false;
		boolean hasNewData = false;
		if (topic.uid != null && !topicIDs.contains(Integer.valueOf(topic.uid))) {
			add = true;
		}
		if (add) { // 去掉重复话题
			listItem = new ListItemInfo();
			listItem.itemType = 17;
			// isFriend equal to 1 marks the row as followed, and markFollowed can later set the
			// same flag.
			listItem.isPublic = topic.isFriend == 1;
			listItem.count = topic.praise;
			// link carries the display distance from formatDistance, not a URL.
			listItem.link = formatDistance(topic.distance);
			listItem.title = topic.icon;// 额外的描述信息
			listItem.iconUrl = topic.uid;
			// Falls back to the uid as subtitle. openUser relies on this and passes "name" only
			// when subtitle differs from iconUrl.
			if (topic.nickname == null || topic.nickname.length() == 0) {
				listItem.subtitle = topic.uid;
			} else {
				listItem.subtitle = topic.nickname;
			}
			dst.add(listItem);
			// Recording the uid in the same list the duplicate check read keeps later topics in
			// this batch from adding it again.
			topicIDs.add(Integer.valueOf(topic.uid));
			hasNewData = true;
		}
		return hasNewData;
	}

	@Override
	public int getItemKind(int position) {
		timerRunning = true;
		if (timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
		}
		this.timeoutTask = new NearbyRefreshRunnable(this);
		handler.postDelayed(timeoutTask, timeoutMillis);
		this.loadData(0);
		return 0;
	}

	/**
	 * Only ever sets the flag to true, so a row stays marked even if its id later leaves the
	 * friend list. It returns early when the view is not built or no ids come back.
	 */
	public void markFollowed() {
		List<Integer> ids;
		ListItemInfo listItem;
		if (adapter == null || items == null) {
			return;
		}
		String userId = new UserApi(this).getUserNumber();// 取得自己的ID
		ids = FriendsDao.getFriendIds(this, userId);// 取得跟自己发生关系的那些关注ID
		if (ids == null || ids.size() == 0) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			listItem = items.get(i);
			if (listItem.itemType == 17
					&& ids.contains(Integer.parseInt(listItem.iconUrl))) {
				listItem.isPublic = true;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemRemoved(int showCount) {
		if (!this.hasMore) {
			listView.reset();
		} else {
			// Loads from the current page value, and handleResult's append path decides whether
			// paging continues.
			this.loadData(this.page);
		}
	}

	@Override
	public void onItemClicked(int itemID) {
		items.clear();
		this.addedIds.clear();
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		// Shows the loading row at once and defers the reload by loadMoreDelay (1000 ms) through
		// handler, so onDestroy can cancel it.
		NearbyLoadRunnable reloadListRunnable = new NearbyLoadRunnable(this);
		handler.postDelayed(reloadListRunnable, loadMoreDelay);
	}

	public void loadData(int startIdex) {
		FontManager fontManager = FontManager.getInstance();
		double lng = fontManager.getLongitude(this);
		double lat = fontManager.getLatitude(this);
		NearbyUsersTask topicsForLocations = new NearbyUsersTask(handler, this,
				lng, lat, startIdex);
		topicsForLocations.execute("POST");
	}

	public void cancelTimeout(int what) {
		if (timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
			timerRunning = false;
		}
	}

	/**
	 * position counts the list header as 0, so the row is items.get(position - 1), for example
	 * position 1 opens items[0]. The name extra is sent only when subtitle is a real nickname and
	 * not the uid fallback.
	 */
	public void openUser(int position) {
		if (items.contains(noDataItem) || items.contains(footerItem)
				|| items.contains(loadingItem) || position > items.size()
				|| position == 0) { // 特殊表项正在发挥作用，所以这里就不处理了。或者点中了页头
			return;
		}
		ListItemInfo item = items.get(position - 1);
		if (item != null) {
			UserApi userSettings = new UserApi(MyApplication.getInstance());
			e.a(MyApplication.getInstance(), userSettings.getUserNumber());
			e.e(MyApplication.getInstance(), "nearbypeople");
			Intent intent =  new Intent(this, UserActivityNew.class); // 根据位置读取用户号码
			intent.putExtra("number", item.iconUrl);
			if (!item.subtitle.equals(item.iconUrl)) {
				intent.putExtra("name", item.subtitle);
			}
			startActivity(intent);
			this.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		}
	}
	
	@Override
	public void onBackPressed() {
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
			this.overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume on every return, so follow flags match the ids FriendsDao
		// returns at that moment.
		this.markFollowed();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending runnable and message, including the timeout and
		// delayed reload, so none runs against a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
