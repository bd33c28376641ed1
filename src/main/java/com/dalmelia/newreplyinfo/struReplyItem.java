package com.dalmelia.newreplyinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reply (a floor) of a topic: the row model that ReplyApi fills from the server and the reply
 * screens show; handed between threads in bundles as a Parcelable (ReplyItemCreator reads it back).
 */
public class struReplyItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ReplyItemCreator();

	public int type;
	public int rid;
	public int pid;
	public long addtime;
	public int uid;
	public String nickname;
	public String avatar;
	public String content;
	public String location;
	public String image;
	public int floor;
	public int praise;
	public int praised;
	public int quoteDeleted;
	public String quoteContent;
	public int quoteFloor;
	public int quoteUid;
	public String quoteNickname;
	public int replyNum;
	public int gender;
	public int level;
	public int flowerNum;
	public int highlight;
	public int startFloor;

	public int describeContents() {
		return 0;
	}

	/** Writes the fields in the order ReplyItemCreator reads them. */
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(rid);
		p.writeInt(pid);
		p.writeLong(addtime);
		p.writeInt(uid);
		p.writeString(nickname);
		p.writeString(avatar);
		p.writeString(content);
		p.writeString(image);
		p.writeInt(floor);
		p.writeInt(praise);
		p.writeString(quoteContent);
		p.writeInt(quoteFloor);
		p.writeInt(quoteUid);
		p.writeInt(replyNum);
		p.writeInt(praised);
		p.writeInt(gender);
		p.writeInt(level);
		p.writeInt(flowerNum);
		p.writeString(quoteNickname);
	}
}
