package com.dalmelia.miyou.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of RecentChatAdapter; type is the row id the views were built for.
 */
class RecentChatViewHolder {
	int type;
	View itemView;
	View contentView;
	TextView contentText;
	ImageView avatar;
	TextView nicknameText;
	TextView timeText;
	TextView unreadText;
	ImageView statusImage;
}
