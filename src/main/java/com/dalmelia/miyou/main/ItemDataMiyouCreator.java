/*
 * Rebuilds ItemDataMiyou objects from a Parcel for Android's Parcelable machinery, and allocates
 * typed arrays of them.
 */
package com.dalmelia.miyou.main;

import android.os.Parcel;
import android.os.Parcelable;

	class ItemDataMiyouCreator implements Parcelable.Creator<ItemDataMiyou>{
		
		/**
		 * Fields are read in a fixed order. Whatever writes the parcel must use exactly this
		 * order, or every later field shifts and reads the wrong value. The status field is not
		 * restored.
		 */
		public ItemDataMiyou readItem(Parcel source){
			ItemDataMiyou item = new ItemDataMiyou();
			item.type = source.readInt();
			item.miyou = source.readInt();
			item.userId = source.readInt();
			item.imageUrl = source.readString();
			item.nickname = source.readString();
			item.remark = source.readString();
			item.sex = source.readInt();
			item.extraInt = source.readInt();
			return item;
		}
		
		@Override
		public ItemDataMiyou createFromParcel(Parcel source) {
			return readItem(source);
		}

		@Override
		public ItemDataMiyou[] newArray(int size) {
			return newItemArray(size);
		}
		
		public ItemDataMiyou[] newItemArray(int size) {
			return new ItemDataMiyou[size];
		}
	}
