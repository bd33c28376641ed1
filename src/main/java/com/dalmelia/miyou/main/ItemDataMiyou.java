/*
 * Parcelable data for one list row, made of type, miyou, userId, sex, image URL, nickname,
 * extraInt, remark and status. Fields are public and also have getters and setters. equals and
 * hashCode compare only imageUrl, nickname, remark, sex and userId, so rows that differ only in
 * type, miyou, extraInt or status are equal.
 */
package com.dalmelia.miyou.main;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemDataMiyou implements Parcelable {

	public int type;
	public int miyou;
	public int userId;
	public int sex;
	public String imageUrl;
	public String nickname;
	public int extraInt;
	public String remark;
	public int status;

	public ItemDataMiyou() {
	}

	public ItemDataMiyou(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getMiyou() {
		return miyou;
	}

	public void setMiyou(int miyou) {
		this.miyou = miyou;
	}

	

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	

	

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes eight values in this order: type, miyou, userId, imageUrl, nickname, remark, sex,
		// extraInt. status is not written. ItemDataMiyouCreator must read in the same order.
		dest.writeInt(type);
		dest.writeInt(miyou);
		dest.writeInt(userId);
		dest.writeString(imageUrl);
		dest.writeString(nickname);
		dest.writeString(remark);
		dest.writeInt(sex);
		dest.writeInt(this.extraInt);
	}

	/**
	 * Parcelable requires this static CREATOR. Rebuilding objects from a parcel is delegated to
	 * ItemDataMiyouCreator.
	 */
	public static final Parcelable.Creator<ItemDataMiyou> CREATOR =

	new ItemDataMiyouCreator();

	public String getImageUrl() {
		return imageUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Null strings are equal only to null. For example, two rows with userId 5, sex 1 and the same
	 * three strings are equal even when their type values differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemDataMiyou other = (ItemDataMiyou) obj;
		if (imageUrl == null) {
			if (other.imageUrl != null)
				return false;
		} else if (!imageUrl.equals(other.imageUrl))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (remark == null) {
			if (other.remark != null)
				return false;
		} else if (!remark.equals(other.remark))
			return false;
		if (sex != other.sex)
			return false;
		if (userId != other.userId)
			return false;
		return true;
	}

	public String getNickname() {
		return nickname;
	}

	public int getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Uses the same five fields as equals, so equal rows always share a hash code. Null strings
	 * add 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
		result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result + sex;
		result = prime * result + userId;
		return result;
	}

	@Override
	public String toString() {
		return "ItemDataMiyou [type=" + type + ", miyou=" + miyou + ", userId=" + userId + ", sex=" + sex + ", imageUrl=" + imageUrl
				+ ", nickname=" + nickname + ", remark=" + remark + ", status=" + status + "]";
	}
}
