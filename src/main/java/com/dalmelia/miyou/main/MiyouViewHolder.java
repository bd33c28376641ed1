/*
 * Plain holder of public view references for one list row, together with its position. It has no
 * behavior of its own, so the code that fills it decides which of these views are set and which
 * stay null.
 */
package com.dalmelia.miyou.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MiyouViewHolder {
    public View itemView;
    public TextView timeText;
    public int position;

    public ImageView avatarImage;
    public ImageView genderImage;

    public TextView nameText;
    public TextView subText;
    public View middleView;

    public View contentView;
    public TextView detailText;

    public View bottomView;
    public TextView countText;

    public View rightView;
    public ImageView rightIcon;
    public TextView rightText;

    public View badgeView;
    public ImageView badgeImage;

    public View footerView;
    public View divider;

    public View infoView;
    public ImageView statusImage;

    public View actionView;
    public TextView actionText;
}
