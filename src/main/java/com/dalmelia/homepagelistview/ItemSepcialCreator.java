package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Field order and types must match whatever writes the parcel. Here type and id are followed by
 * the other ids, the address and the texts the special screens read.
 */
class ItemSepcialCreator implements Parcelable.Creator {
	public ItemSepcial readItemSepcial(Parcel parcel) {
		ItemSepcial item = new ItemSepcial();
		item.title = parcel.readString();
		item.description = parcel.readString();
		item.imageUrl = parcel.readString();
		item.link = parcel.readString();
		item.type = parcel.readInt();
		// id is an int here.
		item.id = parcel.readInt();
		item.tid = parcel.readInt();
		item.topicId = parcel.readInt();
		item.replyId = parcel.readInt();
		item.url = parcel.readString();
		item.content = parcel.readString();
		item.name = parcel.readString();
		return item;
	}

	public ItemSepcial[] newItemSepcialArray(int size) {
		return new ItemSepcial[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readItemSepcial(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemSepcialArray(size);
	}

}
