/*
 * Scans MediaStore for JPEG and PNG images sorted by DATE_MODIFIED and turns them into one
 * ImageDir per parent directory on the activity. Each directory's entry records the path of the
 * first row seen in it and the number of files ImageFileFilter accepts there. That number is added
 * to totalCount. The directory with the most such files becomes currentDir. When the cursor is
 * exhausted, the activity's handler gets message 0x110.
 */
package com.dalmelia.socialcircle;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;

class ImageScanTask implements Runnable {
	final ImagePickerActivity activity;

	ImageScanTask(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = activity.getContentResolver();

		Cursor mCursor = mContentResolver.query(mImageUri, null,
				Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", new String[] {
						"image/jpeg", "image/png" }, Media.DATE_MODIFIED);

		String latestImage = null;
		try {
		while (mCursor.moveToNext()) {
			String path = mCursor.getString(mCursor
					.getColumnIndex(Media.DATA));
			if (latestImage == null)
				latestImage = path;
			File parentFile = new File(path).getParentFile();
			if (parentFile == null)
				continue;
			String dirPath = parentFile.getAbsolutePath();
			// seenPaths makes each directory count once, on the first image row that comes from
			// it.
			if (activity.seenPaths.contains(dirPath)) {
				continue;
			} else {
				activity.seenPaths.add(dirPath);
			}
			ImageDir imageDir = new ImageDir();
			imageDir.setDirPath(dirPath);
			imageDir.setFirstImagePath(path);
			String[] picNames = parentFile.list(new ImageFileFilter());
			// When list returns null the directory is skipped, but it stays in seenPaths and is
			// not tried again.
			if (picNames == null)
				continue;
			int picCount = picNames.length;
			
			activity.totalCount += picCount;

			imageDir.setCount(picCount);
			activity.imageDirs.add(imageDir);

			// The test is strictly greater than, so on a tie the directory met first stays
			// currentDir.
			if (picCount > activity.dirCount) {
				activity.dirCount = picCount;
				activity.currentDir = parentFile;
			}
		}
		} finally {
			mCursor.close();
		}
		// seenPaths must be given a new set before this task runs again.
		activity.seenPaths = null;
		activity.handler.sendEmptyMessage(0x110);
	}
}
