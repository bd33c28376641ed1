/*
 * Shows an entry screen whose one tap target opens MimoActivity with a slide animation. The back
 * key is caught in onKeyDown and goes through returnToHostApp, which starts the package's launch
 * activity in a cleared task when this screen is the only activity left in its task, then
 * finishes.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmelia.R;

public class DiscoverActivity extends Activity implements View.OnClickListener {

	private TextView enterMimoButton = null;

	/**
	 * Treats this screen as alone when the top task's base and top activities have the same class
	 * name and the task holds fewer than two activities. The task list is fetched three times,
	 * reading one field each time.
	 */
	public void returnToHostApp() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {

			ComponentName hostActivity = activityManager
					.getRunningTasks(1).get(0).baseActivity;
			ComponentName selfActivity = activityManager
					.getRunningTasks(1).get(0).topActivity;
			if (hostActivity != null && selfActivity != null
					&& hostActivity.getClassName().equals(selfActivity.getClassName())
					&& activityManager.getRunningTasks(1)
							.get(0).numActivities < 2) { // only this activity is left in the task
				Intent launchIntent = getPackageManager()
						.getLaunchIntentForPackage(
								selfActivity.getPackageName());
				if (launchIntent != null) {
					// The launch activity starts in a cleared task.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(launchIntent);
				}
			}
		}
		this.finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_enter_mimo:
			Intent intent = new Intent(DiscoverActivity.this, MimoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_mimo);
		enterMimoButton = (TextView) findViewById(R.id.text_enter_mimo);
		enterMimoButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the default handling does not run; returnToHostApp finishes the
		// activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToHostApp();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
