package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are read in a fixed order and type. Whatever writes the parcel must match it exactly, or
 * every later field is misread.
 */
class ItemChildCreator implements Parcelable.Creator {
	public ItemChild readItemChild(Parcel parcel) {
		ItemChild itemchild = new ItemChild();
		itemchild.id = parcel.readString();
		itemchild.userId = parcel.readString();
		itemchild.title = parcel.readString();
		itemchild.width = parcel.readInt();
		itemchild.height = parcel.readInt();
		itemchild.nickname = parcel.readString();
		itemchild.content = parcel.readString();
		itemchild.avatarUrl = parcel.readString();
		itemchild.type = parcel.readInt();
		itemchild.imageUrl = parcel.readString();
		itemchild.thumbUrl = parcel.readString();
		itemchild.link = parcel.readString();
		itemchild.address = parcel.readString();
		// Latitude and longitude are doubles. Reading either as another type shifts all later
		// fields.
		itemchild.latitude = parcel.readDouble();
		itemchild.longitude = parcel.readDouble();
		itemchild.city = parcel.readString();
		itemchild.createTime = parcel.readString();
		itemchild.source = parcel.readString();
		itemchild.tagName = parcel.readString();
		itemchild.extra = parcel.readString();
		itemchild.description = parcel.readString();
		itemchild.iconUrl = parcel.readString();
		itemchild.count = parcel.readInt();
		itemchild.remark = parcel.readString();
		itemchild.state = parcel.readInt();
		return itemchild;
	}
	
	public ItemChild[] newItemChildArray(int size) {
		// The array holds nulls until filled.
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
