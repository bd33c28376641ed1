/*
 * Shows the user-center guide on top of an empty layout whose root, container, closes the guide on
 * any tap. setupViews inflates the guide layout and pins it to the top so its bottom edge sits at
 * the scaled image height. It fills the name, time and avatar from intent extras, collapses the
 * line, and posts UserCenterGuidStepper after 20 ms. A back press or a tap stores
 * "isGguidUserCenter" in the ReplyInfoGuid preferences and finishes.
 */
package com.dalmelia.topicdetail.guid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

public class ActivityUserCenterGuid extends Activity implements View.OnClickListener {

	Animation fadeIn;
	View lineGuid;
	View contentGuid;
	RelativeLayout container;

	Handler handler = new Handler();
	int growHeight = 0;
	final int firstCode = 1538;
	final int secondCode = 1540;
	final int thirdCode = 1541;
	final int fourthCode = 1542;
	/**
	 * Holds this activity and reaches its package-level fields.
	 */
	Runnable growRunnable = new UserCenterGuidStepper(this);

	public ActivityUserCenterGuid() {
	}

	public void setupViews() {
	    // Inflated without a parent, so the layout params are supplied when it is added to
	    // container.
	    View layout = LayoutInflater.from(this).inflate(R.layout.replyinfo_guid_usercenter, null);
		if (layout == null) {
			return;
		}
		// Scales the base image height to the screen width; widthPixels is cast to float so the
		// ratio keeps its fraction. For example, a screen 1080 px wide with a base of 720 wide and
		// 960 high gives 1440.0.
		float top = (float) getResources().getDisplayMetrics().widthPixels / DalmeliaConstants.imageBaseWidth
				* DalmeliaConstants.imageBaseHeight;
		int d = (int) top;
		int height = (int) getResources().getDimension(R.dimen.replyinfo_guid_center_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// A top margin of d minus height puts the guide's bottom edge at d. Continuing the
		// example, a height of 200 px gives a margin of 1240 px; a height greater than d gives a
		// negative margin.
		params.setMargins(0, d - height, 0, 0);
		container.addView(layout, params);

		String userName = getIntent().getStringExtra("username");
		String time = getIntent().getStringExtra("time");
		String iconURL = getIntent().getStringExtra("iconurl");
		TextView username = (TextView) layout
				.findViewById(R.id.left_username);
		TextView ttime = (TextView) layout.findViewById(R.id.left_time);
		ImageView usernameImage = (ImageView) layout.findViewById(R.id.left_username_img);
		// The name and time are both set only when the time extra is present.
		if(time != null){
		username.setText(userName);
		ttime.setText(time);
		}
		if(iconURL != null){
			// The avatar is replaced only when the loader returns a bitmap; otherwise the layout's
			// image stays.
			Bitmap photomap = CommonUtils.getImageLoader().getStyledBitmap(iconURL, 3);
			if (photomap != null) {
				usernameImage.setImageBitmap(photomap);	
			}
						
		}
		fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.main_create_guid_fade_in);
		lineGuid = layout.findViewById(R.id.line_guid);
		ViewGroup.LayoutParams params2 = lineGuid.getLayoutParams();
		growHeight = 0;
		// Zero height at start, scaled by density.
		params2.height = (int) (CommonUtils.getDensity() * growHeight);
		lineGuid.setLayoutParams(params2);
		this.contentGuid = layout.findViewById(R.id.layout_guid_content);
		handler.postDelayed(growRunnable, 20);
	}

	void saveGuidFlag() {
		SharedPreferences spf = getSharedPreferences("ReplyInfoGuid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isGguidUserCenter", true);
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveGuidFlag();
		overridePendingTransition(R.anim.replyinfo_guid_fade_in,
				R.anim.replyinfo_guid_fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_main:
			// Any tap on container closes the guide; there is no shown-state check.
			saveGuidFlag();
			finish();
			overridePendingTransition(R.anim.replyinfo_guid_fade_in,
					R.anim.replyinfo_guid_fade_out);
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置activity的view
		setContentView(R.layout.activity_emty);
		// Must be assigned before setupViews, which adds the inflated guide into it.
		container = (RelativeLayout) findViewById(R.id.layout_main);
		container.setOnClickListener(this);
		setupViews();
	}
}
