/*
 * Loads the background image list and the avatar list from AudioService, puts a fixed placeholder
 * entry first in each, and stores both arrays on the fragment. computeValue returns 0 when both
 * loads succeed, -1 when images fail and -2 when avatars fail. onResult uses that code and the
 * stored arrays to fill the pickers.
 */
package com.dalmelia.mimo;

import android.app.Activity;

import com.dalmelia.api.AudioService;
import com.dalmelia.api.AvatarItem;
import com.dalmelia.api.StringPair;
import com.dalmelia.weimicreate.TaskCallback;

public class ApiDataLoader implements TaskCallback{
	final PickBackAndAvatarFragment fragment;
	
	public ApiDataLoader(PickBackAndAvatarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public int computeValue(Activity callback) {
		int ret = 0;
		
	   AudioService service = new AudioService(callback);
		// A failed image load returns -1 without trying the avatar load.
		if (!service.loadImages()) {
			ret = -1;
		} else {
			StringPair[] tmp = service.getImages();
			if (tmp != null) {
				// The array is one longer than the service result, with the placeholder in slot 0,
				// so 3 images give 4 entries; a null result leaves the old array in place.
				fragment.backgroundItems = new StringPair[tmp.length + 1];
				StringPair dummy = new StringPair();
				dummy.name = CreateMimoActivity.bkUrl;
				dummy.value = CreateMimoActivity.bkUrl;
				fragment.backgroundItems[0] = dummy;
				for (int i = 0; i < tmp.length; i++) {
					fragment.backgroundItems[i+1] = tmp[i];
				}
			}
			if (!service.loadDolls()) {
				ret = -2;
			} else {
				AvatarItem[] items = service.getDolls();
				if (items != null) {
					// The avatar placeholder takes slot 0 the same way, so the service's avatars
					// start at index 1.
					fragment.avatarItems = new AvatarItem[items.length + 1];
					AvatarItem dummy = new AvatarItem();
					dummy.description = "dummy";
					dummy.id = "999";
					dummy.thumb = CreateMimoActivity.recordUrl;
					dummy.recordUrl = CreateMimoActivity.recordUrl;
					dummy.playUrl = CreateMimoActivity.playUrl;
					fragment.avatarItems[0] = dummy;
					for (int i = 0; i < items.length; i++) {
						fragment.avatarItems[i+1] = items[i];
					}
				}
			}
		}
		
		return ret;
	}

	@Override
	public void onResult(int result, Activity callback) {
		// Once the fragment's view is gone, no picker is touched.
		if(fragment.viewDestroyed){
			return;
		}
		
		if(result<0){
			return;
		}
		
		if(result==0){
			// Pickers are filled only when both arrays exist and are non-empty.
			if(fragment.backgroundItems!=null&&fragment.backgroundItems.length>0&&
					fragment.avatarItems!=null&&fragment.avatarItems.length>0){
				fragment.populatePickers();
			}
			return;
		}
	}

	@Override
	public void onProgress(int progress, Activity callback) {
		
	}
}
