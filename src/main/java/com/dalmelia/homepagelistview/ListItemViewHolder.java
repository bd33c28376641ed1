/*
 * Plain holder of the views and int fields that describe one list row, filled by whichever adapter
 * binds the row. It has several groups. Two parallel groups are prefixed first and second. A
 * larger group is named by role. Main and sub groups each carry praise and reply controls. Which
 * fields are set depends on the row layout; the rest stay null.
 */
package com.dalmelia.homepagelistview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.user.UserViewHolder;
import com.dalmelia.weimicreate.StrokeText;

public class ListItemViewHolder {
    /**
     * Kind and position of the row for the first/second layout; these are separate fields from
     * itemPosition, type and viewType further down, so a binder must read the same fields it
     * wrote.
     */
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
    /**
     * StrokeText fields here and below hold the row's text widgets of that custom type from the
     * weimicreate package.
     */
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
    // The views the list adapters and the item layouts bind, by role.
    public int itemPosition;
    public int type;
    public int viewType;
    public View rootView;
    public ImageView avatarView;
    public TextView contentView;
    public TextView nicknameView;
    public TextView tagView;
    public TextView countView;
    public TextView extraView;
    public TextView sourceView;
    public TextView levelView;
    public RelativeLayout imageContainer;
    public RelativeLayout videoContainer;
    public StrokeText upvoteText;
    public View menuView;
    public TextView hintView;
    public View expandView;
    public View separator;
    public TextView pointsView;
    public TextView lastReplyView;
    public StrokeText countdownText;
    public View playButton;
    public ImageView coverView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView floorView;
    public RelativeLayout replyContainer;
    public RelativeLayout divider;
    public StrokeText ratingText;
    public RelativeLayout bottomBar;
    public TextView shareLabel;
    public LinearLayout shareButton;
    public RelativeLayout moreButton;
    public TextView authorView;
    public TextView playIcon;
    public StrokeText scoreText;
    public TextView videoIcon;
    public RelativeLayout actionsContainer;
    public View headerView;
    public RelativeLayout footerView;
    public RelativeLayout badgeContainer;
    public TextView peopleNum;
    /**
     * The main group and the sub group mirror each other: container, image, text, tip, owner mark,
     * praise button, icon and count, reply button and count, and time.
     */
    public View mainView;
    public ImageView mainImage;
    public StrokeText mainTextView;
    public View mainTipView;
    public View mainOwnerMark;
    public View mainPraiseButton;
    public View mainPraiseIcon;
    public TextView mainPraiseText;
    public View mainReplyButton;
    public TextView mainReplyText;
    public TextView mainTimeText;
    public View subView;
    public ImageView subImage;
    public StrokeText subTextView;
    public View subTipView;
    public View subOwnerMark;
    public View subPraiseButton;
    public View subPraiseIcon;
    public TextView subPraiseText;
    public View subReplyButton;
    public TextView subReplyText;
    public TextView subTimeText;
    /**
     * Initialised to null explicitly, the same default every other reference field here already
     * gets, so a binder must check it before use.
     */
    public UserViewHolder userInfo = null;
}
