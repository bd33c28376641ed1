/*
 * Holds view references and row state for one reply row, as plain public fields with no behavior.
 * The views cover the avatar, names, times, floor, content and quoted content, praise, "more" and
 * bottom line. The ints hold view type, layout type, item id, position and background state, and
 * each starts at 0 or null.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.emojicon.EmojiconTextView;

public class ReplyDetailViews {
	public View contentRow;
	public View quoteRow;
	public View quoteBox;
	public ImageView avatar;
	public TextView nickname;
	public TextView time;
	public TextView quoteName;
	public TextView quoteTime;
	public EmojiconTextView contentText;
	public EmojiconTextView quoteText;
	public TextView quoteFloor;
	public TextView replyCount;
	public TextView praiseCount;
	public TextView praiseIcon;
	public TextView footerText;
	public View praiseRow;
	public int viewType;
	public int layoutType;
	public int itemId;
	public int position;
	public int backgroundState;
	public View rootView;
	public ImageView userIcon;
	public TextView nameText;
	public TextView louzhuText;
	public TextView floorText;
	public TextView timeText;
	public TextView locationText;
	public TextView praiseText;
	public View praiseLayout;
	public View srcLayout;
	public EmojiconTextView srcContentText;
	public TextView moreText;
	public View moreLayout;
	public ImageView bottomLine;
}
