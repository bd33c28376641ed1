/*
 * Exposes the state of its PicDownloadTask callback (current URL, local path, stopped flag), with
 * empty or false defaults when no callback is set.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.content.Context;

public class PicChangeInfo extends LoadingTask {

	PicChangeInfo(Activity owner) {
		super(owner);
	}

	public String getCurrentUrl() {
		if (callback != null) {
			return ((PicDownloadTask) callback).currentUrl;
		} else {
			return "";
		}
	}

	public String getLocalPath(Context owner) {
		if (callback != null) {
			return ((PicDownloadTask) callback).localPath;
		} else {
			return "";
		}
	}

	public boolean isStopped() {
		if (callback != null) {
			return ((PicDownloadTask) callback).stopped;
		} else {
			return false;
		}
	}

	/**
	 * Kept apart from the task's result codes, which are 0 or negative, so the handler can tell a
	 * progress request from a result.
	 */
	public static final int MSG_SHOW_PROGRESS = 999;
}
