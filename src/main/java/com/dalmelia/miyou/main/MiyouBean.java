/*
 * Parcelable record of one friend: uid, remark, nickname, header and sex. Its package-private
 * fields are set and read through plain getters and setters. writeToParcel fixes the field order
 * that MiyouBeanCreator must follow when reading.
 */
package com.dalmelia.miyou.main;

import android.os.Parcel;
import android.os.Parcelable;

public class MiyouBean implements Parcelable {

	int uid;
	String remark;
	String nickname;
	String header;
	int sex;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}

	public int getSex() {
		return sex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is uid, remark, nickname, header, sex. A reader that uses a different order would
		// mix the three strings up.
		dest.writeInt(uid);dest.writeString(remark);dest.writeString(nickname);dest.writeString(header);dest.writeInt(sex);
	}

	public static final Parcelable.Creator<MiyouBean> CREATOR = new MiyouBeanCreator();

	@Override
	public String toString() {
		return "MiyouBean [uid=" + uid + ", remark=" + remark + ", nickname=" + nickname + ", header=" + header + ", sex=" + sex + "]";
	}
}
