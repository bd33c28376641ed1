/*
 * Settings screen: onCreate loads each switch from ProfileSettings and gives it its own change
 * listener, and two layout rows get OpenModifyPassListener and OpenBindListener. The bind label is
 * set in onCreate only when bound, then set both ways in onResume, so it updates after returning
 * from binding. Leaving with the back key starts a LoadingTask with SettingsSaveCallback before
 * finishing.
 */
package com.dalmelia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.LoadingTask;

public class SettingActivity extends ActivitySlideClose {
	boolean bound = false;
	Activity activity;
	private RelativeLayout wifiLayout;
	private RelativeLayout bellLayout;
	UserApi account;
	String userId;

	ProfileSettings settings;
	
	public void onSettingChanged(boolean switchType, boolean status) {
	}

	@Override
	public void onBackPressed() {
		
		// The save task is started before super finishes the activity and is not waited for.
		LoadingTask task = new LoadingTask(this);
		task.start(new SettingsSaveCallback(this));
		
		super.onBackPressed();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.setting);
		activity = this;
		UserApi userApi = new UserApi(this);
		bound = userApi.isBound();
		userId = userApi.getUserNumber();

		Button button = (Button) findViewById(R.id.btn_back);
		button.setOnClickListener(new SettingBackListener(this));

		// The back button and the back row use different listeners; only the back key path here
		// starts the save task.
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.layout_back);
		layout1.setOnClickListener(new CloseActivityListener(this));
		
		settings = new ProfileSettings(this);

		// Each checkbox is checked before its listener is attached, so loading the saved value
		// does not fire the listener.
		CheckBox checkBox0 = (CheckBox) this.findViewById(R.id.check_nearby);
		checkBox0.setChecked(settings.isNearbyNotice());
		OnCheckedChangeListener listener0 = new NearPushSwitchListener(this);
		checkBox0.setOnCheckedChangeListener(listener0);

		CheckBox checkBox1 = (CheckBox) this.findViewById(R.id.check_voice_headphone);
		checkBox1.setChecked(settings.isHeadphoneMode());
		OnCheckedChangeListener listener1 = new SettingSwitchListener(this);
		checkBox1.setOnCheckedChangeListener(listener1);

		CheckBox checkBox2 = (CheckBox) this.findViewById(R.id.check_pop);
		checkBox2.setChecked(settings.isPopNotice());
		OnCheckedChangeListener listener2 = new HotPushSwitchListener(this);
		checkBox2.setOnCheckedChangeListener(listener2);

		CheckBox checkBox = (CheckBox) this.findViewById(R.id.check_3g);
		checkBox.setChecked(settings.isTextmodeIn3g());
		OnCheckedChangeListener listener = new NoPicSwitchListener(this);
		checkBox.setOnCheckedChangeListener(listener);

		CheckBox checkBox01 = (CheckBox) this.findViewById(R.id.check_bell);
		checkBox01.setChecked(settings.isBell());
		OnCheckedChangeListener listener01 = new SettingBooleanSwitchListener(
				this);
		checkBox01.setOnCheckedChangeListener(listener01);

		CheckBox checkBox02 = (CheckBox) this.findViewById(R.id.check_vibrate);
		checkBox02.setChecked(settings.isVibrate());
		OnCheckedChangeListener listener02 = new SettingEnableSwitchListener(
				this);
		checkBox02.setOnCheckedChangeListener(listener02);

		CheckBox checkBox03 = (CheckBox) this.findViewById(R.id.check_reply);
		checkBox03.setChecked(settings.isReplyNotice());
		OnCheckedChangeListener listener03 = new SettingFlagSwitchListener(
				this);
		checkBox03.setOnCheckedChangeListener(listener03);

		CheckBox checkBox04 = (CheckBox) this.findViewById(R.id.check_praise);
		checkBox04.setChecked(settings.isPraiseNotice());
		OnCheckedChangeListener listener04 = new SettingCheckListener(this);
		checkBox04.setOnCheckedChangeListener(listener04);

		account = new UserApi(activity);

		// 绑定
		TextView bindBtn = (TextView) findViewById(R.id.bind_textview_info);

		if (bound) {
			bindBtn.setText("已绑定");
		}

		wifiLayout = (RelativeLayout) findViewById(R.id.layout_set7);
		bellLayout = (RelativeLayout) findViewById(R.id.layout_set8);

		wifiLayout.setOnClickListener(new OpenModifyPassListener(this));
		bellLayout.setOnClickListener(new OpenBindListener(this));

		// WiFi自动播放
		CheckBox wifiPlayCheck = (CheckBox) this.findViewById(R.id.check_wifi_play);
		wifiPlayCheck.setChecked(settings.isWifiPlay());

		OnCheckedChangeListener wifiPlayListener = new WifiAutoPlaySwitchListener(
				this);

		wifiPlayCheck.setOnCheckedChangeListener(wifiPlayListener);
		// Sets the enter transition for this screen.
		this.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding is read again on every resume, so the label shows either text.
		TextView login = (TextView) findViewById(R.id.bind_textview_info);
		bound = (new UserApi(this)).isBound();
		if (bound == true) {
			login.setText("已绑定");
		} else {
			login.setText("立即绑定");
		}

	}
}
