/*
 * Finishes closing the directory menu once the mask fade-out ends: it hides the mask and, when
 * built with apply true, reloads the grid for the chosen menu row and updates the folder name and
 * count.
 */
package com.dalmelia.socialcircle;

import android.animation.Animator;
import android.view.View;

import java.io.File;

class MaskAnimatorListener implements Animator.AnimatorListener {
	final ImagePickerActivity activity;
	private final boolean apply;

	MaskAnimatorListener(ImagePickerActivity activity, boolean apply) {
		this.activity = activity;
		this.apply = apply;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancelled fade still hides the mask but never reloads the grid.
		activity.maskView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.maskView.setVisibility(View.GONE);
		if (apply) {
			// Row 0 means all pictures; row n maps to imageDirs.get(n-1).
			if (activity.selectedDirIndex == 0) {
				activity.loadAllImages();
				activity.dirNameView.setText("所有图片");
				// imageNames was just replaced by loadAllImages, so its size is the new count.
				activity.countView.setText(activity.imageNames.size() + "张");
			} else {
				ImageDir imageDir = activity.imageDirs
						.get(activity.selectedDirIndex - 1);
				// loadDirectory replaces imageNames, so the count below is that of the chosen
				// folder.
				activity.loadDirectory(new File(imageDir.getDirPath()));
				activity.dirNameView.setText(imageDir.getName());
				activity.countView.setText(activity.imageNames.size() + "张");
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
