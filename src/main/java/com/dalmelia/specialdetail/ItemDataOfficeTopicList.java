package com.dalmelia.specialdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 官方推荐列表的实体类数据
 */
public class ItemDataOfficeTopicList implements Parcelable {

    public static final Creator<ItemDataOfficeTopicList> CREATOR = new ItemDataOfficeTopicListCreator();

    /**
     * <p>
     * 单参数构造函数,构造无参数的空列表Item一般用于表示Loading,Error,Empty三状态的Item的使用
     *
     * @param i_Status 此专题的类型
     */
    public ItemDataOfficeTopicList(int i_Status) {
        type = i_Status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ItemDataOfficeTopicList [mType=" + type + ", mTid=" + tid + ", mNumber=" + number + ", mTitle="
                + title + ", mContent=" + content + ", mImageSrc=" + imageSrc + "]";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(tid);
        parcel.writeInt(number);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(imageSrc);
    }

    public ItemDataOfficeTopicList() {
    }

    /**
     * 回复类型
     * Literal for Type of the fields: mInformType for inform type of system operation, such as loading,error,empty;
     * and mReplyType for the loaded reply
     */
    public int type;

    /**
     * tid for office topic
     */
    public int tid;

    /**
     * number for office topic
     */
    public int number;

    /**
     * title for office topic
     */
    public String title;

    /**
     * content for office topic
     */
    public String content;

    /**
     * image source for image url
     */
    public String imageSrc;

}
