/*
 * Runs a profile sync off the main thread and reports the outcome to a Handler as a message with
 * what 1094, with arg1 set to 1 on success or 0 on failure.
 */
package com.dalmelia.user;

import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.api.ProfileSettings;

public class ModifyInfoThread extends Thread{
	
	
	private AvatarSaveRequest updater = null;
	
	private Handler handler = null;
	
	private ProfileSettings userInfo = null;
	
	public ModifyInfoThread(Handler handler,AvatarSaveRequest updater,ProfileSettings userInfo){
		this.updater = updater;
		this.handler = handler;
		this.userInfo = userInfo;
	}
	public void run(){
		// All three constructor arguments are required. If any is null, run throws instead of
		// sending a message.
		if(handler != null && updater != null && userInfo != null){
			Message msg = handler.obtainMessage();
			if(msg == null){
				msg = new Message();
			}
			msg.what = 1094;
			boolean done = userInfo.syncProfile(updater);
			msg.arg1 = done ? 1 : 0;
			handler.sendMessage(msg);
		}else{
			throw new NullPointerException();
		}
	}

}
