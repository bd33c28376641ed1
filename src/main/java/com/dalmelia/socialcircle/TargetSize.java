/*
 * Width and height that ImageLoader.getTargetSize fills from the fixed request size or from the
 * view's size.
 */
package com.dalmelia.socialcircle;

class TargetSize {
	int width;
	int height;
	final ImageLoader owner;

	TargetSize(ImageLoader owner)
	{
		this.owner = owner;
	}
}
