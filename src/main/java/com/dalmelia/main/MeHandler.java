/*
 * Handler for the Me fragment. Message 1100 decodes the image at the bundle's localpath, crops it
 * to a circle and sets it as the header image, and message 9901 clears the loading state. Messages
 * that arrive after the fragment is destroyed are dropped.
 */
package com.dalmelia.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.loadimage.MyApplication;

import java.io.File;

class MeHandler extends Handler {

	final MeFragment fragment;


	MeHandler(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.destroyed == true) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1100:
			String localPath = data.getString("localpath");
			File f = new File(localPath);
			if (f.isFile()) {
				// Any failure here, a null decode or running out of memory included, leaves the
				// old header image in place.
				try {
					Bitmap bm = BitmapFactory.decodeFile(localPath);
					Bitmap newbm = fragment.makeCircleBitmap(MyApplication.getInstance(),
							bm.getWidth(), bm);

					fragment.headerImage.setImageBitmap(newbm);
				} catch (Throwable e) {

				}
			}
			break;
		case 9901:
			fragment.setLoadingState(false, "");
			break;
		}
	}
}
