package com.dalmelia.socialcircle;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the picture files of a folder: names ending in .jpg, .jpeg or .png, in any case.
 */
class ImageFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
	}
}
