/*
 * Writes a record under user 7 into each store and reads it back. Notices and chats are read
 * through a new DAO, so the value comes from the database and not from the object that wrote it.
 * MessageDao rows are also deleted by type and counted again. PreferenceStore takes a JSON object
 * and gives back one key, and TimeAdjustStore turns a server time into an offset.
 */
package com.dalmelia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalmelia.cache.PreferenceStore;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.message.SyncMessageInfo;
import com.dalmelia.message2.MessageDao;
import com.dalmelia.timecache.TimeAdjustStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The databases of db/, message2/, cache/ and timecache/ create their tables on first use and read
 * back what was written.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachDatabaseReadsBackWhatWasWritten() {
		SyncMessageDao sync = new SyncMessageDao(7, context);
		SyncMessageInfo info = new SyncMessageInfo();
		info.setSyncId(41);
		info.setType("chat");
		info.setContent("{}");
		sync.insertSyncMessage(info);
		// With one row stored, the maximum sync id is that row's 41.
		assertEquals(41, sync.getMaxSyncId());
		assertTrue(sync.existsSyncId(41));

		NoticeMessageInfo notice = new NoticeMessageInfo();
		notice.setRelateId(5);
		notice.setType("like");
		notice.setTitle("t");
		new NoticeDao(7, context).insertNotice(notice);
		// A single insert with relate id 5 counts as 1, and the same notice is found again by its
		// type and relate id.
		assertEquals(1, new NoticeDao(7, context).countByRelateId(5));
		assertEquals("t", new NoticeDao(7, context).findByRelateAndType("like", 5).getTitle());

		MessageRecord chat = new MessageRecord();
		chat.setContent("hello");
		// insertMessage returns the id that findById looks up.
		long chatId = new ChatDao(7, context).insertMessage(chat);
		assertEquals("hello", new ChatDao(7, context).findById(chatId).getContent());

		MessageDao miyou = new MessageDao();
		miyou.saveMessage(7, 900L, 3, "1", 1000L, "{\"senderid\":2}");
		// countMessages and deleteByType both filter by user 7 and type "1", so after the delete
		// the count is 0.
		assertEquals(1, miyou.countMessages(7, new String[] {"1"}));
		miyou.deleteByType(7, new String[] {"1"});
		assertEquals(0, miyou.countMessages(7, new String[] {"1"}));

		// saveValues takes a whole JSON object, and each key can then be read on its own, here
		// token.
		PreferenceStore.saveValues(context, "{\"token\":\"abc\"}");
		assertEquals("abc", PreferenceStore.readValue(context, "token"));

		// The time is given in seconds, 60 s ahead of the phone, and the offset is read back in
		// milliseconds; the range from 58000 to 60000 allows for truncation to whole seconds and
		// for time passing between the calls.
		TimeAdjustStore.saveAdjustTime(context, System.currentTimeMillis() / 1000 + 60, "/time");
		long adjust = TimeAdjustStore.getAdjustTime(context);
		assertTrue(adjust > 58000 && adjust <= 60000);
	}
}
