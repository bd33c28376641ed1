package com.dalmelia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.R;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.miliao.ChatMessage;
import com.dalmelia.miliao.CheckTopicFollowTask;
import com.dalmelia.miliao.CheckTopicTask;
import com.dalmelia.miliao.FetchFriendsTask;
import com.dalmelia.miliao.FriendListAdapter;
import com.dalmelia.miliao.FriendRows;
import com.dalmelia.miliao.FriendsDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The secret-chat page of the chat tab: a pager with the recent secret chats (page 0) and the
 * secret friends (page 1), and the button that turns the secret mode on and off. A recent row adds
 * its peer as a friend, a long press offers to delete a chat or a friend, and a 3-second poll
 * reloads the rows that changed.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {
	private static final int PAGE_SIZE = 20;

	Activity activity;
	Handler handler;
	String userId;
	UserApi userSession;
	boolean viewDestroyed = false;
	boolean destroyed = false;
	/** Uids whose rows changed since the last poll; guarded by activity. */
	final List<Integer> unusedIds = new ArrayList<Integer>();
	final List<View> pageViews = new ArrayList<View>();
	final List<ChatMessage> lastMiliaoItems = new ArrayList<ChatMessage>();
	final List<ChatMessage> friendsItems = new ArrayList<ChatMessage>();
	FriendListAdapter lastMiliaoAdapter;
	FriendListAdapter friendsAdapter;
	PopupWindow deletePopup = null;
	Runnable pendingRunnable = null;
	ImageView secretButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		userSession = new UserApi(activity);
		userId = userSession.getUserNumber();
		handler = new ChatMessageHandler(this);

		ListView recentList = new ListView(activity);
		lastMiliaoAdapter = new FriendListAdapter(activity, lastMiliaoItems, handler);
		recentList.setAdapter(lastMiliaoAdapter);
		recentList.setOnItemClickListener(new ChatItemClickListener(this));
		recentList.setOnItemLongClickListener(new ChatItemLongClickListener(this));
		GridView friendsGrid = new GridView(activity);
		friendsAdapter = new FriendListAdapter(activity, friendsItems, handler);
		friendsGrid.setAdapter(friendsAdapter);
		friendsGrid.setOnItemClickListener(new ChatItemClickListener2(this));
		friendsGrid.setOnItemLongClickListener(new ChatItemLongClickListener2(this));
		pageViews.add(recentList);
		pageViews.add(friendsGrid);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		secretButton = new ImageView(activity);
		secretButton.setImageResource(userSession.hasFlower() ? R.drawable.message_center_mijing_on
				: R.drawable.message_center_mijing_off);
		secretButton.setOnClickListener(this);
		root.addView(secretButton);
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new ChatPagerAdapter(this));
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		loadRecent(1);
		reloadFriendsList();
		new FetchFriendsTask(handler, activity).execute(new String[] { "" });
		pendingRunnable = new ChatPollRunnable(this);
		handler.postDelayed(pendingRunnable, 3000);
		return root;
	}

	@Override
	public void onDestroyView() {
		viewDestroyed = true;
		destroyed = true;
		super.onDestroyView();
	}

	/**
	 * The secret mode button switches the mode to the other state.
	 */
	@Override
	public void onClick(View v) {
		new SecretModeTask(this).execute(userSession.hasFlower() == false);
	}

	/**
	 * Rebuilds the recent list from the stored chat notices, page pages of PAGE_SIZE each.
	 */
	void loadRecent(int page) {
		NoticeMessageInfo[] notices = new ApiFacade(activity).listNoticesBefore(activity,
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
	 * Refreshes the recent rows of the peers in unusedIds from their latest notice.
	 */
	void reloadLastMiliao() {
		ApiFacade api = new ApiFacade(activity);
		for (Integer uid : unusedIds) {
			NoticeMessageInfo notice = api.findLatestNotice(activity, uid);
			if (notice == null) {
				continue;
			}
			ChatMessage row = findRecent(uid);
			if (row == null) {
				lastMiliaoItems.add(0, toRecentRow(notice));
			} else {
				row.content = notice.getContent();
				row.messageCount = notice.getCount();
			}
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the add state of the recent rows from the stored friends: of every row when all is
	 * true, else of the rows of the peers in unusedIds.
	 */
	void updateFriendData(boolean all) {
		for (ChatMessage row : lastMiliaoItems) {
			int uid = Integer.valueOf(row.userId);
			if (all || unusedIds.contains(uid)) {
				row.addState = FriendsDao.hasFriend(activity, userId, uid) ? 1 : 2;
			}
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Asks the server to add the peer as a secret friend (answers 1401 or 1402). */
	void fetchUserInfo(int uid) {
		new CheckTopicTask(handler, activity, uid).execute(new String[] { "" });
	}

	/** Asks the server to remove the secret friend uid (answers 1403 or 1404). */
	void loadUnread(int uid) {
		new CheckTopicFollowTask(handler, activity, uid).execute(new String[] { "" });
	}

	/** Stores the friend list the server sent and shows it. */
	void refreshFriends(ArrayList<ChatItemData> friends) {
		FriendRows.save(activity, userId, friends);
		reloadFriendsList();
		updateFriendData(true);
	}

	void reloadFriendsList() {
		FriendRows.load(activity, userId, friendsItems);
		friendsAdapter.notifyDataSetChanged();
	}

	/** The peer was added: its recent row shows it and it is stored as a friend. */
	void acceptFriend(int uid) {
		ChatMessage row = findRecent(uid);
		if (row != null) {
			row.addState = 1;
			FriendsDao.saveFriend(activity, userId, uid, row.nickname, row.iconUrl);
			reloadFriendsList();
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Adding the peer failed: its recent row offers the add button again. */
	void resetItemState(int uid) {
		ChatMessage row = findRecent(uid);
		if (row != null) {
			row.addState = 2;
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	void removeFriend(int uid, boolean keepRecent) {
		FriendsDao.deleteFriend(activity, userId, uid);
		reloadFriendsList();
		ChatMessage row = findRecent(uid);
		if (row != null) {
			row.addState = 2;
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Deletes the recent chat whose notice id is messageId, with its messages. */
	void deleteMessage(long messageId, boolean keepMessages) {
		for (int i = 0; i < lastMiliaoItems.size(); i++) {
			ChatMessage row = lastMiliaoItems.get(i);
			if (row.messageId == messageId) {
				ApiFacade api = new ApiFacade(activity);
				api.deleteNoticeByRelate(activity, Integer.valueOf(row.userId));
				if (!keepMessages) {
					api.deleteMessagesByRelate(activity, Integer.valueOf(row.userId));
				}
				lastMiliaoItems.remove(i);
				break;
			}
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Tells the chat tab to reread the local database. */
	void sendRefreshBroadcast() {
		activity.sendBroadcast(new Intent(DalmeliaConstants.readLocalDatabase));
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
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("uid", row.userId);
		intent.putExtra("nick", row.nickname);
		startActivity(intent);
	}

	/**
	 * Shows a delete button under the pressed row; its tag carries the id, a friend's uid when
	 * friend is true, else the chat's notice id.
	 */
	void showDeletePopup(View anchor, long id, boolean friend) {
		TextView deleteText = new TextView(activity);
		deleteText.setText(friend ? "删除密友" : "删除");
		deleteText.setTag(Long.valueOf(id));
		deleteText.setOnClickListener(new PopupItemClickListener(this, friend));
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
		row.messageCount = notice.getCount();
		row.addState = FriendsDao.hasFriend(activity, userId, notice.getRelateId()) ? 1 : 2;
		return row;
	}
}
