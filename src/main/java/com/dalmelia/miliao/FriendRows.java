package com.dalmelia.miliao;

import android.content.Context;

import com.dalmelia.api.FriendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list of the secret-chat screens (main/ChatFragment, MyMiLiaoActivity): stores the
 * friends the server sent and turns the stored friends into the list's rows.
 */
public class FriendRows {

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
}
