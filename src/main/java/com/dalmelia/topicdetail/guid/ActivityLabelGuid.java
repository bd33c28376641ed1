/*
 * Shows the label guide over a dark mask, with a label image loaded from the "labelurl" extra that
 * LabelGuidLauncher passes. onCreate reads labelUrl and only then calls setupViews. setupViews
 * hands the URL to the shared image loader, hides the zero-height line and the content, and posts
 * LabelGuidStepper after 200 ms. Taps on the mask close the guide once guidShown is true, and back
 * closes it at any time. Both exits store "isLabelGuid" in the ReplyInfoGuid preferences.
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
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ActivityLabelGuid extends Activity implements View.OnClickListener {

	Animation fadeIn;
	View lineGuid;
	View contentGuid;
	ImageView labelImage;

	Handler handler = new Handler();
	int growHeight = 0;
	/**
	 * Holds this activity and shares its package-level fields.
	 */
	Runnable growRunnable = new LabelGuidStepper(this);
	String labelUrl;

	boolean guidShown = false;
	boolean destroyed = false;

	public ActivityLabelGuid() {
	}

	public void setupViews() {
		// 黑色遮罩的背景控件
		View root = findViewById(R.id.layout_main);
		labelImage = (ImageView) findViewById(R.id.img_label_guid);
		CommonUtils.getImageLoader().display(labelUrl, labelImage, null, 1, 10,null,false,false,false);
		root.setOnClickListener(this);		

		fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.main_create_guid_fade_in);
		lineGuid = findViewById(R.id.line_guid);
		ViewGroup.LayoutParams params = lineGuid.getLayoutParams();
		growHeight = 0;
		// A density-scaled zero height collapses the line before the first step.
		params.height = (int) (CommonUtils.getDensity() * growHeight);
		lineGuid.setLayoutParams(params);
		this.contentGuid = findViewById(R.id.layout_guid_content);
		lineGuid.setVisibility(View.INVISIBLE);
		contentGuid.setVisibility(View.INVISIBLE);
		// The first step comes 200 ms after setup.
		handler.postDelayed(growRunnable,200);
		
	}

	void saveGuidFlag() {
		SharedPreferences spf = getSharedPreferences("ReplyInfoGuid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isLabelGuid", true);
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveGuidFlag();
		overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_main:
			// Ignored until guidShown is set, so an early tap keeps the guide open.
			if (guidShown) {
				saveGuidFlag();
				finish();
				overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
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
		setContentView(R.layout.replyinfo_label_guid);
		// A missing extra leaves labelUrl null, and that null is what setupViews passes to the
		// loader.
		labelUrl = getIntent().getStringExtra("labelurl");
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy() for code still holding this activity.
		destroyed = true;
	}
}
