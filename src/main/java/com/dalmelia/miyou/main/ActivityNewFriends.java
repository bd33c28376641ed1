/*
 * Shows incoming friend applications read from the local ApplyDao in pages of 15 and updates them
 * after accept, reject or ignore results arrive. onCreate builds the adapter with the shared
 * handler for its buttons, builds the pull list, creates ApplyDao and FriendDao for the signed-in
 * user number, registers a receiver for "miyou_apply_join_me", loads the first page and posts a
 * PollRunnable to run 3 seconds later. The pull list calls back into getItemKind to reload the
 * first page and onItemRemoved to load more. The result methods record status codes in each
 * FriendInfo's sex field and persist them with updateApplyStatus. onDestroy sets destroyed,
 * unregisters the receiver and removes the pending refresh.
 */
package com.dalmelia.miyou.main;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.push.service.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewFriends extends ActivitySlideClose implements View.OnClickListener, ItemCallback {

	private RelativeLayout rootLayout = null;
	private MyPullListView listView = null;
	private NewFriendsAdapter adapter = null;
	private List<FriendInfo> friends = null;
	private List<Integer> friendIds = null;
	/**
	 * Placeholder row (type 1) shown while the list is empty. loadMoreFriends treats a list
	 * holding only this row as empty.
	 */
	private FriendInfo loadingItem = null;
	private ApplyDao friendListLoader = null;
	private FriendDao friendNotifier = null;
	private UserApi userSession = null;
	/**
	 * Kept so onDestroy can remove it from the handler's queue.
	 */
	Runnable refreshTask = null;
	boolean destroyed = false;
	private final int MAX_LIST_SIZE = 100;
	private final int PAGE_SIZE = 15;
	int pageOffset = 0;
	/**
	 * Set to true after every first-page load. It becomes false once a load-more page adds no new
	 * uid, and onItemRemoved only queries again while it is true.
	 */
	private boolean hasMore = true;
	private ApplyJoinReceiver joinReceiver = null;
	private IntentFilter joinFilter = null;
	ApplyPrefs statusHelper = null;

	Handler handler = new NewFriendsHandler(this);

	/**
	 * Finds the first row with this uid and writes the state into its sex field. The adapter is
	 * refreshed only on a match. Returns the changed row, or null when no row has that uid.
	 */
	private FriendInfo updateFriendState(int uid, int state) {
		FriendInfo friendInfo = null;
		for (int i = 0; i < friends.size(); i++) {
			if (friends.get(i).uid == uid) {
				friendInfo = friends.get(i);
				friendInfo.sex = state;
				break;
			}
		}
		if (null != friendInfo) {
			adapter.notifyDataSetChanged();
		}
		return friendInfo == null ? null : friendInfo;
	}

	private void initAdapter() {
		friends = new ArrayList<FriendInfo>();
		friendIds = new ArrayList<Integer>();
		// 传入handler，用于列表中同意，拒绝按钮的点击处理
		adapter = new NewFriendsAdapter(this, friends, handler);
		loadingItem = new FriendInfo(1);
	}

	// 拒绝按钮点击后，服务器操作后的界面处理
	final void onRejectResult(Message msg) {
		// Here any nonzero arg1 means success: the row for uid arg2 gets status 4 in the list and
		// in ApplyDao. Zero only shows the failure toast.
		int resultCode = msg.arg1;
		int friendUid = msg.arg2;
		if (0 != resultCode) {
			for (int i = 0; i < friends.size(); i++) {
				if (friends.get(i).uid == friendUid) {
					friends.get(i).sex = 4;
					break;
				}
			}
			adapter.notifyDataSetChanged();
			friendListLoader.updateApplyStatus(friendUid, 4);
		} else {
			Toast.makeText(getApplicationContext(), "操作失败，请稍后重试！", Toast.LENGTH_LONG).show();
		}
	}

	private void initListView() {

		// 初始化列表
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_friends_new, null);
		listView = new MyPullListView(this, true, 4);
		listView.initView(this, 0);

		RelativeLayout titleLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_title);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Puts the list below the title bar inside the inflated root, which is then made the
		// content view.
		listParams.addRule(RelativeLayout.BELOW, titleLayout.getId());

		rootLayout.addView(listView, listParams);
		setContentView(rootLayout);
		listView.setAdapter(adapter);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	// 同意按钮点击后，服务器操作后的界面处理
	final void onAcceptResult(Message msg) {
		int resultCode = msg.arg1;
		int friendUid = msg.arg2;
		// When arg1 is 0, msg.obj must hold an Integer. Only 1401 counts as success, and it
		// updates the stored status and the list row but does not save to FriendDao or broadcast.
		// Any nonzero arg1 is treated as success in full.
		if (0 == resultCode) {
			// 返回码1401时也视为添加成功
			int retCode = (Integer) msg.obj;
			if (retCode == 1401) {
				Toast.makeText(getApplicationContext(), "已成功添加好友", Toast.LENGTH_LONG).show();
				friendListLoader.updateApplyStatus(friendUid, 1);
				updateFriendState(friendUid, 1);
				Analytics.onEvent(this, "friends_request_receive_succ");
			} else {
				Toast.makeText(getApplicationContext(), "操作失败，请稍后重试！", Toast.LENGTH_LONG).show();
			}
		} else {
			// The list row is updated first so that its FriendInfo can be saved to FriendDao and
			// broadcast. If no row has this uid, only the stored status changes to 1.
			FriendInfo friendInfo = updateFriendState(friendUid, 1);
			Toast.makeText(getApplicationContext(), "已成功添加好友", Toast.LENGTH_LONG).show();
			friendListLoader.updateApplyStatus(friendUid, 1);
			if (friendInfo != null) {
				friendNotifier.saveFriendInfo(friendInfo); // 添加好友
				FriendBroadcasts.broadcastAgreeOtherApply(this, friendUid);
			}
			Analytics.onEvent(this, "friends_request_receive_succ");
		}
	}

	private void registerJoinReceiver() {
		joinReceiver = new ApplyJoinReceiver(this);
		joinFilter = new IntentFilter();
		joinFilter.addAction("miyou_apply_join_me");
		registerReceiver(joinReceiver, joinFilter);
	}

	final void onIgnoreResult(Message msg) {
		int friendUid = msg.arg1;

		// Status 3 is written to the database first, and the list row changes only if that write
		// reports success. Otherwise the failure toast is shown.
		if (friendListLoader.updateApplyStatus(friendUid, 3)) {
			for (int i = 0; i < friends.size(); i++) {
				if (friends.get(i).uid == friendUid) {
					friends.get(i).sex = 3;
					break;
				}
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(), "忽略成功！", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), "操作失败，请稍后重试！", Toast.LENGTH_LONG).show();
		}
	}

	private void unregisterJoinReceiver() {
		if (joinReceiver != null) {
			unregisterReceiver(joinReceiver);
		}
	}

	private void scheduleRefresh() {
		refreshTask = new PollRunnable(this);
		// Runs once, 3000 ms from now, on the activity's handler.
		handler.postDelayed(refreshTask, 3000L);
	}

	final void loadFriendList() {
		// The first page uses the current time as its time bound. loadMoreFriends uses the last
		// row's modifyTime instead.
		List<FriendInfo> dbFriends = friendListLoader.listApplies(System.currentTimeMillis(), PAGE_SIZE);
		if (null != dbFriends && dbFriends.size() > 0) {
			List<FriendInfo> newFriends = new ArrayList<FriendInfo>();
			List<Integer> newIds = new ArrayList<Integer>();
			for (int i = 0; i < dbFriends.size(); i++) {
				FriendInfo info = dbFriends.get(i);
				// Rows whose uid already appeared in this page are dropped. Each kept row gets
				// rowId 2.
				if (!newIds.contains(info.uid)) {
					info.rowId = 2;
					newFriends.add(info);
					newIds.add(info.uid);
				}
			}

			// 用数据库中的数据覆盖列表中的数据
			if (friends.size() > 0 || friendIds.size() > 0) {
				// The new page replaces the whole list, including the placeholder. For example, a
				// list holding only loadingItem plus a database page of 3 distinct uids becomes
				// exactly those 3 rows.
				friendIds.clear();
				friends.clear();
			}
			friendIds.addAll(newIds);
			friends.addAll(newFriends);
			adapter.notifyDataSetChanged();

		} else {
			// 如果列表上还是空的，放上Loading占位组件
			if (friends.size() == 0) {
				// With no stored applications, the placeholder is added only once and only to an
				// empty list. A list that already has rows is left as it is.
				friends.add(loadingItem);
				adapter.notifyDataSetChanged();
			}
		}
		listView.scheduleHeaderRestore();
		// Reset on every reload so the next pull-up queries the database again, even if an earlier
		// page had ended paging.
		hasMore = true;
		listView.setFooterHintVisible(hasMore);
	}

	// 加载更多
	private void loadMoreFriends() {
		// There is no real row to page from, so the footer is just reset.
		if (friends.size() == 0 || (friends.size() == 1 && friends.contains(loadingItem))) {
			listView.reset();
			return;
		}

		// 取当前列表中最老一条数据的updateTime
		long updateTime = friends.get(friends.size() - 1).modifyTime;
		// The oldest shown row's modifyTime serves as the cursor for the next query.
		List<FriendInfo> dbFriends = friendListLoader.listApplies(updateTime, PAGE_SIZE);
		// Stays false unless the page adds at least one uid not yet listed. A page made only of
		// duplicates therefore ends paging and shows the no-more footer.
		hasMore = false;
		for (int i = 0; i < dbFriends.size(); i++) {
			FriendInfo info = dbFriends.get(i);
			if (!friendIds.contains(info.uid)) {
				info.rowId = 2;
				friends.add(info);
				friendIds.add(info.uid);
				hasMore = true;
			}
		}
		// 如果没有更多数据，则列表底部显示暂无更多
		if (hasMore) {
			adapter.notifyDataSetChanged();
		}
		listView.reset();
		listView.setFooterHintVisible(hasMore);
	}

	@Override
	public void onItemChanged(int itemId, boolean toSelection) {

	}

	@Override
	public int getItemKind(int itemId) {
		// The list uses this callback as its refresh trigger: it reloads the first page and always
		// returns 0.
		loadFriendList();
		return 0;
	}

	@Override
	public void onItemRemoved(int itemId) {
		if (hasMore) {
			loadMoreFriends();
		} else {
			listView.reset();
		}
	}

	@Override
	public void onItemClicked(int itemId) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
			case R.id.btn_back:
				setResult(RESULT_OK);
				UiUtils.finishAndBringToFront(this);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAdapter();
		initListView();
		userSession = new UserApi(this);
		Analytics.bindUser(this, userSession.getUserNumber());
		statusHelper = new ApplyPrefs(this, userSession.getUserNumber());
		// Both DAOs are keyed by the user number parsed as an int, so a non-numeric user number
		// throws NumberFormatException here.
		friendListLoader = new ApplyDao(Integer.parseInt(userSession.getUserNumber()), this);
		friendNotifier = new FriendDao(Integer.parseInt(userSession.getUserNumber()), this);
		registerJoinReceiver();
		// The first page is loaded in onCreate, and only then is the delayed refresh posted.
		loadFriendList();
		scheduleRefresh();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		unregisterJoinReceiver();
		// Removing the pending runnable stops the refresh from running after the screen is gone.
		if (null != refreshTask && null != handler) {
			handler.removeCallbacks(refreshTask);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			UiUtils.finishAndBringToFront(this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Friend notifications are cleared every time the screen comes back to the front, not only
		// when it is first created.
		NotificationHelper nh = new NotificationHelper(this);
		nh.cancelFriendNotifications();
	}

}
