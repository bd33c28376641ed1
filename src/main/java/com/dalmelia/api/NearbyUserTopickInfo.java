package com.dalmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user of a nearby list (NearbyApi) or of a topic's praise list (TopicApi): uid, nickname,
 * icon, distance, friend flag (1 or 0) and praise count; parcelled for the list screens.
 */
public class NearbyUserTopickInfo implements Parcelable {
	public String uid;
	public String nickname;
	public String icon;
	public String distance;
	public int isFriend;
	public int praise;
	public static final Parcelable.Creator CREATOR = new NearbyUserTopickInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order NearbyUserTopickInfoCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(icon);
		dest.writeString(distance);
		dest.writeInt(isFriend);
		dest.writeInt(praise);
		dest.writeString(nickname);
		dest.writeString(uid);
	}
}
