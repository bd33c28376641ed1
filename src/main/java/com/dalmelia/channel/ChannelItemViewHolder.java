/*
 * Plain container for the views of one channel list row, so they can be reached without searching
 * the view tree. ChannelListItemLayout.fillHolder sets most fields; type, spotView, shadowView and
 * bottomView are not set by it.
 */
package com.dalmelia.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelia.weimicreate.StrokeText;

public class ChannelItemViewHolder {
	StrokeText coverText = null;
	TextView titleView = null;
	TextView subtitleView = null;
	TextView commentCountView = null;
	TextView praiseCountView = null;
	ImageView iconView = null;
	ImageView commentIconView = null;
	ImageView praiseIconView = null;
	ImageView coverImage = null;
	ImageView maskImage = null;
	PraiseCommentWidget commentWidget = null;
	PraiseCommentWidget praiseWidget = null;
	StrokeText labelText = null;
	LinearLayout labelLayout = null;
	View spotView = null;
	View shadowView = null;
	View bottomView = null;
	
	public ChannelItemViewHolder(){
		super();
	}
	
	int type;
}
