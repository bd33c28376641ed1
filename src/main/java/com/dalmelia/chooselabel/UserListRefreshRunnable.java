/*
 * Posts message 1160 to the user list's handler. UserListHandler treats it as a finished refresh:
 * it schedules the header restore and cancels any pending delayed task.
 */
package com.dalmelia.chooselabel;

import android.os.Message;

class UserListRefreshRunnable implements Runnable {
	final ActivityLabelUserList userList;
	
	UserListRefreshRunnable(ActivityLabelUserList userList) {
		this.userList = userList;
	}
	
	@Override
	public void run() {
		Message msg = this.userList.handler.obtainMessage();
		if(msg == null)
			msg = new Message();
		// 刷新完成
		msg.what = 1160;
		this.userList.handler.sendMessage(msg);
	}
}
