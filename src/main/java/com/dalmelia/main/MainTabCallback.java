/*
 * Event listener for the main tab that reacts only to object results. Code 1 with error 0 shows
 * the ResultMessage's title as a toast, and every other callback is ignored.
 */
package com.dalmelia.main;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class MainTabCallback implements EventListener {

	final MainActivityTab tab;
	

	public MainTabCallback(MainActivityTab tab) {
		this.tab = tab;
	}

	@Override
	public void onStateChanged(int curState) {
		
	}


	@Override
	public void onResult(int code, int errorNo) {
		
	}


	@Override
	public void onObjectResult(int code, int errorNo, Object data) {
		if (code == 1 && errorNo == 0) {
			// data must be a ResultMessage here for the cast to succeed.
			tab.showToast(((ResultMessage)data).title);
		}
	}

	@Override
	public void onError(int code, int errorNo) {
		
	}

}
