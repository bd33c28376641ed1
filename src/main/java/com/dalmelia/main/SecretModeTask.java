/*
 * Switches the user's secret mode in the background and reports the outcome on the UI thread.
 * doInBackground passes the requested flag to setFlower and maps any exception to false.
 * onPostExecute then reads hasFlower to set the button image. It picks the toast from both the
 * call result and the current state, and shows nothing if the fragment is destroyed by then.
 */
package com.dalmelia.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.loadimage.MyApplication;

class SecretModeTask extends AsyncTask<Boolean, Integer, Boolean> {
	
	final ChatFragment fragment;
	
	SecretModeTask(final ChatFragment fragmentIn) {
		fragment = fragmentIn;
	}
	
	@Override
	protected Boolean doInBackground(Boolean... params) {
		return switchSecretMode(params);
	}
	
	protected Boolean switchSecretMode(Boolean... params) {
		// Only the first argument is read, so execute must get at least one Boolean.
		Boolean secretMode = params[0];
		Boolean result;
		try {
			result = fragment.userSession.setFlower(secretMode);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showSecretModeResult(result);
	}
	
	protected void showSecretModeResult(Boolean result) {
		if (fragment.destroyed) {
			return;
		}
		// The image follows the state read back from the session, not the requested flag, so it
		// stays correct even when the switch failed.
		boolean secretActivated = fragment.userSession.hasFlower();
		if (secretActivated) {
			fragment.secretButton.setImageResource(R.drawable.message_center_mijing_on);
		}
		else {
			fragment.secretButton.setImageResource(R.drawable.message_center_mijing_off);
		}
		if (result) {
			if (secretActivated) {
				Toast.makeText(fragment.getActivity(), "您已进入密境模式", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(fragment.getActivity(), "密境模式已关闭，可以接收别人的密聊啦", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(MyApplication.getInstance(), "密境模式"
					+ (secretActivated ? "关闭" : "开启") 
					+ "失败，请稍后重试！", 
					Toast.LENGTH_LONG).show();
		}
	}
}
