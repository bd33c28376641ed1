/*
 * Privacy settings screen with two toggles and a link to the blacklist. The mijing toggle uses
 * UserApi.hasFlower to set its starting image and to choose its target state. An offline tap only
 * repaints it, and an online tap shows a progress label and hands off to a PrivacyToggleRunnable
 * after 300 ms. The misuo toggle reads ProfileSettings.isMilock. It uses one LockScreen, created
 * on first tap and drawn into layout_main, either to confirm closing or to hide the lock.
 * onBackPressed first dismisses that lock view if it is showing.
 */
package com.dalmelia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.api.LockScreen;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.blacklist.BlacklistActivity;
import com.dalmelia.loadimage.MyApplication;

/**
 * 设置界面隐私设置
 * 
 */
public class ActivityPrivacy extends ActivitySlideClose implements
		View.OnClickListener {
	TextView mijingSwitch;
	TextView mijingLoading;
	UserApi userSettings;
	RelativeLayout mainLayout;
	boolean destroyed = false;

	/**
	 * Created lazily and then reused, so repeated taps share one lock view and its showing state.
	 */
	LockScreen lockManager = null;

	/**
	 * loading swaps the switch for the progress label. becomeOpen only picks the label text,
	 * "开启中..." when turning on and "关闭中..." when turning off, and the text is set even when hiding
	 * the label.
	 */
	public void setMijingState(boolean loading, boolean becomeOpen) {
		mijingLoading.setText(becomeOpen ? "开启中..." : "关闭中...");
		if (loading) {
			mijingSwitch.setVisibility(View.GONE);
			mijingLoading.setVisibility(View.VISIBLE);
		} else {
			mijingLoading.setVisibility(View.GONE);
			mijingSwitch.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back dismisses a visible lock view first, and only a second press leaves the screen.
		if (lockManager != null && lockManager.isShowing()) {
			lockManager.hideLockView();
		} else {
			super.onBackPressed();
			this.overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			finish();
			this.overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			break;
		case R.id.check_misuo:
			if (lockManager == null) {
				lockManager = new LockScreen(this);
				lockManager.setContainer(mainLayout);
			}
			ProfileSettings profile = new ProfileSettings(this);
			if (profile.isMilock()) {
				this.lockManager.showCloseConfirm();
			} else {
				lockManager.hideLock();
			}
			break;
		case R.id.check_mijing:
			UserApi userApi = new UserApi(this);
			if (!CommonUtils.isActiveNetworkAvailable(MyApplication.getInstance())) {
				Toast.makeText(MyApplication.getInstance(),
						"网络不给力!", Toast.LENGTH_SHORT).show();
				// Restores the image from the stored state, because the tap changes nothing while
				// offline.
				if (userApi.hasFlower()) {
					mijingSwitch.setBackgroundResource(R.drawable.toggle_on);
				} else {
					mijingSwitch.setBackgroundResource(R.drawable.toggle_off);
				}
				return;
			}
			// The target state is the opposite of the current one, for example hasFlower true
			// gives the "closing" label.
			setMijingState(true, !userApi.hasFlower());
			new Handler().postDelayed(new PrivacyToggleRunnable(this), 300);
			break;
		case R.id.layout_blacklist:
			Intent intent = new Intent(this, BlacklistActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.userinfo_right_in,
					R.anim.userinfo_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		Button btn = (Button) findViewById(R.id.btn_back);
		View backLayout = findViewById(R.id.layout_back);
		btn.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		userSettings = new UserApi(this);
		mijingSwitch = (TextView) findViewById(R.id.check_mijing);
		mijingLoading = (TextView) findViewById(R.id.mijing_loading);
		// Initial toggle images come from stored state, not from the layout.
		if (userSettings.hasFlower()) {
			mijingSwitch.setBackgroundResource(R.drawable.toggle_on);
		} else {
			mijingSwitch.setBackgroundResource(R.drawable.toggle_off);
		}
		mijingSwitch.setOnClickListener(this);
		TextView misuoCheck = (TextView) findViewById(R.id.check_misuo);
		ProfileSettings profile = new ProfileSettings(this);
		if (profile.isMilock()) {
			misuoCheck.setBackgroundResource(R.drawable.toggle_on);
		} else {
			misuoCheck.setBackgroundResource(R.drawable.toggle_off);
		}
		misuoCheck.setOnClickListener(this);
		RelativeLayout layoutBlackList = (RelativeLayout) findViewById(R.id.layout_blacklist);
		layoutBlackList.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Set before teardown and package-visible, so code running later can detect the closed
		// screen.
		destroyed = true;
		super.onDestroy();
	}
}
