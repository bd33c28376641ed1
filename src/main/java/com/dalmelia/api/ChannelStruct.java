package com.dalmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One channel as ChannelApi reads it from /channel/getChannels, parcelled for the home list.
 */
public class ChannelStruct implements Parcelable {
	public int cid;
	public String name;
	public String thumb;
	public int totalJoin;
	public long addtime;
	public int open;
	public int type;
	public static final Parcelable.Creator CREATOR = new ChannelStructCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order ChannelStructCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cid);
		dest.writeString(name);
		dest.writeString(thumb);
		dest.writeInt(totalJoin);
		dest.writeLong(addtime);
		dest.writeInt(open);
		dest.writeInt(type);
	}
}
