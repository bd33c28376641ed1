/*
 * Rebuilds ChannelStruct objects from an Android Parcel, with createFromParcel and newArray
 * delegating to typed helpers.
 */
package com.dalmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

class ChannelStructCreator implements Parcelable.Creator {
	
	public ChannelStruct readChannel(Parcel in) {
		
		ChannelStruct channel = new ChannelStruct();
		
		// Fields are read in a fixed order, which must match the order they were written to the
		// parcel.
		channel.cid = in.readInt();
		channel.name = in.readString();
		channel.thumb = in.readString();
		channel.totalJoin = in.readInt();
		channel.addtime = in.readLong();
		channel.open = in.readInt();
		channel.type = in.readInt();
		return channel;
	}
	
	public ChannelStruct[] newChannelArray(int size) {
		return new ChannelStruct[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readChannel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newChannelArray(size);
	}
		
}
