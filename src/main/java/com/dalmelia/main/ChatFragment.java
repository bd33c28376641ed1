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

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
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
		pageViews.clear();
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
	 * Rebuilds the recent list from the stored chat notices, page pages of 20 each.
	 */
	void loadRecent(int page) {
		FriendRows.loadRecent(activity, userId, lastMiliaoItems, page, false);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes the recent rows of the peers in unusedIds from their latest notice.
	 */
	void reloadLastMiliao() {
		FriendRows.reloadRecent(activity, userId, lastMiliaoItems, unusedIds, false);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the add state of the recent rows from the stored friends: of every row when all is
	 * true, else of the rows of the peers in unusedIds.
	 */
	void updateFriendData(boolean all) {
		FriendRows.updateAddStates(activity, userId, lastMiliaoItems, unusedIds, all);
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
		if (FriendRows.addFriend(activity, userId, lastMiliaoItems, uid)) {
			reloadFriendsList();
		}
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Adding the peer failed: its recent row offers the add button again. */
	void resetItemState(int uid) {
		FriendRows.resetAddState(lastMiliaoItems, uid);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	void removeFriend(int uid, boolean keepRecent) {
		FriendsDao.deleteFriend(activity, userId, uid);
		reloadFriendsList();
		FriendRows.resetAddState(lastMiliaoItems, uid);
		lastMiliaoAdapter.notifyDataSetChanged();
	}

	/** Deletes the recent chat whose notice id is messageId, with its messages. */
	void deleteMessage(long messageId, boolean keepMessages) {
		FriendRows.deleteRecent(activity, lastMiliaoItems, messageId, keepMessages);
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
		Intent intent = FriendRows.chatIntent(activity, fromFriends ? friendsItems : lastMiliaoItems,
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
		deletePopup = FriendRows.deletePopup(activity, id, friend,
				new PopupItemClickListener(this, friend), new PopupDismissListener(this));
		deletePopup.showAsDropDown(anchor);
	}
}
