/*
 * Holder for the Context and views of one mimo row: text, image and layout views, two
 * PraiseCommentWidget instances and three plain views. Every reference starts as null and, apart
 * from the public index, is package-private, so only classes in this package can set them.
 */
package com.dalmelia.mimo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.channel.PraiseCommentWidget;
import com.dalmelia.weimicreate.StrokeText;

public class MimoItemViewHolder {
	public int index;
	StrokeText strokeText = null;
	ImageView avatarView = null;
	ImageView skinView = null;
	ImageView dollView = null;
	ImageView thumbView = null;
	TextView nameText = null;
	TextView contentText = null;
	RelativeLayout contentLayout = null;
	TextView timeText = null;
	ImageView praiseIconView = null;
	TextView repliesText = null;
	ImageView replyIconView = null;
	Context context = null;
	PraiseCommentWidget praiseWidget = null;
	PraiseCommentWidget commentWidget = null;
	View topView = null;
	View bottomView = null;
	View divider = null;
}
