/*
 * Parcelable creator that rebuilds TopickUpdateData by reading the content, then the praise, reply
 * and repost counts. A Parcel holds no field names, so this read order must match the order in
 * which the object was written.
 */
package com.dalmelia;

import android.os.Parcel;
import android.os.Parcelable;

class TopicUpdateDataCreator implements Parcelable.Creator<TopickUpdateData> {
    @Override
    public TopickUpdateData createFromParcel(Parcel parcel) {
        TopickUpdateData data = new TopickUpdateData();
        data.content = parcel.readString();
        data.praiseCount = parcel.readInt();
        data.replyCount = parcel.readInt();
        data.repostCount = parcel.readInt();
        return data;
    }

    @Override
    public TopickUpdateData[] newArray(int size) {
        return new TopickUpdateData[size];
    }
}
