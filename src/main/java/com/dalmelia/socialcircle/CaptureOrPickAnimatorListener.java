/*
 * Runs when an animation finishes: it hides the owner's mask and then opens either the camera or
 * the in-app image picker, chosen by the mode given at construction. Results come back to the
 * owner under request code 3 for the camera and 0 for the picker.
 */
package com.dalmelia.socialcircle;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;

class CaptureOrPickAnimatorListener implements Animator.AnimatorListener {
	final CreateBlogofSocialCircle owner;
	private final int mode;

	CaptureOrPickAnimatorListener(CreateBlogofSocialCircle owner, int mode)
	{
		this.owner = owner;
		this.mode  = mode;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		owner.mask.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.mask.setVisibility(View.GONE);
		// Mode 1 captures and mode 2 picks; any other mode only hides the mask.
		if (mode == 1)// capture
		{
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String filePath = MediaUtils.getDalmeliaDir(owner) + System.currentTimeMillis() + ".jpg";
			// The path is kept on the owner because the camera writes the photo to this file, and
			// the result has to be read from there.
			owner.cameraFilePath = filePath;
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(filePath)));
			owner.startActivityForResult(intentFromCapture, 3);
		} else if (mode == 2) {
			Intent intentPicPicker = new Intent(owner,
					ImagePickerActivity.class);
			// Asks for at most the slots left out of nine, e.g. 4 pictures already chosen gives
			// num 5.
			intentPicPicker.putExtra("num", 9 - owner.picPaths.size());
			owner.startActivityForResult(intentPicPicker, 0);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
