/*
 * Parcelable value holding an image url, its width and height, and a thumbnail url. writeToParcel
 * writes url, width, height and thumbUrl in that order, so CREATOR must read them back in the same
 * order.
 */
package com.dalmelia.miyou;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
	public Image(String url, int width, int height, String thumbUrl) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.thumbUrl = thumbUrl;
	}

	public Image() {

	}

	public String getUrl() {
		return this.url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setUrl(String url) {
		this.url = url;

	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	String url;
	int width;
	int height;
	String thumbUrl;


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Omits thumbUrl and has no separators. Example: url "a.jpg", 10 by 20 gives
	 * "image---->>url=a.jpgwidth=10height20".
	 */
	public String toString() {
		return "image---->>url=" + url + "width=" + width + "height" + height;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeString(url);
		parcel.writeInt(width);
		parcel.writeInt(height);
		parcel.writeString(thumbUrl);
	}

	public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();
}
