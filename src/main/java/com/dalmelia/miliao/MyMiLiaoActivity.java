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
import android.widget.TextView;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.message.NoticeMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The secret-chat screen: a pager with the recent chats (page 0) and the secret friends (page 1).
 * A row of the recent list adds its peer as a friend, a long press offers to delete a chat or a
 * friend, and a 3-second heartbeat refreshes the rows of the peers in selectedIds.
 */
public class MyMiLiaoActivity extends Activity {

	private static final int PAGE_SIZE = 20;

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
	 * Rebuilds the recent list from the stored chat notices, page pages of PAGE_SIZE each.
	 */
	void loadChatPage(int page) {
		NoticeMessageInfo[] notices = new ApiFacade(this).listNoticesBefore(this,
				System.currentTimeMillis() + 1000L, PAGE_SIZE * page);
		lastMiliaoItems.clear();
		if (notices != null) {
			for (NoticeMessageInfo notice : notices) {
				lastMiliaoItems.add(toRecentRow(notice));
			}
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes the recent rows of the peers in selectedIds from their latest notice.
	 */
	void reloadRecentList() {
		ApiFacade api = new ApiFacade(this);
		for (Integer uid : selectedIds) {
			NoticeMessageInfo notice = api.findLatestNotice(this, uid);
			if (notice == null) {
				continue;
			}
			ChatMessage row = findRecent(uid);
			if (row == null) {
				lastMiliaoItems.add(0, toRecentRow(notice));
			} else {
				row.content = notice.getContent();
				row.time = formatTime(notice.getModTime());
				row.messageCount = notice.getCount();
			}
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the add state of the recent rows from the stored friends: of every row when all is
	 * true, else of the rows of the peers in selectedIds.
	 */
	void refreshFriendsState(boolean all) {
		for (ChatMessage row : lastMiliaoItems) {
			int uid = Integer.valueOf(row.userId);
			if (all || selectedIds.contains(uid)) {
				row.addState = FriendsDao.hasFriend(this, number, uid) ? 1 : 2;
			}
		}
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
		ChatMessage row = findRecent(uid);
		if (row != null) {
			row.addState = 1;
			FriendsDao.saveFriend(this, number, uid, row.nickname, row.iconUrl);
			loadFriendsFromCache();
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Adding the peer failed: its recent row offers the add button again. */
	void setRecentNotRead(int uid) {
		ChatMessage row = findRecent(uid);
		if (row != null) {
			row.addState = 2;
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	void removeFriend(int uid) {
		FriendsDao.deleteFriend(this, number, uid);
		loadFriendsFromCache();
		ChatMessage row = findRecent(uid);
		if (row != null) {
			row.addState = 2;
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Deletes the recent chat whose notice id is messageId, with its messages. */
	void onMessageDeleted(long messageId) {
		for (int i = 0; i < lastMiliaoItems.size(); i++) {
			ChatMessage row = lastMiliaoItems.get(i);
			if (row.messageId == messageId) {
				ApiFacade api = new ApiFacade(this);
				api.deleteNoticeByRelate(this, Integer.valueOf(row.userId));
				api.deleteMessagesByRelate(this, Integer.valueOf(row.userId));
				lastMiliaoItems.remove(i);
				break;
			}
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the chat with the row at the clicked position (the lists count from 1, like the long
	 * press listeners).
	 */
	void openChat(int position, boolean fromFriends) {
		List<ChatMessage> rows = fromFriends ? friendsItems : lastMiliaoItems;
		if (position < 1 || position > rows.size()) {
			return;
		}
		ChatMessage row = rows.get(position - 1);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("uid", row.userId);
		intent.putExtra("nick", row.nickname);
		startActivity(intent);
	}

	/**
	 * Shows a delete button under the pressed row; its tag carries the id, a friend's uid when
	 * friend is true, else the chat's notice id.
	 */
	void showDeletePopup(View anchor, long id, boolean friend) {
		TextView deleteText = new TextView(this);
		deleteText.setText(friend ? "删除密友" : "删除");
		deleteText.setTag(Long.valueOf(id));
		deleteText.setOnClickListener(new TagClickListener(this, friend));
		deletePopup = new PopupWindow(deleteText, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		deletePopup.setOnDismissListener(new PopupDismissListener(this));
		deletePopup.showAsDropDown(anchor);
	}

	private ChatMessage findRecent(int uid) {
		for (ChatMessage row : lastMiliaoItems) {
			if (String.valueOf(uid).equals(row.userId)) {
				return row;
			}
		}
		return null;
	}

	private ChatMessage toRecentRow(NoticeMessageInfo notice) {
		ChatMessage row = new ChatMessage();
		row.viewType = 11;
		row.messageId = notice.getNoticeId();
		row.userId = String.valueOf(notice.getRelateId());
		row.nickname = notice.getTitle();
		row.iconUrl = notice.getIcon();
		row.content = notice.getContent();
		row.time = formatTime(notice.getModTime());
		row.messageCount = notice.getCount();
		row.addState = FriendsDao.hasFriend(this, number, notice.getRelateId()) ? 1 : 2;
		return row;
	}

	private static String formatTime(long time) {
		return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(time));
	}
}
