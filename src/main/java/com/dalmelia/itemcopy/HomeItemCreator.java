/*
 * Rebuilds HomeItem objects from a Parcel for Android's Parcelable mechanism. readHomeItem reads
 * category, then the first-half fields, then the second-half fields, and finally a serialized
 * UserInfo. It reads them strictly in order, so that order must match the order in which they were
 * written. newArray only allocates the array.
 */
package com.dalmelia.itemcopy;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmelia.user.UserInfo;

class HomeItemCreator implements Parcelable.Creator<HomeItem> {
	
	public HomeItem readHomeItem(Parcel in) {
		HomeItem homeItem = new HomeItem();
		homeItem.category = in.readInt();
		homeItem.text = in.readString();
		homeItem.time = in.readLong();
		homeItem.replyCount = in.readInt();
		homeItem.likeCount = in.readInt();
		homeItem.id = in.readInt();
		homeItem.pageIndex = in.readInt();
		homeItem.token = in.readString();
		homeItem.userName = in.readString();
		homeItem.showType = in.readInt();
		homeItem.pageSize = in.readInt();
		homeItem.deviceId = in.readString();
		homeItem.praised = in.readInt();
		homeItem.secondText = in.readString();
		homeItem.secondTime = in.readLong();
		homeItem.secondReplyCount = in.readInt();
		homeItem.secondLikeCount = in.readInt();
		homeItem.secondId = in.readInt();
		homeItem.secondPageIndex = in.readInt();
		homeItem.secondToken = in.readString();
		homeItem.secondUserName = in.readString();
		homeItem.secondShowType = in.readInt();
		homeItem.secondPageSize = in.readInt();
		homeItem.secondDeviceId = in.readString();
		homeItem.secondPraised = in.readInt();
		// The serialized object is cast to UserInfo, so anything else written in this slot fails
		// the cast.
		homeItem.user = (UserInfo) in.readSerializable();
		return homeItem;
	}
	
	public HomeItem[] newHomeItemArray(int size) {
		// Elements start as null; the Parcel code fills them in afterwards.
		return new HomeItem[size];
	}
	
	@Override
	public HomeItem createFromParcel(Parcel in) {
		return readHomeItem(in);
	}
	
	@Override
	public HomeItem[] newArray(int size) {
		return newHomeItemArray(size);
	}
}
