/*
 * Rebuilds Image objects from a Parcel by reading url, width, height and thumbUrl in that fixed
 * order, which must match the order they were written.
 */
package com.dalmelia.miyou;

import android.os.Parcel;
import android.os.Parcelable;

class ImageCreator implements Parcelable.Creator<Image>
{
	public Image readImage(Parcel parcel)
	{
		Image i = new Image();
		i.url = parcel.readString();
		i.width = parcel.readInt();
		i.height = parcel.readInt();
		i.thumbUrl = parcel.readString();
		return i;
	}

	public Image[] newImageArray(int size)
	{
		// Every element starts as null.
		return new Image[size];
	}

	@Override
	public Image createFromParcel(Parcel source)
	{
		return readImage(source);
	}

	@Override
	public Image[] newArray(int size)
	{
		return newImageArray(size);
	}
}
