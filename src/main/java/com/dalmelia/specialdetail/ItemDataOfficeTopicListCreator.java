/*
 * Rebuilds an ItemDataOfficeTopicList from a Parcel; the two Parcelable callbacks just delegate to
 * readItem and createItemArray.
 */
package com.dalmelia.specialdetail;

import android.os.Parcel;
import android.os.Parcelable;

class ItemDataOfficeTopicListCreator implements Parcelable.Creator<ItemDataOfficeTopicList> {

	public ItemDataOfficeTopicList readItem(Parcel in) {
		ItemDataOfficeTopicList item = new ItemDataOfficeTopicList();
		
		// Fields are read in a fixed order: type, tid and number as ints, then title, content and
		// imageSrc as strings. The writing side must use the same order, or the values shift into
		// the wrong fields.
		item.type = in.readInt();
		item.tid = in.readInt();
		item.number = in.readInt();
        item.title = in.readString();
		item.content = in.readString();
		item.imageSrc = in.readString();
		
		return item;
	}

	public ItemDataOfficeTopicList[] createItemArray(int size) {
		return new ItemDataOfficeTopicList[size];
	}

	@Override
	public ItemDataOfficeTopicList createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public ItemDataOfficeTopicList[] newArray(int size) {
		return createItemArray(size);
	}

}
