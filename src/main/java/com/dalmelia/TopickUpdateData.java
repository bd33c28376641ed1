package com.dalmelia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic's changed text and counts (praises, replies, reposts), handed between screens in a
 * Parcel; TopicUpdateDataCreator reads it back in the order writeToParcel writes it.
 */
public class TopickUpdateData implements Parcelable {

	public static final Parcelable.Creator<TopickUpdateData> CREATOR = new TopicUpdateDataCreator();

	public String content;
	public int praiseCount;
	public int replyCount;
	public int repostCount;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(content);
		parcel.writeInt(praiseCount);
		parcel.writeInt(replyCount);
		parcel.writeInt(repostCount);
	}
}
