/*
 * Shows a full-screen guide over a dark mask. The line view starts hidden at zero height, and
 * LineGrowRunnable grows it on the shared handler; then the content panel fades in and guidShown
 * is set. Taps on the mask close the guide only after guidShown is set, while back closes it at
 * any time. Both exits store "isGguidaddfriend" in the ReplyInfoGuid preferences and turn the
 * badge off through CommonUtils.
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

import com.dalmelia.CommonUtils;
import com.dalmelia.R;

public class ActivityChatAddFriendGuid extends Activity implements
		View.OnClickListener {

	Animation fadeIn;
	View lineGuid;
	View contentGuid;

	Handler handler = new Handler();
	int growHeight = 0;
	/**
	 * Reads and writes growHeight, guidShown and the views here on each step, so these fields are
	 * shared with it.
	 */
	Runnable growRunnable = new LineGrowRunnable(this);

	boolean guidShown = false;
	boolean destroyed = false;

	public ActivityChatAddFriendGuid() {
	}

	public void setupViews() {
		// 黑色遮罩的背景控件
		View root = findViewById(R.id.layout_main);
		root.setOnClickListener(this);

		fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.main_create_guid_fade_in);
		lineGuid = findViewById(R.id.line_guid);
		ViewGroup.LayoutParams params = lineGuid.getLayoutParams();
		growHeight = 0;
		// The height is growHeight in dp times density; a growHeight of 0 collapses the line
		// before the first step.
		params.height = (int) (CommonUtils.getDensity() * growHeight);
		lineGuid.setLayoutParams(params);
		this.contentGuid = findViewById(R.id.layout_guid_content);
		lineGuid.setVisibility(View.INVISIBLE);
		contentGuid.setVisibility(View.INVISIBLE);
		// First step after 100 ms; the views above must already be found, so this runs after
		// setContentView.
		handler.postDelayed(growRunnable, 100);
	}

	void saveGuidFlag() {
		CommonUtils.setShowMiyouBadge(false);
		SharedPreferences spf = getSharedPreferences("ReplyInfoGuid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isGguidaddfriend", true);
		// commit() writes to storage synchronously on the calling thread.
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
			// Taps while the line is still growing are ignored.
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
		setContentView(R.layout.replyinfo_guid_chataddfriend);
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets LineGrowRunnable stop at its next run if it is still queued.
		destroyed = true;
	}
}
