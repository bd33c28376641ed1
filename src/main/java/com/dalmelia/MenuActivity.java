/*
 * Shows the menu screen: onCreate runs the lock check, offers the bind guide once per user, and
 * fills in the user number, the sync-count badge and the lock button state. Each goTo method is a
 * click handler that opens another screen or acts on a setting. Touches pass through
 * gestureDetector, which is created last in onCreate, so both touch methods test it for null. The
 * guide flag lives in the ReplyInfoGuid preferences, keyed by user number.
 */
package com.dalmelia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.LockScreen;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.TaskRunner;
import com.dalmelia.api.UserApi;
import com.dalmelia.head.ModifyHeadActivity;
import com.dalmelia.login.ActivityBind;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.topic.message.TopicMessageActivity;
import com.dalmelia.weimicreate.LoadingTask;

public class MenuActivity extends Activity {
	String userId;
	private Activity activity = null;
	/**
	 * Upgrade task started by goToUpgrade and cancelled in onDestroy.
	 */
	private TaskRunner taskRunner = new TaskRunner(this);
	private UserApi account;

	private Button milockButton;
	private GestureDetector gestureDetector = null;
	GestureDetector.OnGestureListener gestureListener = new MenuFlingListener(
			this);

	public void showGuideDialog()
	{
		BindSelectDialog dialog = new BindSelectDialog(this,
				new MenuDialogListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Stores true under the user number; isGuideShown reads the same key with false as its
	 * default.
	 */
	public void markGuideShown(String userId)
	{
		SharedPreferences pre = this.getSharedPreferences("ReplyInfoGuid",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = pre.edit();
		ed.putBoolean(userId, true);
		ed.commit();
	}

	public void goToBind()
	{
		Intent intent = new Intent(this, ActivityBind.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	public boolean isGuideShown(String userId)
	{
		SharedPreferences pre = this.getSharedPreferences("ReplyInfoGuid",
				Activity.MODE_PRIVATE);
		return pre.getBoolean(userId, false);
	}

	public void closeMenu(View view) {
		finish();
		overridePendingTransition(R.anim.no_animate, R.anim.bottom_to_up);
	}

	/**
	 * Feeds every event to the detector before normal dispatch, so gestures are seen even over
	 * child views; the detector's result is ignored here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	public void goToAbout(View view) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Starts LoadingTask with MenuPluginCallback, then at once opens the guide screen and finishes
	 * without waiting for the task.
	 */
	public void goToLogout(View view) {
		
		LoadingTask task = new LoadingTask(this);
		task.start(new MenuPluginCallback(this));
		
		Intent intent = new Intent(activity, NewGuideActivity.class);
		activity.startActivity(intent);
		finish();
	}

	public void goToMessage(View view) {
		Intent intent = new Intent(activity, TopicMessageActivity.class);
		activity.startActivity(intent);
		finish();
	}

	/**
	 * Branches on the saved lock setting: when it is on, LockScreen is asked to confirm closing;
	 * otherwise hideLock is called.
	 */
	public void goToMilock(View view) {
		ProfileSettings setting = new ProfileSettings(activity);
		LockScreen lock = new LockScreen(activity);
		if (setting.isMilock())
			lock.showCloseConfirm();
		else
			lock.hideLock();
	}

	public void goToModifyHead(View view) {
		Intent intent = new Intent(activity, ModifyHeadActivity.class);
		activity.startActivity(intent);
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	public void goToNickname(View view) {
		Intent intent = new Intent(activity, ActivityNickname.class);
		activity.startActivity(intent);
	}

	public void goToSetting(View view) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Shows a toast and returns when no network is active; otherwise starts taskRunner with false.
	 */
	public void goToUpgrade(View view) {
		if (!CommonUtils.isActiveNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络不给力!", Toast.LENGTH_SHORT).show();
			return;
		}

		taskRunner.start(Boolean.valueOf(false));
	}

	@Override
	public void onBackPressed() {
		closeMenu(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activity = this;
		LockScreen lock = new LockScreen(this);
		lock.checkAndShow(3);
		account = new UserApi(activity);
		userId = this.account.getUserNumber();

		// The guide dialog appears only for an unbound account whose flag is not yet set, and it
		// is shown before the layout is set.
		if (account.isBound() == false)
		{
			if (this.isGuideShown(userId) == false)// 没绑定过
			{
				this.showGuideDialog();
			}
		}

		setContentView(R.layout.menu);

		TextView numberView = (TextView) this.findViewById(R.id.number);
		numberView.setText(account.getUserNumber());
		Typeface face = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/youyuan.ttf");
		numberView.setTypeface(face);

		ApiFacade facade = new ApiFacade(activity);
		int number = facade.getSyncCount();
		// The badge stays hidden unless the count is positive.
		if (number > 0) {
			TextView textView = (TextView) this.findViewById(R.id.message_num);
			textView.setText(String.valueOf(number));
			this.findViewById(R.id.layout_message_num).setVisibility(
					View.VISIBLE);
		}

		milockButton = (Button) this.findViewById(R.id.milock);
		ProfileSettings settings = new ProfileSettings(this.activity);
		if (settings.isMilock()) {
			milockButton.setBackgroundResource(R.drawable.btn_menu_lockon_selector);
		} else {
			milockButton.setBackgroundResource(R.drawable.btn_menu_lockoff_selector);
		}

		gestureDetector = new GestureDetector(this, gestureListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskRunner.cancel();
	}

	/**
	 * The menu key closes the menu; every key, back included, still goes on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			closeMenu(null);
			break;
		case KeyEvent.KEYCODE_BACK:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the detector's result in place of super's once the detector exists.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (gestureDetector != null) {
			return gestureDetector.onTouchEvent(evt);
		}
		else {
			return super.onTouchEvent(evt);
		}
	}
}
