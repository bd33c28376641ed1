/*
 * Shows the location guide over a dark mask and writes the "location" extra into the title text.
 * Setup sets the line to zero height but leaves the visibility of the line and the content as the
 * layout defines it. It then posts LocationGuidStepper on the shared handler after 100 ms. Taps on
 * the mask close the guide once guidShown is true, and back closes it at any time. Both exits
 * store "isGguidLocation" in the ReplyInfoGuid preferences.
 */
package com.dalmelia.topicdetail.guid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ActivityLocationGuid extends Activity implements View.OnClickListener {

	Animation fadeIn;
	View lineGuid;
	View contentGuid;

	Handler handler = new Handler();
	int growHeight = 0;
	/**
	 * Built with this activity, so it can reach the fields declared here.
	 */
	Runnable growRunnable = new LocationGuidStepper(this);

	boolean guidShown = false;
	boolean destroyed = false;

	public ActivityLocationGuid() {
	}

	public void setupViews() {
		// 黑色遮罩的背景控件
		View root = findViewById(R.id.layout_main);
		root.setOnClickListener(this);
		String address = getIntent().getStringExtra("location");
		TextView lable = (TextView) findViewById(R.id.title_centertext);
		// Skipped when the extra is missing or the layout has no title view; a space is appended
		// to the address.
		if (address != null && lable != null) {
			lable.setText(address + " ");
		}
		fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.main_create_guid_fade_in);
		lineGuid = findViewById(R.id.line_guid);
		ViewGroup.LayoutParams params = lineGuid.getLayoutParams();
		growHeight = 0;
		// A growHeight of 0 scaled by density starts the line collapsed.
		params.height = (int) (CommonUtils.getDensity() * growHeight);
		lineGuid.setLayoutParams(params);
		this.contentGuid = findViewById(R.id.layout_guid_content);
		// The first step comes 100 ms after setup.
		handler.postDelayed(growRunnable, 100);
	}

	void saveGuidFlag() {
		SharedPreferences spf = getSharedPreferences("ReplyInfoGuid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isGguidLocation", true);
		// commit() writes synchronously on the calling thread.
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
			// Taps count only after guidShown is set; earlier ones leave the guide open.
			if (guidShown) {
				saveGuidFlag();
				finish();
				overridePendingTransition(R.anim.replyinfo_guid_fade_in,
						R.anim.replyinfo_guid_fade_out);
			}
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置activity的view
		setContentView(R.layout.replyinfo_guid_location);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy() so that code holding this activity can see it is gone.
		destroyed = true;
	}
}
