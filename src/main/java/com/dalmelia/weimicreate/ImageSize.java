/*
 * Width and height pair in pixels, filled by BitmapLoader.readBounds.
 */
package com.dalmelia.weimicreate;

public class ImageSize {
	public int width;
    public int height;
}
