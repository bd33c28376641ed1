/*
 * Edits the remark name shown for one friend, whose id comes from the "user_id" intent extra.
 * initFromIntent reads the id and creates a MiyouRequestManager that reports to RemarkHandler. A
 * save click hides the keyboard, trims the text into remark, and either shows a prompt toast when
 * it is empty or sends the update for userId. The back buttons and the hardware back key both
 * leave through UiUtils.finishAndBringToFront, and only the key also sets RESULT_OK. destroyed is
 * set in onDestroy for use by code outside this class.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.channel.StringFormatUtil;

/**
 * 修改好友备注名
 */
public class ActivityModifyRemark extends ActivitySlideClose implements View.OnClickListener {

	int userId;
	private TextView saveButton = null, numberText = null;
	ImageView clearButton = null;
	private EditText contentEdit = null;
	private MiyouRequestManager friendManager = null;
	boolean destroyed = false;
	String remark = "";
	private String previousRemark = "";
	/**
	 * Matches from 1 to 17 word characters (letters, digits or underscore) and nothing else.
	 */
	private final String REMARK_PATTERN = "^\\w{1,17}$";

	private Handler handler = new RemarkHandler(this);

	private void initFromIntent() {
		Intent lIntent = getIntent();
		if (lIntent != null) {
			// A missing extra gives 0. finish() only asks for the screen to close, so the manager
			// is still created and onCreate still goes on to initViews.
			userId = lIntent.getIntExtra("user_id", 0);
			if (userId == 0) {
				finish();
			}
			friendManager = new MiyouRequestManager(this, handler);
		}
	}

	private void initViews() {
		saveButton = (TextView) findViewById(R.id.tv_save);
		numberText = (TextView) findViewById(R.id.tv_number);
		clearButton = (ImageView) findViewById(R.id.img_clear);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		saveButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		clearButton.setVisibility(View.INVISIBLE);
		contentEdit.addTextChangedListener(new RemarkTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
			case R.id.btn_back:
				UiUtils.finishAndBringToFront(this);
				break;
			case R.id.tv_save:
				InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				// Trimming means input made only of spaces counts as empty and gets the prompt
				// instead of a request.
				remark = contentEdit.getText().toString().trim();
				if (StringFormatUtil.isEmpty(remark)) {
					Toast.makeText(getApplicationContext(), "请输入备注名", Toast.LENGTH_LONG).show();
				} else {
					friendManager.startUpdateByIdWithText(userId, remark);
				}
				break;
			case R.id.img_clear:
				contentEdit.setText("");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserApi api = new UserApi(this);
		Analytics.bindUser(this, api.getUserNumber());
		setContentView(R.layout.activity_modify_remark);
		initFromIntent();
		initViews();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is handled here. It sets RESULT_OK, uses the same finish path as the
		// back buttons, and returns true so the default back handling is skipped. All other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			UiUtils.finishAndBringToFront(this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
