package com.dalmelia.miyou.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable creator that delegates to MiyouInfo's Parcel constructor and allocates typed
 * arrays.
 */
class MiyouInfoCreator implements Parcelable.Creator<MiyouInfo> {

	@Override
	public MiyouInfo createFromParcel(Parcel source) {
		return new MiyouInfo(source);
	}

	@Override
	public MiyouInfo[] newArray(int size) {
		return new MiyouInfo[size];
	}
}
