package com.dalmelia.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the user header row (item type 17) of the home lists, as HomePageListAdapter2 binds them.
 */
public class UserViewHolder {
	public TextView aboutFriendText;
	public TextView ageText;
	public LinearLayout chatLayout;
	public LinearLayout aboutFriendLayout;
	public View friendCountLayout;
	public TextView friendCountText;
	public ImageView headerImage;
	public View likeLayout;
	public ImageView aboutFriendImage;
	public TextView likeText;
	public TextView nicknameText;
	public View dalmeliaLayout;
	public TextView dalmeliaText;
	public View totalDataLayout;
}
