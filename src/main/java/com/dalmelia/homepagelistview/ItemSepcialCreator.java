package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Field order and types must match whatever writes the parcel. Here type and id are followed by
 * the other ids, the address and the texts the special screens read.
 */
class ItemSepcialCreator implements Parcelable.Creator {
	public ItemSepcial readItemSepcial(Parcel parcel) {
		ItemSepcial itemsepcial = new ItemSepcial();
		itemsepcial.title = parcel.readString();
		itemsepcial.description = parcel.readString();
		itemsepcial.imageUrl = parcel.readString();
		itemsepcial.link = parcel.readString();
		itemsepcial.type = parcel.readInt();
		// id is an int here.
		itemsepcial.id = parcel.readInt();
		itemsepcial.tid = parcel.readInt();
		itemsepcial.topicId = parcel.readInt();
		itemsepcial.replyId = parcel.readInt();
		itemsepcial.url = parcel.readString();
		itemsepcial.content = parcel.readString();
		itemsepcial.name = parcel.readString();
		return itemsepcial;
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
