package com.dalmelia.miliao;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The secret-chat screen: a pager with the recent chats (page 0) and the secret friends (page 1).
 * A row of the recent list adds its peer as a friend, a long press offers to delete a chat or a
 * friend, and a 3-second heartbeat refreshes the rows of the peers in selectedIds.
 */
public class MyMiLiaoActivity extends Activity {

	/** Uids whose rows changed since the last heartbeat; guarded by this activity. */
	final List<Integer> selectedIds = new ArrayList<Integer>();
	final List<View> pageViews = new ArrayList<View>();
	final List<ChatMessage> lastMiliaoItems = new ArrayList<ChatMessage>();
	final List<ChatMessage> friendsItems = new ArrayList<ChatMessage>();
	final Handler handler = new ActivityHandler(this);
	PopupWindow deletePopup = null;
	FriendListAdapter lastMiliaoAdapter;
	private FriendListAdapter friendsAdapter;
	private FriendAddedReceiver friendReceiver;
	private HeartbeatRunnable heartbeat;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		number = new UserApi(this).getUserNumber();

		ListView recentList = new ListView(this);
		lastMiliaoAdapter = new FriendListAdapter(this, lastMiliaoItems, handler);
		recentList.setAdapter(lastMiliaoAdapter);
		recentList.setOnItemClickListener(new ListItemClickListener(this));
		recentList.setOnItemLongClickListener(new ListItemLongClickListener(this));

		GridView friendsGrid = new GridView(this);
		friendsAdapter = new FriendListAdapter(this, friendsItems, handler);
		friendsGrid.setAdapter(friendsAdapter);
		friendsGrid.setOnItemClickListener(new GridItemClickListener(this));
		friendsGrid.setOnItemLongClickListener(new GridItemLongClickListener(this));

		pageViews.add(recentList);
		pageViews.add(friendsGrid);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PageViewAdapter(this));
		setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		friendReceiver = new FriendAddedReceiver(this);
		registerReceiver(friendReceiver, new IntentFilter(DalmeliaConstants.ACTION_FRIEND_ADDED));

		loadChatPage(1);
		loadFriendsFromCache();
		new FetchFriendsTask(handler, this).execute(new String[] { "" });
		heartbeat = new HeartbeatRunnable(this);
		handler.postDelayed(heartbeat, 3000L);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(heartbeat);
		unregisterReceiver(friendReceiver);
		super.onDestroy();
	}

	/**
	 * Rebuilds the recent list from the stored chat notices, page pages of 20 each.
	 */
	void loadChatPage(int page) {
		FriendRows.loadRecent(this, number, lastMiliaoItems, page, true);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes the recent rows of the peers in selectedIds from their latest notice.
	 */
	void reloadRecentList() {
		FriendRows.reloadRecent(this, number, lastMiliaoItems, selectedIds, true);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the add state of the recent rows from the stored friends: of every row when all is
	 * true, else of the rows of the peers in selectedIds.
	 */
	void refreshFriendsState(boolean all) {
		FriendRows.updateAddStates(this, number, lastMiliaoItems, selectedIds, all);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Asks the server to add the peer as a secret friend (answers 1401 or 1402). */
	void fetchUserInfo(int uid) {
		new CheckTopicTask(handler, this, uid).execute(new String[] { "" });
	}

	/** Asks the server to remove the secret friend (answers 1403 or 1404). */
	void fetchIfFriend(int uid) {
		new CheckTopicFollowTask(handler, this, uid).execute(new String[] { "" });
	}

	/** Stores the friend list the server sent and shows it. */
	void refreshFriendList(ArrayList friends) {
		FriendRows.save(this, number, friends);
		loadFriendsFromCache();
		refreshFriendsState(true);
	}

	void loadFriendsFromCache() {
		FriendRows.load(this, number, friendsItems);
		friendsAdapter.notifyDataSetChanged();
	}

	/** The peer was added: its recent rows show it and it is stored as a friend. */
	void markRead(int uid) {
		if (FriendRows.addFriend(this, number, lastMiliaoItems, uid)) {
			loadFriendsFromCache();
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Adding the peer failed: its recent row offers the add button again. */
	void setRecentNotRead(int uid) {
		FriendRows.resetAddState(lastMiliaoItems, uid);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	void removeFriend(int uid) {
		FriendsDao.deleteFriend(this, number, uid);
		loadFriendsFromCache();
		FriendRows.resetAddState(lastMiliaoItems, uid);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Deletes the recent chat whose notice id is messageId, with its messages. */
	void onMessageDeleted(long messageId) {
		FriendRows.deleteRecent(this, lastMiliaoItems, messageId, false);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the chat with the row at the clicked position (the lists count from 1, like the long
	 * press listeners).
	 */
	void openChat(int position, boolean fromFriends) {
		Intent intent = FriendRows.chatIntent(this, fromFriends ? friendsItems : lastMiliaoItems,
				position);
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Shows a delete button under the pressed row; its tag carries the id, a friend's uid when
	 * friend is true, else the chat's notice id.
	 */
	void showDeletePopup(View anchor, long id, boolean friend) {
		deletePopup = FriendRows.deletePopup(this, id, friend, new TagClickListener(this, friend),
				new PopupDismissListener(this));
		deletePopup.showAsDropDown(anchor);
	}
}
