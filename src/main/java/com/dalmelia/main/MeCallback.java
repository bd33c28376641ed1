/*
 * Event listener for the Me fragment. Object results with code 1, codes 2 through 4 or code 1001
 * trigger onEmptyRefresh whatever the error number, and every other callback is ignored.
 */
package com.dalmelia.main;

import com.dalmelia.weimicreate.EventListener;

public class MeCallback implements EventListener {

	final MeFragment fragment;
	

	public MeCallback(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStateChanged(int curState) {
		
	}

	@Override
	public void onResult(int code, int errorNo) {
		
	}

	@Override
	public void onObjectResult(int code, int errorNo, Object data) {
		if (code >= 2 && code <= 4 ) {
			fragment.onEmptyRefresh();
		}
		if (code == 1) {
			fragment.onEmptyRefresh();
		}
		if (code == 1001) {
			fragment.onEmptyRefresh();
		}
	}

	@Override
	public void onError(int code, int errorNo) {
		
	}

}
