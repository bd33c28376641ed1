package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A special (official) topic entry: title, description, picture and link.
 */
public class ItemSepcial implements Parcelable {
	public String title;
	public String description;
	public String imageUrl;
	public String link;
	public int type;
	public int id;

	// Fields the special detail screens and the home list read and write (index not parcelled).
	public String content;
	public int index;
	public String name;
	public int replyId;
	public int tid;
	public int topicId;
	public String url;
	public static final Parcelable.Creator CREATOR = new ItemSepcialCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order ItemSepcialCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(imageUrl);
		dest.writeString(link);
		dest.writeInt(type);
		dest.writeInt(id);
		dest.writeInt(tid);
		dest.writeInt(topicId);
		dest.writeInt(replyId);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeString(name);
	}
}

