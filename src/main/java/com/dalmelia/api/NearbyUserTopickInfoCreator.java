/*
 * Rebuilds a NearbyUserTopickInfo from a Parcel for Android's Parcelable machinery. It reads icon,
 * distance, isFriend, praise, nickname and uid in that fixed order, which must match the order the
 * fields were written in. newArray allocates typed arrays.
 */
package com.dalmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

class NearbyUserTopickInfoCreator implements Parcelable.Creator {

	public NearbyUserTopickInfo createItem(Parcel parcel) {
		NearbyUserTopickInfo user = new NearbyUserTopickInfo();
		user.icon = parcel.readString();
		user.distance = parcel.readString();
		user.isFriend = parcel.readInt();
		user.praise = parcel.readInt();
		user.nickname = parcel.readString();
		user.uid = parcel.readString();
		return user;
	}

	public NearbyUserTopickInfo[] newItemArray(int i) {
		return new NearbyUserTopickInfo[i];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createItem(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return newItemArray(i);
	}
}
