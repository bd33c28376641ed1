/*
 * Carries a styled card entry through a Parcel. writeToParcel writes all 49 fields in declaration
 * order, and CREATOR reads them back. No field is left out, so a copy rebuilt from a parcel holds
 * the same values as the original. Every field travels each time, whether a screen uses it or not.
 */
package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A styled entry (label, place or video card) with its pictures, place and extra texts.
 */
public class ItemStyleNew implements Parcelable {
	public int id;
	public String title;
	public String subtitle;
	public String iconUrl;
	public int isPublic;
	public int count;
	public String link;
	public String text;
	public String imageUrl;
	public int kind;
	public String name;
	public String nickname;
	public String avatarUrl;
	public String address;
	/**
	 * The coordinates are written as 8-byte doubles, as are scoreX and scoreY. They must be read
	 * with readDouble at the same positions.
	 */
	public double latitude;
	public double longitude;
	public String cityName;
	public String province;
	public String district;
	public String street;
	public String phone;
	public String website;
	public String description;
	public int width;
	public int height;
	public String coverUrl;
	public String videoUrl;
	public int duration;
	public int level;
	public String tag;
	public String extra;
	public String footer;
	public String hint;
	public int status;
	public String label;
	public String note;
	public String color;
	public String style;
	public double scoreX;
	public double scoreY;
	public String thumb;
	public String large;
	public String medium;
	public String small;
	public String extra2;
	public String extra3;
	public String extra4;
	public int sort;
	public int rank;

	/**
	 * Android looks this field up by name to rebuild an ItemStyleNew from a Parcel, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new ItemStyleNewCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order ItemStyleNewCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The position and type of each write define the format. Ints, strings and doubles take
		// different space, so reading one as another, or skipping one, misreads every later field.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(iconUrl);
		dest.writeInt(isPublic);
		dest.writeInt(count);
		dest.writeString(link);
		dest.writeString(text);
		dest.writeString(imageUrl);
		dest.writeInt(kind);
		dest.writeString(name);
		dest.writeString(nickname);
		dest.writeString(avatarUrl);
		dest.writeString(address);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(cityName);
		dest.writeString(province);
		dest.writeString(district);
		dest.writeString(street);
		dest.writeString(phone);
		dest.writeString(website);
		dest.writeString(description);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(coverUrl);
		dest.writeString(videoUrl);
		dest.writeInt(duration);
		dest.writeInt(level);
		dest.writeString(tag);
		dest.writeString(extra);
		dest.writeString(footer);
		dest.writeString(hint);
		dest.writeInt(status);
		dest.writeString(label);
		dest.writeString(note);
		dest.writeString(color);
		dest.writeString(style);
		dest.writeDouble(scoreX);
		dest.writeDouble(scoreY);
		dest.writeString(thumb);
		dest.writeString(large);
		dest.writeString(medium);
		dest.writeString(small);
		dest.writeString(extra2);
		dest.writeString(extra3);
		dest.writeString(extra4);
		dest.writeInt(sort);
		dest.writeInt(rank);
	}
}

