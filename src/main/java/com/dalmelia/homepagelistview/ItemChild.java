/*
 * Holds a flat record of strings, ints and two doubles that can be passed in a Parcel, for example
 * inside an Intent extra. writeToParcel puts all 25 fields into the parcel in declaration order,
 * and CREATOR rebuilds the object from it, so the two sides must stay in step.
 */
package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child entry of a list item (a picture post with its author, place and link).
 */
public class ItemChild implements Parcelable {
	public String id;
	public String userId;
	public String title;
	public int width;
	public int height;
	public String nickname;
	public String content;
	public String avatarUrl;
	public int type;
	public String imageUrl;
	public String thumbUrl;
	public String link;
	public String address;
	public double latitude;
	public double longitude;
	public String city;
	public String createTime;
	public String source;
	public String tagName;
	public String extra;
	public String description;
	public String iconUrl;
	public int count;
	public String remark;
	public int state;

	/**
	 * Android finds this field by the name CREATOR when it reads an ItemChild back from a Parcel,
	 * so it must stay public, static and keep that name.
	 */
	public static final Parcelable.Creator CREATOR = new ItemChildCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order ItemChildCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order and type of each write define the parcel format. Adding, removing or moving a
		// field here needs the same change on the reading side, or every later value is read from
		// the wrong position.
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(title);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(nickname);
		dest.writeString(content);
		dest.writeString(avatarUrl);
		dest.writeInt(type);
		dest.writeString(imageUrl);
		dest.writeString(thumbUrl);
		dest.writeString(link);
		dest.writeString(address);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(city);
		dest.writeString(createTime);
		dest.writeString(source);
		dest.writeString(tagName);
		dest.writeString(extra);
		dest.writeString(description);
		dest.writeString(iconUrl);
		dest.writeInt(count);
		dest.writeString(remark);
		dest.writeInt(state);
	}
}

