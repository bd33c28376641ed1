/*
 * Binds a phone number to the account: the user enters a password and an 11-character number, and
 * the editor Done action runs sendCode. sendCode checks the number, hides the keyboard, shows a
 * full-screen loading overlay and starts a LoadingTask with a SendSmsCallback. The loading flag
 * set by showLoading makes the back key do nothing while that runs. A result from
 * ActivityVerifyCode that carries data closes this screen as well.
 */
package com.dalmelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.CommonUtils;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.LoadingTask;

public class ActivityBind extends Activity implements OnClickListener,
		OnEditorActionListener {
	/**
	 * Id given to the spinner image so the label's RelativeLayout BELOW rule can refer to it; it
	 * only has to differ from the other children of the overlay box.
	 */
	static final int LOADING_ID = 1005;
	EditText passInput;
	EditText numberInput;
	RelativeLayout loadingLayout;
	private TextView loadingText;
	private Animation loadingAnimation;
	private LinearInterpolator loadingInterpolator;

	private Button loginButton;
	EditText focusedInput;

	private RelativeLayout backLayout;
	private Button backButton;

	/**
	 * True while the overlay is shown; onBackPressed does nothing while it is set.
	 */
	private boolean loading = false;


	/**
	 * Null for a null widget or empty text, else the untrimmed text, so callers test one value;
	 * whitespace-only input is returned as is.
	 */
	String readText(EditText editText) {
		if (editText != null) {
			Editable text = editText.getText();
			if (text != null && text.length() > 0) {
				return text.toString();
			}
		}

		return null;
	}

	/**
	 * Keeps the loading flag and overlay visibility in step; the message is applied only when
	 * showing, so hiding leaves the last text in place.
	 */
	final void showLoading(String message, boolean show) {
		loading = show;
		if (show) {
			loadingText.setText(message);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
	}
	void setLoadingState(boolean loading) {
	}


	/**
	 * Only the length is checked: any 11-character string passes, and null from an empty field
	 * fails.
	 */
	private boolean isValidPhone(String phone) {
		return phone != null && phone.length() == 11;
	}

	final void sendCode() {
		String number = readText(numberInput);
		if (!isValidPhone(number)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the number field's window token, which every view in this window shares, so the
		// keyboard closes whichever field is focused.
		inputMgr.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);

		// The flag goes up before the task starts, so back is ignored for the whole request.
		showLoading("正在发送验证短信", true);
		LoadingTask loadingTask = new LoadingTask(this);
		String newPass = readText(passInput);
		// The callback gets the number both plain and DES-encrypted, the password only as an MD5
		// digest, and UserApi.kindBind.
		String encryptNumber = CommonUtils.desEncrypt(number, "YOUR_KEY");
		String passwordMd5 = CommonUtils.md5(newPass);
		SendSmsCallback act = new SendSmsCallback(this,number, UserApi.kindBind, passwordMd5, encryptNumber);
		loadingTask.start(act);
	}


	/**
	 * Builds the overlay in code: a translucent full-screen layer with a 155dp box centred in it,
	 * holding a 55dp spinning image 30dp from the top and a label 20dp below. Sizes are dp times
	 * density cut to int; at density 1.5 the box is 232 px (232.5 truncated) and the image 82 px.
	 */
	public void initLoadingOverlay() {
		float density = getResources().getDisplayMetrics().density;

		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.round_loading);

		loadingInterpolator = new LinearInterpolator();
		loadingAnimation.setInterpolator(loadingInterpolator);

		loadingLayout = new RelativeLayout(this);

		loadingLayout.setBackgroundColor(getResources().getColor(
				R.color.parttransparent));

		RelativeLayout loadingBg = new RelativeLayout(this);
		loadingBg.setBackgroundResource(R.drawable.loading_bg);

		ImageView loadingImage = new ImageView(this);
		loadingImage.setBackgroundResource(R.drawable.loading);
		loadingImage.startAnimation(loadingAnimation);

		LayoutParams loadingParams = new LayoutParams((int) (55 * density),
				(int) (55 * density));
		loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		loadingParams.setMargins(0, (int) (30 * density), 0, 0);

		loadingImage.setId(LOADING_ID);
		loadingBg.addView(loadingImage, loadingParams);

		loadingText = new TextView(this);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.BELOW, LOADING_ID);
		textParams.setMargins(0, (int) (20 * density), 0, 0);

		loadingText.setText("正在绑定...");
		loadingText.setSingleLine();
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		loadingText.setTextColor(getResources().getColor(R.color.white));
		loadingText.setGravity(Gravity.CENTER_HORIZONTAL);
		loadingBg.addView(loadingText, textParams);
		LayoutParams loadingBgParams = new LayoutParams((int) (155 * density),
				(int) (155 * density));
		loadingBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.addView(loadingBg, loadingBgParams);

		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// addContentView stacks the overlay above the layout already set, so this must run after
		// setContentView.
		addContentView(loadingLayout, bgParams);

		loadingLayout.setVisibility(View.GONE);

		loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for the verify-code request that carries an Intent closes this screen,
		// whatever the result code.
		if( requestCode == ActivityVerifyCode.REQUEST_CODE)
		{
			if( data != null )
			{
				finish();
				overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (!loading) {
			super.onBackPressed();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.layout_back ||v.getId() == R.id.btn_back )
		{
			finish();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and the overlay is added only once
		// the layout exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind);
		initLoadingOverlay();

		passInput = (EditText) findViewById(R.id.pass);
		numberInput = (EditText) findViewById(R.id.number);

		loginButton = (Button) findViewById(R.id.btn_login);
		

		passInput.setOnEditorActionListener(this);
		numberInput.setOnEditorActionListener(this);

		setFocus(passInput);

		passInput.addTextChangedListener(new BindInputWatcher(this));
		numberInput.addTextChangedListener(new BindTextWatcher(this));

		loginButton.setOnClickListener(new BindClickListener(this));
		setLoadingState(false);
		
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		backButton = (Button) findViewById(R.id.btn_back);
		
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next from the password field moves to the number field; Done from either field sends the
		// code. True is returned for every action, marking each one as handled.
		switch( actionId )
		{
			case EditorInfo.IME_ACTION_NEXT:
				if( v.getId() == R.id.pass )
				{
					setFocus(numberInput);
				}
				break;
			case EditorInfo.IME_ACTION_DONE:
				sendCode();
				break;
		}
		return true;
	}

	/**
	 * Any view other than the password field resolves to the number field. The choice is stored in
	 * focusedInput, focus is requested both normally and from touch, and a ShowKeyboardRunnable is
	 * posted to run 500 ms later on the calling thread's looper.
	 */
	public void setFocus(View v) {
		EditText edittext = null;

		switch (v.getId()) {
			case R.id.pass:
				edittext = passInput;
				break;
			default:
				edittext = numberInput;
				break;
		}

		focusedInput = edittext;

		focusedInput.requestFocus();
		focusedInput.requestFocusFromTouch();

		new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);
	}
}
