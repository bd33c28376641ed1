/*
 * Parcelable.Creator that rebuilds ItemStyleNew objects from a Parcel: createFromParcel reads
 * every field in a fixed sequence through readItem, and newArray returns a typed ItemStyleNew
 * array.
 */
package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

class ItemStyleNewCreator implements Parcelable.Creator {

	// read Item
	public ItemStyleNew readItem(Parcel src) {
		// The reads form the parcel layout: each must match the type and position at which the
		// item was written. A Parcel carries no field names, so one missing or swapped read shifts
		// every later value.
		ItemStyleNew temp = new ItemStyleNew();
		temp.id = src.readInt();
		temp.title = src.readString();
		temp.subtitle = src.readString();
		temp.iconUrl = src.readString();
		// isPublic and count travel as ints, and latitude, longitude, scoreX and scoreY as
		// doubles; changing any of these types changes the layout for every field after it.
		temp.isPublic = src.readInt();
		temp.count = src.readInt();
		temp.link = src.readString();

		temp.text = src.readString();
		temp.imageUrl = src.readString();
		temp.kind = src.readInt();
		temp.name = src.readString();
		temp.nickname = src.readString();
		temp.avatarUrl = src.readString();
		temp.address = src.readString();
		temp.latitude = src.readDouble();
		temp.longitude = src.readDouble();
		temp.cityName = src.readString();
		temp.province = src.readString();
		temp.district = src.readString();
		temp.street = src.readString();
		temp.phone = src.readString();
		temp.website = src.readString();
		temp.description = src.readString();
		temp.width = src.readInt();
		temp.height = src.readInt();
		temp.coverUrl = src.readString();
		temp.videoUrl = src.readString();
		temp.duration = src.readInt();
		temp.level = src.readInt();
		temp.tag = src.readString();
		temp.extra = src.readString();
		temp.footer = src.readString();
		temp.hint = src.readString();
		temp.status = src.readInt();
		temp.label = src.readString();
		temp.note = src.readString();

		temp.color = src.readString();
		temp.style = src.readString();

		temp.scoreX = src.readDouble();
		temp.scoreY = src.readDouble();

		temp.thumb = src.readString();
		temp.large = src.readString();
		temp.medium = src.readString();
		temp.small = src.readString();

		temp.extra2 = src.readString();

		temp.extra3 = src.readString();
		temp.extra4 = src.readString();
		temp.sort = src.readInt();
		temp.rank = src.readInt();

		return temp;
	}

	public ItemStyleNew[] newItemArray(int size) {
		return new ItemStyleNew[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		// Delegates to newItemArray so callers get an ItemStyleNew[] rather than a plain Object[].
		return newItemArray(size);
	}
}
