/*
 * Holds view references for one reply item: avatar, nickname, badge, stroked floor text, time,
 * praise count, flower icon, send-progress circle, divider and optional extra views. It has no
 * behavior, and every field starts null.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.weimicreate.StrokeText;

public class ReplyItemViews {
	public View contentRoot;
	public View actionBar;
	public View headerView;
	public ImageView avatarImage;
	public TextView nickName;
	public ImageView badgeImage;
	public StrokeText floorText;
	public TextView timeText;
	public View praiseView;
	public TextView praiseCount;
	public View moreView;
	public View bottomView;
	public View footerView;
	public View extraView = null;
	public ImageView flowerIcon;
	public ImageView extraIcon = null;
	public CircleProgress sendProgress;
	public View divider;
}
