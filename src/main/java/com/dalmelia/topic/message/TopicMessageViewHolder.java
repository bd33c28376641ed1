/*
 * Holds one message row's views so getView looks them up only once per inflated row.
 */
package com.dalmelia.topic.message;

import android.widget.ImageView;
import android.widget.TextView;

public class TopicMessageViewHolder {
	ImageView icon;
	TextView countText,suffixText;
	TextView prefixText,timeText;
	TextView extraText;
}
