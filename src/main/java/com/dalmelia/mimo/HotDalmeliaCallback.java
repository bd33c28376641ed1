/*
 * EventListener that feeds event results into HotDalmeliaActivity: onResult forwards type and code
 * to updateItemCounter with a fixed third argument of 2, and onObjectResult parses the
 * ResultMessage content as an integer id only for types 2 to 4 with code 0.
 */
package com.dalmelia.mimo;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

class HotDalmeliaCallback implements EventListener {
	
	final HotDalmeliaActivity activity;
	
	HotDalmeliaCallback(HotDalmeliaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int code) {

	}
	
	@Override
	public void onResult(int type, int code) {
		activity.updateItemCounter(type, code, 2);
	}
	
	@Override
	public void onObjectResult(int type, int code, Object result) {
		if (type >= 2 && type <= 4) {
			if (code == 0) {	
				ResultMessage resultMessage = (ResultMessage) result;
				int id = Integer.valueOf(resultMessage.content);
				if (activity.itemIds.contains(id)) {
					
				}
			}
		}
	}
	
	@Override
	public void onError(int type, int code) {
		
	}
	
}
