package com.dalmelia.specialdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Results of the share tasks of the special topic page: 1207 brings the share content, 1201 the
 * downloaded share image; 1208 and 1202 are failures.
 */
class TaskHandler extends Handler {

	final ActivitySpecialDetailNew activity;

	TaskHandler(ActivitySpecialDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isDestroyed)
			return;
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1207:
			// Only the answer for the pending share is taken.
			if (data.getInt("sharetid") == activity.shareData.tid) {
				activity.shareData.content = data.getString("sharecontent");
				activity.shareData.imageUrl = data.getString("shareimageurl");
				activity.shareData.url = data.getString("shareurl");
				activity.shareData.kind = data.getString("share_kind_server");
				activity.shareData.type = data.getInt("share_type");
				activity.handleShareResult();
			}
			break;
		case 1201: {
			String url = data.getString("download_url");
			if (url != null && url.equals(activity.shareData.imageUrl)) {
				activity.handleShareResult();
			} else if (url == null) {
				activity.dismissLoadingDialog();
				activity.showShareError(1001);
			}
			break;
		}
		case 1208:
			if (data.getInt("sharetid") != activity.shareData.tid)
				break;
		case 1202:
			activity.dismissLoadingDialog();
			activity.showShareError(1001);
			break;
		}
	}
}
