/*
 * Loads one page of a label's users in the background through StickerManager and posts the result
 * to a handler. The offset given at construction selects the page; at 0 the task also captures the
 * label's use count, thumbnail URL and name. onPostExecute sends 1012 on failure, or 1011 with the
 * users, the next offset and the first-page fields, the codes UserListHandler handles.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.StickerManager;
import com.dalmelia.api.UserInfo3;

import java.util.ArrayList;

public class LabelUserUpdateTask extends AsyncTask<String, Integer, ContentValues> {
	private static String errorCodeKey = "UPDATArrorcode";
	private static String errorCodeServer = "5010";
	private static String errorCodeTimeout = "5011";
	private static String errorCodeNetwork = "5009";
	private static String errorCodeNoData = "1501";
	private Handler handler;
	private Activity activity;
	private String labelId;
	private String labelTag;
	private int offset;
	private ArrayList<UserInfo3> users;
	private int userCount;
	private int usedNum;
	private String labelUrl;
	private String labelTitle;

	public LabelUserUpdateTask(Handler handler, Activity activity,
			String labelId, String labelTag, int offset) {
		super();
		this.handler = handler;
		this.activity = activity;
		this.labelId = labelId;
		this.labelTag = labelTag;
		this.offset = offset;
	}

	protected ContentValues loadInBackground(String... params) {
		ContentValues values = new ContentValues();
		try {
			StickerManager stickerManager = new StickerManager(activity);
			if (stickerManager.loadUsers(labelId, labelTag, offset)) {
				users = stickerManager.getUsers();
				// The manager's offset after loading is sent as key_offset and becomes the list's
				// next page index.
				userCount = stickerManager.getOffset();
				if (offset == 0) {
					usedNum = stickerManager.getNum();
					labelUrl = stickerManager.getStickerThumb();
					labelTitle = stickerManager.getStickerName();
				}

			} else {
				// A false return from loadUsers and any exception are both reported with the
				// timeout code.
				values.put(errorCodeKey, errorCodeTimeout);
			}
		} catch (Exception e) {
			values.put(errorCodeKey, errorCodeTimeout);
		}
		return values;
	}

	protected void sendResult(ContentValues values) {
		String errorCode = values.getAsString(errorCodeKey);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if (errorCode != null && (errorCode.equals(errorCodeServer) || errorCode.equals(errorCodeTimeout) || errorCode.equals(errorCodeNetwork) || errorCode.equals(errorCodeNoData))) {
			msg.what = 1012;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else{
			msg.what = 1011;
			// The user list is wrapped as the only element of an outer list; UserListHandler reads
			// it back with get(0).
			ArrayList list = new ArrayList();
			list.add(users);
			bundle.putParcelableArrayList("key_data", list);
			bundle.putInt("key_offset", userCount);
			// Header fields are sent only for the first page, matching UserListHandler's pageIndex
			// 0 branch.
			if (offset == 0) {
				bundle.putInt("labelusenum", usedNum);
				bundle.putString("labelurl", labelUrl);
				bundle.putString("labelusetitle", labelTitle);
			}
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}


	@Override
	protected ContentValues doInBackground(String... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(ContentValues result) {
		sendResult(result);
	}

}
