/*
 * Quits to the guide screen: it starts the logout task, broadcasts QUIT_MAIN, opens
 * NewGuideActivity, and finishes the current activity unless its simple class name is
 * MainActivityTab, ignoring case.
 */
package com.dalmelia.api;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.weimicreate.LoadingTask;

class QuitToGuideListener implements OnClickListener {

	final LockScreen owner;

	QuitToGuideListener(LockScreen owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String callActivityName = owner.activity.getClass().getSimpleName();
		new LoadingTask(owner.activity).start(new CreateCallbackAdapter(owner));
		// The broadcast is matched by action name only, so any receiver registered for QUIT_MAIN
		// gets it.
		Intent intent = new Intent("QUIT_MAIN");
		owner.activity.sendBroadcast(intent);
		Intent startIntent = new Intent(owner.activity,NewGuideActivity.class);
		owner.activity.startActivity(startIntent);
		if(callActivityName!=null&&callActivityName.equalsIgnoreCase("MainActivityTab")){

		}else{
			owner.activity.finish();
		}
	}

}
