/*
 * Checks connectivity for the special detail screen and starts a TaskRunner on that screen only
 * when an active network is reported; otherwise it shows a short network-error toast.
 */
package com.dalmelia.specialdetail;

import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.TaskRunner;

class CheckNetworkRunnable implements Runnable {

	final ActivitySpecialDetail activity;

	CheckNetworkRunnable(ActivitySpecialDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		boolean isNetAvailable = CommonUtils.isActiveNetworkAvailable(activity);
		if (isNetAvailable){// 判断网络开关是否打开
			// Passes true to start, and the task is created fresh on each run.
			new TaskRunner(activity).start(true);
		}else{
			Toast.makeText(activity, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
