/*
 * Holds an image URL, title and summary for one item, together with the activity that created it.
 */
package com.dalmelia.miliao;

public class ItemData {

    public String imageUrl;
    public String summary;
    public String title;
    final com.dalmelia.miliao.MyMiLiaoActivity activity;

    public ItemData(MyMiLiaoActivity myMiLiaoActivity) {
        super();
        activity = myMiLiaoActivity;
    }
}
