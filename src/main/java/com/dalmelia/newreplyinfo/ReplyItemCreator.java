/*
 * Rebuilds a struReplyItem from a Parcel by reading its fields in a fixed order. It also supplies
 * typed arrays, and the raw Parcelable.Creator methods simply delegate to these two.
 */
package com.dalmelia.newreplyinfo;

import android.os.Parcel;
import android.os.Parcelable;

class ReplyItemCreator implements Parcelable.Creator {
	/**
	 * Reads must follow the exact order and types in which the item was written; one mismatch
	 * shifts every later field.
	 */
	public struReplyItem createItem(Parcel p) {
		struReplyItem item = new struReplyItem();
		item.rid = p.readInt();
		item.pid = p.readInt();
		item.addtime = p.readLong();
		item.uid = p.readInt();
		item.nickname = p.readString();
		item.avatar = p.readString();
		item.content = p.readString();
		item.image = p.readString();
		item.floor = p.readInt();
		item.praise = p.readInt();
		item.quoteContent = p.readString();
		item.quoteFloor = p.readInt();
		item.quoteUid = p.readInt();
		item.replyNum = p.readInt();
		item.praised = p.readInt();
		item.gender = p.readInt();
		item.level = p.readInt();
		item.flowerNum = p.readInt();
		item.quoteNickname = p.readString();

		return item;
	}

	public struReplyItem[] newItemArray(int size) {
		return new struReplyItem[size];
	}

	public Object createFromParcel(Parcel source) {
		return this.createItem(source);
	}

	public Object[] newArray(int size) {
		return this.newItemArray(size);
	}
}
