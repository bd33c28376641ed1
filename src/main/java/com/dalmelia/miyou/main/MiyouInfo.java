/*
 * Carries one friend across components in a Parcel; the Parcel constructor must read the six
 * fields in the same order and types that writeToParcel writes them.
 */
package com.dalmelia.miyou.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One friend as the friends table keeps it (FriendDao.getMiyouInfo): number, head, nickname,
 * remark, sex and relation status.
 */
public class MiyouInfo implements Parcelable {

	public int uid;
	public String iconUrl;
	public String nickname;
	public String remark;
	public int sex;
	public int status;

	public static final Parcelable.Creator<MiyouInfo> CREATOR = new MiyouInfoCreator();

	public MiyouInfo() {
	}

	/**
	 * Package-private, so only classes in this package, such as MiyouInfoCreator, can rebuild a
	 * friend from a Parcel.
	 */
	MiyouInfo(Parcel source) {
		uid = source.readInt();
		iconUrl = source.readString();
		nickname = source.readString();
		remark = source.readString();
		sex = source.readInt();
		status = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings may be null here, and readString gives null back for them.
		dest.writeInt(uid);
		dest.writeString(iconUrl);
		dest.writeString(nickname);
		dest.writeString(remark);
		dest.writeInt(sex);
		dest.writeInt(status);
	}
}
