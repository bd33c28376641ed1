package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;

public class ListItemHomePageNotFriend extends RelativeLayout{
	private final int messageId = 10002;

	public ListItemHomePageNotFriend(Context context) {
		super(context);
		buildViews(context);
	}

	public ListItemHomePageNotFriend(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}
	
	public void buildViews(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int fullWidth = metrics.widthPixels;
		float density = metrics.density;
		// With 1280 px at density 2, the container is 880 px tall and the text block is centred
		// within it.
		int containerHeight = metrics.heightPixels - (int)(200 * density);
		
		RelativeLayout container = new RelativeLayout(context); 
		
		RelativeLayout layout = new RelativeLayout(context); 
		
		TextView messageText = new TextView(context);
		messageText.setText("对方还不是您的好友。");
		messageText.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams messageTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageText.setSingleLine();
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		messageText.setTextColor(getResources().getColor(R.color.text_not_friend_color));
		messageText.setId(messageId);
		layout.addView(messageText, messageTextParams);
		
		TextView subMessage = new TextView(context);
		subMessage.setText("添加为好友后，即可查看Ta的密友圈");
		subMessage.setBackgroundColor(getResources().getColor(R.color.transparent));
		RelativeLayout.LayoutParams subMessageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subMessageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The second line is placed below the first through messageId, which must be set on
		// messageText.
		subMessageParams.addRule(RelativeLayout.BELOW, messageId);
		subMessageParams.setMargins(0, (int)(10 * density), 0, 0);
		subMessage.setSingleLine();
		subMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		subMessage.setTextColor(getResources().getColor(R.color.text_not_friend_color));
		layout.addView(subMessage, subMessageParams);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the text block both ways inside the fixed-height container.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(layout, layoutParams);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, containerHeight);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		this.addView(container, containerParams);
	}
}
