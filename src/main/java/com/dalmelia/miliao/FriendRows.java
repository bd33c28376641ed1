package com.dalmelia.miliao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.FriendInfo;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.message.NoticeMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the secret-chat screens (main/ChatFragment, MyMiLiaoActivity): stores the friends
 * the server sent, turns the stored friends and chat notices into the lists' rows and keeps the
 * recent rows' add states.
 */
public class FriendRows {
	private static final int PAGE_SIZE = 20;

	/** Stores the server's friends (FriendInfo) as the user's friends. */
	public static void save(Context context, String number, List<?> friends) {
		List<ItemRecord> records = new ArrayList<ItemRecord>();
		for (Object o : friends) {
			FriendInfo info = (FriendInfo) o;
			ItemRecord record = new ItemRecord();
			record.tid = info.getUserId();
			record.name = info.getNickname();
			record.avatarUrl = info.getIconUrl();
			records.add(record);
		}
		FriendsDao.saveFriends(context, number, records);
	}

	/** Replaces rows with one friend row (view type 14, already added) per stored friend. */
	public static void load(Context context, String number, List<ChatMessage> rows) {
		rows.clear();
		for (ItemRecord record : FriendsDao.getAllFriends(context, number)) {
			ChatMessage row = new ChatMessage();
			row.viewType = 14;
			row.userId = String.valueOf(record.tid);
			row.nickname = record.name;
			row.iconUrl = record.avatarUrl;
			row.addState = 1;
			rows.add(row);
		}
	}

	/** Replaces rows with the recent rows of the stored chat notices, page pages of 20 each. */
	public static void loadRecent(Context context, String number, List<ChatMessage> rows, int page,
			boolean withTime) {
		NoticeMessageInfo[] notices = new ApiFacade(context).listNoticesBefore(context,
				System.currentTimeMillis() + 1000L, PAGE_SIZE * page);
		rows.clear();
		if (notices != null) {
			for (NoticeMessageInfo notice : notices) {
				rows.add(toRecentRow(context, number, notice, withTime));
			}
		}
	}

	/** Refreshes the recent rows of the peers in uids from their latest notice. */
	public static void reloadRecent(Context context, String number, List<ChatMessage> rows,
			List<Integer> uids, boolean withTime) {
		ApiFacade api = new ApiFacade(context);
		for (Integer uid : uids) {
			NoticeMessageInfo notice = api.findLatestNotice(context, uid);
			if (notice == null) {
				continue;
			}
			ChatMessage row = findRecent(rows, uid);
			if (row == null) {
				rows.add(0, toRecentRow(context, number, notice, withTime));
			} else {
				row.content = notice.getContent();
				if (withTime) {
					row.time = formatTime(notice.getModTime());
				}
				row.messageCount = notice.getCount();
			}
		}
	}

	/** Sets the add state of every recent row (all) or of those of the peers in uids. */
	public static void updateAddStates(Context context, String number, List<ChatMessage> rows,
			List<Integer> uids, boolean all) {
		for (ChatMessage row : rows) {
			int uid = Integer.valueOf(row.userId);
			if (all || uids.contains(uid)) {
				row.addState = FriendsDao.hasFriend(context, number, uid) ? 1 : 2;
			}
		}
	}

	/** Marks the peer's recent row added and stores it as a friend; false when it has no row. */
	public static boolean addFriend(Context context, String number, List<ChatMessage> rows, int uid) {
		ChatMessage row = findRecent(rows, uid);
		if (row == null) {
			return false;
		}
		row.addState = 1;
		FriendsDao.saveFriend(context, number, uid, row.nickname, row.iconUrl);
		return true;
	}

	/** The peer's recent row offers the add button again. */
	public static void resetAddState(List<ChatMessage> rows, int uid) {
		ChatMessage row = findRecent(rows, uid);
		if (row != null) {
			row.addState = 2;
		}
	}

	/** Deletes the recent chat whose notice id is messageId, with its messages unless kept. */
	public static void deleteRecent(Context context, List<ChatMessage> rows, long messageId,
			boolean keepMessages) {
		for (int i = 0; i < rows.size(); i++) {
			ChatMessage row = rows.get(i);
			if (row.messageId == messageId) {
				ApiFacade api = new ApiFacade(context);
				api.deleteNoticeByRelate(context, Integer.valueOf(row.userId));
				if (!keepMessages) {
					api.deleteMessagesByRelate(context, Integer.valueOf(row.userId));
				}
				rows.remove(i);
				break;
			}
		}
	}

	/** The intent opening the chat with the row at position (from 1), or null when out of range. */
	public static Intent chatIntent(Context context, List<ChatMessage> rows, int position) {
		if (position < 1 || position > rows.size()) {
			return null;
		}
		ChatMessage row = rows.get(position - 1);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("uid", row.userId);
		intent.putExtra("nick", row.nickname);
		return intent;
	}

	/**
	 * A popup (not yet shown) with a delete button tagged with id: a friend's uid when friend,
	 * else the chat's notice id.
	 */
	public static PopupWindow deletePopup(Context context, long id, boolean friend,
			View.OnClickListener onDelete, PopupWindow.OnDismissListener onDismiss) {
		TextView deleteText = new TextView(context);
		deleteText.setText(friend ? "删除密友" : "删除");
		deleteText.setTag(Long.valueOf(id));
		deleteText.setOnClickListener(onDelete);
		PopupWindow popup = new PopupWindow(deleteText, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOnDismissListener(onDismiss);
		return popup;
	}

	private static ChatMessage findRecent(List<ChatMessage> rows, int uid) {
		for (ChatMessage row : rows) {
			if (String.valueOf(uid).equals(row.userId)) {
				return row;
			}
		}
		return null;
	}

	private static ChatMessage toRecentRow(Context context, String number, NoticeMessageInfo notice,
			boolean withTime) {
		ChatMessage row = new ChatMessage();
		row.viewType = 11;
		row.messageId = notice.getNoticeId();
		row.userId = String.valueOf(notice.getRelateId());
		row.nickname = notice.getTitle();
		row.iconUrl = notice.getIcon();
		row.content = notice.getContent();
		if (withTime) {
			row.time = formatTime(notice.getModTime());
		}
		row.messageCount = notice.getCount();
		row.addState = FriendsDao.hasFriend(context, number, notice.getRelateId()) ? 1 : 2;
		return row;
	}

	private static String formatTime(long time) {
		return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(time));
	}
}
