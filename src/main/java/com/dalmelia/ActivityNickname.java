/*
 * Edits the user's nickname. onCreate prefills the stored value unless it is empty or the literal
 * "null", and shows the keyboard 500 ms after creation. Pressing Done on the keyboard calls
 * doSave, which trims the input and rejects lengths outside 2 to 6. It also rejects a leading 0 to
 * 9 and a device with no active network. Only then does it run a NicknameUpdateTask with the
 * trimmed name.
 */
package com.dalmelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.api.UserApi;

/**
 * 用户昵称编辑界面
 * 
 */
public class ActivityNickname extends ActivitySlideClose implements
		TextView.OnEditorActionListener {
	EditText nicknameInput;
	Activity activity;
	UserApi userSettings;

	/**
	 * Only the ASCII characters "0" to "9" match, so a leading full-width digit is accepted.
	 */
	private boolean isDigit(String first) {
		boolean result = false;
		for (int i = 0; i < 10; i++) {
			if (first.equals(i + "")) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void doSave(View view) {
		// Trimming comes first, so " a " counts as length 1 and is rejected. Length is counted in
		// UTF-16 chars, so one character outside the BMP uses two of the six.
		String nickname = nicknameInput.getText().toString().trim();
		if (nickname.length() < 2 || nickname.length() > 6) {
			Toast.makeText(activity,
					"昵称不能为空且需要2-6位!", 
					Toast.LENGTH_LONG).show();
		} else if (isDigit(nickname.substring(0, 1))) {
			Toast.makeText(activity,
					"昵称第一位不能为数字!", 
					Toast.LENGTH_LONG)
					.show();
		} else {
			if (!CommonUtils.isActiveNetworkAvailable(activity)) {
				Toast.makeText(activity,
						"网络不给力!", 
						Toast.LENGTH_SHORT).show();
				return;
			}
			NicknameUpdateTask updateTask = new NicknameUpdateTask(this);
			updateTask.execute(nickname);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nickname);
		activity = this;
		userSettings = new UserApi(activity);
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setOnClickListener(new NicknameCloseListener(this));
		RelativeLayout layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new NicknameBackListener(this));
		this.nicknameInput = (EditText) this.findViewById(R.id.nickname);
		nicknameInput.setOnClickListener(new NicknameFocusListener(this));
		if (!userSettings.getNickname().equals("")) {
			String nickname = userSettings.getNickname();
			if (!nickname.equalsIgnoreCase("null")) {// 忽略值为"null"的昵称
				nicknameInput.setText(nickname);
				this.nicknameInput.setSelection(nickname.length());
			}
		}
		this.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
		new Handler().postDelayed(new NicknameShowKeyboardRunnable(this), 500);
		this.nicknameInput.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView editText, int actionId,
			KeyEvent event) {
		switch (actionId) {
		// 6 is EditorInfo.IME_ACTION_DONE. Returning true for every action consumes the event, so
		// the keyboard does not apply its default handling.
		case 6:
			this.doSave(editText);
			break;
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Applies the same empty and "null" rules as onCreate, but leaves the cursor where it was.
		if (!userSettings.getNickname().equals("")
				&& !userSettings.getNickname().equalsIgnoreCase("null")) {
			this.nicknameInput.setText(userSettings.getNickname());
		}
	}
}
