package com.dalmelia.weimicreate;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts camera capture writing to CAMERA_TMP_NAME inside the dalmelia dir. The result arrives under
 * REQUEST_CAMERA.
 */
class CameraLauncher implements Runnable {
	final DalmeliaCreatePicForChange owner;

	CameraLauncher(DalmeliaCreatePicForChange owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent intentCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// getDalmeliaDir ends with a separator, so the name is appended directly.
		String fileName = MediaUtils.getDalmeliaDir(owner);
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(fileName
						+ DalmeliaCreatePicForChange.CAMERA_TMP_NAME)));
		owner.startActivityForResult(intentCamera,
				DalmeliaCreatePicForChange.REQUEST_CAMERA);
	}
}
