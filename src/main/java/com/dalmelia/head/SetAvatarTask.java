/*
 * Saves the chosen avatar to the profile off the main thread and reports the outcome on it. The
 * background step copies the current notification and network preferences from ProfileSettings
 * into an AvatarSaveRequest, adds the avatar's image URL and a small JSON of its id and package
 * id, and syncs it. The result is empty ContentValues on success, or ERROR_CODE_3 under RESULT_KEY
 * otherwise. On success the main-thread step broadcasts the headsuccess action, copies the cached
 * image into the head directory and shows a toast; on failure it only shows a toast.
 */
package com.dalmelia.head;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;

import org.json.JSONObject;

public class SetAvatarTask extends AsyncTask {

	private static String ERROR_CODE_1 = "5009";
	private static String ERROR_CODE_2 = "5010";
	private static String ERROR_CODE_3 = "5011";
	private static String RESULT_KEY = "UPDATArrorcode";
	private Handler handler = null;
	private AvatarItem2 avatar;
	private Activity activity;

	public SetAvatarTask(Handler handler, Activity activity,AvatarItem2 avatar) {
		this.handler = handler;
		this.activity = activity;
		this.avatar = avatar;
	}

	protected ContentValues saveAvatar(String... params) {
		ContentValues cv = new ContentValues();
		try {
			// set changes
			ProfileSettings ps = new ProfileSettings(activity);
			AvatarSaveRequest asr = new AvatarSaveRequest();
			// Each boolean preference is sent as "1" or "0", so the request repeats the current
			// settings along with the new head URL.
			asr.net2g = ps.isTextmodeIn3g() ? "1" : "0";
			asr.headUrl = avatar.imageUrl;
			asr.hot = ps.isPopNotice() ? "1" : "0";
			asr.like = ps.isPraiseNotice() ? "1" : "0";
			asr.nearby = ps.isNearbyNotice() ? "1" : "0";
			asr.reply = ps.isReplyNotice() ? "1" : "0";
			asr.sound = ps.isBell() ? "1" : "0";
			JSONObject jo = new JSONObject();
			// Any exception here is swallowed, so the request still goes out with whatever fields
			// the object already holds.
			try {
				jo.put("avatarid", avatar.id);
				jo.put("packageid", avatar.packageId);
			} catch (Exception e1) {

			}
			asr.avatar = jo.toString();

			boolean gotIt = ps.syncProfile(asr);
			if (gotIt) return cv;
		} catch (Exception e) {
			cv.put(RESULT_KEY, ERROR_CODE_3);
			return cv;
		}
		// A false return from syncProfile is reported the same way as an exception.
		cv.put(RESULT_KEY, ERROR_CODE_3);
		return cv;
	}

	protected void showSaveResult(ContentValues cv) {
		String errorCode = cv.getAsString(RESULT_KEY);
		if (errorCode != null && (errorCode.equals(ERROR_CODE_2) || errorCode.equals(ERROR_CODE_3)
				|| errorCode.equals(ERROR_CODE_1))) {
			Toast.makeText(MyApplication.getInstance(), "设置头像失败", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setAction("headsuccess");
			activity.sendBroadcast(intent);
			// Source and target share the file name derived from the URL; only the directory
			// differs.
			CommonUtils.copyFileStream(CommonUtils.getCacheDir() + CommonUtils.getFileName(avatar.imageUrl),
					CommonUtils.getHeadDir() + CommonUtils.getFileName(avatar.imageUrl));
			Toast.makeText(MyApplication.getInstance(), "设置头像成功", Toast.LENGTH_SHORT).show();
			UserApi api = new UserApi(MyApplication.getInstance());
			com.c.a.e.a(MyApplication.getInstance(), api.getUserNumber());
			com.c.a.e.e(MyApplication.getInstance(), "portrait_update_succ");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveAvatar((String[]) params);
	}

	@Override
	protected void onPostExecute(Object o) {
		showSaveResult((ContentValues) o);
	}
}
