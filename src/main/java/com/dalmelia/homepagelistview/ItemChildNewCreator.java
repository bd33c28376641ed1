package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are read in a fixed order and type. Whatever writes the parcel must match it exactly, or
 * every later field is misread.
 */
class ItemChildNewCreator implements Parcelable.Creator {
	public ItemChildNew readItemChildNew(Parcel parcel) {
		ItemChildNew itemchildnew = new ItemChildNew();
		itemchildnew.type = parcel.readInt();
		// Here id is a long and userId an int, unlike ItemChild where both are strings.
		itemchildnew.id = parcel.readLong();
		itemchildnew.userId = parcel.readInt();
		itemchildnew.commentCount = parcel.readInt();
		itemchildnew.likeCount = parcel.readInt();
		itemchildnew.nickname = parcel.readString();
		itemchildnew.avatarUrl = parcel.readString();
		itemchildnew.content = parcel.readString();
		itemchildnew.imageUrl = parcel.readString();
		itemchildnew.width = parcel.readInt();
		itemchildnew.height = parcel.readInt();
		itemchildnew.createTime = parcel.readString();
		itemchildnew.title = parcel.readString();
		itemchildnew.link = parcel.readString();
		itemchildnew.source = parcel.readString();
		itemchildnew.status = parcel.readInt();
		itemchildnew.address = parcel.readString();
		itemchildnew.gender = parcel.readInt();
		itemchildnew.age = parcel.readInt();
		itemchildnew.level = parcel.readInt();
		itemchildnew.city = parcel.readString();
		itemchildnew.viewCount = parcel.readInt();
		itemchildnew.shareCount = parcel.readInt();
		itemchildnew.description = parcel.readString();
		itemchildnew.extra = parcel.readString();
		return itemchildnew;
	}

	public ItemChildNew[] newItemChildNewArray(int size) {
		// The array holds nulls until filled.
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
