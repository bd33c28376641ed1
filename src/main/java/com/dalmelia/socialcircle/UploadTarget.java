/*
 * Path plus minimum width and height that CirclePublisher passes to uploadThumbnail for one
 * picture, built by the owner's buildImageInfo.
 */
package com.dalmelia.socialcircle;

class UploadTarget {
	public String path;
	public int minWidth;
	public int minHeight;
	final CreateBlogofSocialCircle owner;

	UploadTarget(CreateBlogofSocialCircle owner)
	{
		this.owner = owner;
	}
}
