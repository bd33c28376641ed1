/*
 * Shows the up-slide guide: onCreate hides three hint panels, then UpSlideGuidStarter runs on the
 * handler after 500 ms and can reach those panels and fadeIn. A tap on the main layout or a back
 * press closes the guide at once, with no shown-state check. Both exits store "isGguidNew" in the
 * ReplyInfoGuid preferences.
 */
package com.dalmelia.topicdetail.guid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalmelia.R;

public class ActivityUpSlideGuid extends Activity implements View.OnClickListener {

	Animation fadeIn;
	View knowView, clickView, slideView;

	Handler handler = new Handler();
	/**
	 * Built with this activity, so it can reach knowView, clickView, slideView and fadeIn.
	 */
	Runnable growRunnable = new UpSlideGuidStarter(this);

	public ActivityUpSlideGuid() {
	}

	void saveGuidFlag() {
		SharedPreferences spf = getSharedPreferences("ReplyInfoGuid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isGguidNew", true);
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
			// There is no gate here: a tap closes the guide even before the hints appear.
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
		setContentView(R.layout.replyinfo_guid_upslide);
		View root = findViewById(R.id.layout_main);
		root.setOnClickListener(this);

		fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.main_create_guid_fade_in);
		knowView = findViewById(R.id.layout_know);
		clickView = findViewById(R.id.layout_click);
		slideView = findViewById(R.id.layout_slide);
		// All three panels start invisible and still keep their layout space.
		knowView.setVisibility(View.INVISIBLE);
		clickView.setVisibility(View.INVISIBLE);
		slideView.setVisibility(View.INVISIBLE);

		// Half a second passes before the starter runs; setContentView and the lookups above must
		// come first.
		handler.postDelayed(growRunnable, 500);
	}
}
