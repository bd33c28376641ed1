/*
 * Rebuilds ItemChild objects from a Parcel for Android's Parcelable machinery. createFromParcel
 * and newArray delegate to typed helpers that read the fields and size the arrays. A Parcel is
 * read strictly in sequence, so these reads must follow the exact order and types the writer used.
 * One swapped or missing read shifts every field after it.
 */
package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

class ItemChildCreator implements Parcelable.Creator {
	public ItemChild readItemChild(Parcel parcel) {
		ItemChild item = new ItemChild();
		item.id = parcel.readString();
		item.userId = parcel.readString();
		item.title = parcel.readString();
		item.width = parcel.readInt();
		item.height = parcel.readInt();
		item.nickname = parcel.readString();
		item.content = parcel.readString();
		item.avatarUrl = parcel.readString();
		item.type = parcel.readInt();
		item.imageUrl = parcel.readString();
		item.thumbUrl = parcel.readString();
		item.link = parcel.readString();
		item.address = parcel.readString();
		// Latitude and longitude are read as doubles, so the writer must write doubles in these
		// two slots.
		item.latitude = parcel.readDouble();
		item.longitude = parcel.readDouble();
		item.city = parcel.readString();
		item.createTime = parcel.readString();
		item.source = parcel.readString();
		item.tagName = parcel.readString();
		item.extra = parcel.readString();
		item.description = parcel.readString();
		item.iconUrl = parcel.readString();
		item.count = parcel.readInt();
		item.remark = parcel.readString();
		item.state = parcel.readInt();
		return item;
	}
	
	public ItemChild[] newItemChildArray(int size) {
		return new ItemChild[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readItemChild(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newItemChildArray(size);
	}

}
