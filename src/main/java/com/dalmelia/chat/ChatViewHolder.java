/*
 * Plain holder for one chat row's views and an int state, with package-private fields for code in
 * this package to fill and read.
 */
package com.dalmelia.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelia.emojicon.EmojiconTextView;

class ChatViewHolder {
	int state;
	ImageView bubbleView;
	ImageView avatarView;
	ImageView failIcon;
	TextView nameView;
	TextView timeView;
	ProgressBar progressBar;
	EmojiconTextView emojiView;
	ChatImageView pictureView;
	ImageView sendStatusView;
	ImageView retryIcon;
}
