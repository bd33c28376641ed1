package com.dalmelia.itemcopy;

import android.os.Parcel;
import android.os.Parcelable;
import com.dalmelia.user.UserInfo;

/**
 * One row of the home lists: a topic in the first half and, for two-column rows, a second topic in the second half, with its author.
 */
public class HomeItem implements Parcelable {
	public int category;
	public String text;
	public long time;
	public int replyCount;
	public int likeCount;
	public int id;
	public int pageIndex;
	public String token;
	public String userName;
	public int showType;
	public int pageSize;
	public String deviceId;
	public int praised;
	public String secondText;
	public long secondTime;
	public int secondReplyCount;
	public int secondLikeCount;
	public int secondId;
	public int secondPageIndex;
	public String secondToken;
	public String secondUserName;
	public int secondShowType;
	public int secondPageSize;
	public String secondDeviceId;
	public int secondPraised;
	public UserInfo user;
	// Fields the lists, detail and profile screens read and write (not parcelled).
	public int firstPid;
	public int firstType;
	public int flag;
	public int itemType;
	public int originFlag;
	public int secondPid;
	public int secondType;
	public int span;
	public int type;
	public int userId;
	public String extra;
	public String icon;
	public String nickname;
	public String rightExtra;
	public static final Parcelable.Creator<HomeItem> CREATOR = new HomeItemCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order HomeItemCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(category);
		dest.writeString(text);
		dest.writeLong(time);
		dest.writeInt(replyCount);
		dest.writeInt(likeCount);
		dest.writeInt(id);
		dest.writeInt(pageIndex);
		dest.writeString(token);
		dest.writeString(userName);
		dest.writeInt(showType);
		dest.writeInt(pageSize);
		dest.writeString(deviceId);
		dest.writeInt(praised);
		dest.writeString(secondText);
		dest.writeLong(secondTime);
		dest.writeInt(secondReplyCount);
		dest.writeInt(secondLikeCount);
		dest.writeInt(secondId);
		dest.writeInt(secondPageIndex);
		dest.writeString(secondToken);
		dest.writeString(secondUserName);
		dest.writeInt(secondShowType);
		dest.writeInt(secondPageSize);
		dest.writeString(secondDeviceId);
		dest.writeInt(secondPraised);
		dest.writeSerializable(user);
	}
}

