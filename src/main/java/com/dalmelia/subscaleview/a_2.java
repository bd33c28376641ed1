package com.dalmelia.subscaleview;

import com.davemorrissey.labs.subscaleview.ImageSource;

/**
 * The image sources of the picture pagers under the short name they call: b(path) is the
 * served library's ImageSource for a file path or URI.
 */
public class a_2 {

	public static ImageSource b(String path) {
		return ImageSource.uri(path);
	}
}
