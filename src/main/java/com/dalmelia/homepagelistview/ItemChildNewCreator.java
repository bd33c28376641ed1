/*
 * Rebuilds ItemChildNew objects from a Parcel. createFromParcel and newArray delegate to typed
 * helpers. Parcel data is consumed in sequence, so the field order and read types here must match
 * the writer exactly, or every later field is misread.
 */
package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

class ItemChildNewCreator implements Parcelable.Creator {
	public ItemChildNew readItemChildNew(Parcel parcel) {
		ItemChildNew item = new ItemChildNew();
		item.type = parcel.readInt();
		// The id is read as a long and userId as an int, and each read width must match the
		// writer's call.
		item.id = parcel.readLong();
		item.userId = parcel.readInt();
		item.commentCount = parcel.readInt();
		item.likeCount = parcel.readInt();
		item.nickname = parcel.readString();
		item.avatarUrl = parcel.readString();
		item.content = parcel.readString();
		item.imageUrl = parcel.readString();
		item.width = parcel.readInt();
		item.height = parcel.readInt();
		item.createTime = parcel.readString();
		item.title = parcel.readString();
		item.link = parcel.readString();
		item.source = parcel.readString();
		item.status = parcel.readInt();
		item.address = parcel.readString();
		item.gender = parcel.readInt();
		item.age = parcel.readInt();
		item.level = parcel.readInt();
		item.city = parcel.readString();
		item.viewCount = parcel.readInt();
		item.shareCount = parcel.readInt();
		item.description = parcel.readString();
		item.extra = parcel.readString();
		return item;
	}

	public ItemChildNew[] newItemChildNewArray(int size) {
		return new ItemChildNew[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readItemChildNew(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemChildNewArray(size);
	}

}
