package com.dalmelia;

/**
 * App state and storage helpers under the names the main tabs and the chat images use; each
 * hands on to the CommonUtils member that does the work.
 */
public class AppUtils {

	public static boolean getShowMiyouBadge() {
		return CommonUtils.getShowMiyouBadge();
	}

	public static void setReplyGuideEnabled(boolean enable) {
		CommonUtils.setReplyGuideEnabled(enable);
	}

	public static float getDensity() {
		return CommonUtils.getDensity();
	}

	public static boolean checkMiyouNew() {
		return CommonUtils.checkMiyouNew();
	}

	public static boolean hasExternalStorage() {
		return CommonUtils.isExternalStorageMounted();
	}

	public static String getCachePath() {
		return CommonUtils.getCacheDir();
	}

	public static int getImageRotation(String path) {
		return CommonUtils.readExifRotation(path);
	}

	/**
	 * Clears the loading flag left by a create or upload.
	 */
	public static void resetCreateState() {
		CommonUtils.setLoading(false);
	}
}
