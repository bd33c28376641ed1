/*
 * Opens the system picker for any image type and delivers the choice to the owner activity under
 * REQUEST_PICK_LOCAL.
 */
package com.dalmelia.weimicreate;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

class GalleryLauncher implements Runnable {
	final DalmeliaCreatePicForChange owner;

	GalleryLauncher(DalmeliaCreatePicForChange owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unused")
	@Override
	public void run() {
		Rect r = new Rect();
		View view = owner.getWindow().findViewById(
				Window.ID_ANDROID_CONTENT);
		view.getWindowVisibleDisplayFrame(r);

		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setType("image/*");
		owner.startActivityForResult(pickIntent,
				DalmeliaCreatePicForChange.REQUEST_PICK_LOCAL);
	}
}
