/*
 * Carries a reply or topic entry between screens through a Parcel. writeToParcel writes only the
 * first 25 fields, from type to extra. The large block after them is never written, so a copy
 * rebuilt from a parcel cannot hold those values, and a screen that needs them must set them
 * again. CREATOR rebuilds the object and has to read the same 25 values in the same order.
 */
package com.dalmelia.homepagelistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply or topic entry as the reply lists and the home list show it: author, text, picture, counts and place.
 */
public class ItemChildNew implements Parcelable {
	public int type;
	/**
	 * This is a long, so it is written with writeLong and must be read back as a long. Reading an
	 * int at this position would shift every value after it.
	 */
	public long id;
	public int userId;
	public int commentCount;
	public int likeCount;
	public String nickname;
	public String avatarUrl;
	public String content;
	public String imageUrl;
	public int width;
	public int height;
	public String createTime;
	public String title;
	public String link;
	public String source;
	/**
	 * This field is parcelled. The state field further down is a separate value and is not
	 * written.
	 */
	public int status;
	public String address;
	public int gender;
	public int age;
	public int level;
	public String city;
	public int viewCount;
	public int shareCount;
	public String description;
	public String extra;

	// Fields the reply, detail, video and mimo screens read and write (not parcelled).
	public String avatar;
	public String bigUrl;
	public int chatFlag;
	public int chatLocked;
	public int chatMode;
	public int chatStatus;
	public String contentKey;
	public String cover;
	public int distance;
	public int errorCode;
	public String extraText;
	public int extraValue;
	public int favoriteState;
	public int flag;
	public int flowerCount;
	public String font;
	public String fontName;
	public String frameUrl;
	public String headUrl;
	public int headerFlag;
	public String headline;
	public String images;
	public int itemId;
	public int kind;
	public int labelId;
	public String labelImageUrl;
	public int labelItemId;
	public int labelPackageId;
	public String labelText;
	public int labelTopicId;
	public String labelTopicName;
	public int labelType;
	public String labelUrl;
	public String likeNames;
	public String likeUserIds;
	public int liked;
	public String location;
	public int lookSource;
	public int mediaType;
	public int nearbyCount;
	public String nick;
	public String pageId;
	public int pageMode;
	public int pageNo;
	public int picType;
	public String picUrl;
	public String pictureUrl;
	public int pid;
	public int praiseCount;
	public int praised;
	public int priority;
	public String quote;
	public int realReplyCount;
	public String replyContent;
	public int replyCount;
	public String shareContent;
	public int showType;
	public String soundUrl;
	public int sourcePid;
	public int sourceTid;
	public int sourceType;
	public int state;
	public String subtitle;
	public String text;
	public String thumb;
	public int tid;
	public long time;
	public int topicId;
	public int totalPage;
	public String uid;
	public String url;
	public String userIconUrl;
	public String userName;
	public String userNumber;
	public String videoListId;
	public int videoMode;
	public String videoUrl;
	/**
	 * Android finds this field by the name CREATOR when unparcelling, so the name must stay. It is
	 * a raw Creator, so createFromParcel hands back an Object that callers have to cast.
	 */
	public static final Parcelable.Creator CREATOR = new ItemChildNewCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order ItemChildNewCreator reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the parcel format. A new parcelled field must go in the same
		// position on both sides. A field moved from the in-memory block into this list survives a
		// parcel only once the reader is changed as well.
		dest.writeInt(type);
		dest.writeLong(id);
		dest.writeInt(userId);
		dest.writeInt(commentCount);
		dest.writeInt(likeCount);
		dest.writeString(nickname);
		dest.writeString(avatarUrl);
		dest.writeString(content);
		dest.writeString(imageUrl);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(createTime);
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(source);
		dest.writeInt(status);
		dest.writeString(address);
		dest.writeInt(gender);
		dest.writeInt(age);
		dest.writeInt(level);
		dest.writeString(city);
		dest.writeInt(viewCount);
		dest.writeInt(shareCount);
		dest.writeString(description);
		dest.writeString(extra);
	}
}

