package com.dalmelia.miyou.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MiyouBean from a Parcel by reading uid, remark, nickname, header and sex in that
 * order; whatever writes the parcel must use the same order and types.
 */
class MiyouBeanCreator implements Parcelable.Creator<MiyouBean> {

	@Override
	public MiyouBean createFromParcel(Parcel source) {
		MiyouBean miyou = new MiyouBean();
		miyou.uid = source.readInt();
		miyou.remark = source.readString();
		miyou.nickname = source.readString();
		miyou.header = source.readString();
		miyou.sex = source.readInt();
		return miyou;
	}

	@Override
	public MiyouBean[] newArray(int size) {
		return new MiyouBean[size];
	}
}
