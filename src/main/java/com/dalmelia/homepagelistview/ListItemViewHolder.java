package com.dalmelia.homepagelistview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.user.UserViewHolder;
import com.dalmelia.weimicreate.StrokeText;

/**
 * Caches the views of one list row. The row carries a first and a second item, each with the same
 * set of views. itemType and position identify the row.
 */
public class ListItemViewHolder {
    public int itemType;
    public int position;
    public ListItemReplyInfoLouzhu replyInfoLouzhu;
    public View firstItemView;
    public ImageView firstImageView;
    public TextView firstTitleView;
    public TextView firstContentView;
    public TextView firstTimeView;
    public TextView firstInfoView;
    public TextView firstPraiseCountView;
    public TextView firstReplyCountView;
    public View firstPraiseButton;
    public View firstReplyButton;
    public View firstMoreButton;
    public StrokeText firstStrokeText;
    public TextView firstLabelView;
    public View firstLabelLayout;
    public View firstActionLayout;
    public View firstDivider;
    public TextView firstNameView;
    public View firstUserLayout;
    public TextView firstAgeView;
    public TextView firstDistanceView;
    public StrokeText firstNameStrokeText;
    // The second item's views mirror the first item's.
    public View secondItemView;
    public ImageView secondImageView;
    public TextView secondTitleView;
    public TextView secondContentView;
    public TextView secondTimeView;
    public TextView secondInfoView;
    public TextView secondPraiseCountView;
    public TextView secondReplyCountView;
    public View secondPraiseButton;
    public View secondReplyButton;
    public View secondMoreButton;
    public StrokeText secondStrokeText;
    public TextView secondLabelView;
    public View secondLabelLayout;
    public View secondActionLayout;
    public View secondDivider;
    public TextView secondNameView;
    public View secondUserLayout;
    public TextView secondAgeView;
    public TextView secondDistanceView;
    public StrokeText secondNameStrokeText;
    /**
     * userInfo starts null, so check it before use.
     */
    public UserViewHolder userInfo = null;
}
